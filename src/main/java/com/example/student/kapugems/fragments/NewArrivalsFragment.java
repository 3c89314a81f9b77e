/*
 * Shows the new-arrival stock list and lets the user act on its rows. A row can be added to the
 * cart or the track list, bid on through a rate popup, exported with other checked rows to a
 * spreadsheet that is then downloaded and shared, or sent in a view request. pktdtlList is the
 * shared state: adapter callbacks flip row flags and set clickedPosition, and the request builders
 * read them back. Transaction requests read infoModel, so loadTransactionInfo must select the
 * transaction type before each one. When offline, view requests and orders are stored in Realm
 * instead of being sent.
 */
package com.example.student.kapugems.fragments;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.activity.ViewCartActivity;
import com.example.student.kapugems.activity.ViewTrackListActivity;
import com.example.student.kapugems.adapter.SearchResultAdapter;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.SaveExcelResponse;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.TransactionInfoModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.model.ViewRequestListModel;
import com.example.student.kapugems.model.saveexcelfailed.SaveExcelFailedResponse;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row events from SearchResultAdapter through OnItemClickListner. init hands this
 * fragment to the adapter as its listener, and every callback position indexes pktdtlList.
 */
public class NewArrivalsFragment extends Fragment implements SearchResultAdapter.OnItemClickListner {
    @BindView(R.id.tv_disc_main)
    TextView tvDiscMain;
    @BindView(R.id.tv_crts )
    TextView tvCrts ;
    @BindView(R.id.header_holder)
    LinearLayout lyHeader;
    @BindView(R.id.tv_price_main)
    TextView tvPriceMain;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    /**
     * Chooses which counter label doGetCountRequest updates: true after a cart click, false after
     * a track-list click.
     */
    private boolean isCart = true;
    /**
     * Running totals shared by calculateHeaderData, calculateHeaderDataForExcel and loadDetails.
     * Whichever of the first two ran last decides what loadDetails divides by when its response
     * arrives.
     */
    private int totSelected = 0;
    private double totalAmnt = 0.0;
    private double crts = 0.0;
    private double avgDis = 0.0;
    private double avgPrice = 0.0;
    private double totRAP = 0.0;

    /**
     * Opened in init and closed in onDestroy. It holds the offline buy and view-request lists and
     * the stored status list.
     */
    private Realm realm;
    private Preferences preferences;
    /**
     * Rows of the current search. Each successful search replaces the whole list, so per-row flags
     * such as isCheckedSelected and isCartSelected take whatever the parsed response gives.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    private SearchResultAdapter adapter;
    /**
     * Transaction settings for the type last passed to loadTransactionInfo. Its processIdn goes
     * into every issuePackets, getBasketCount and cancel request.
     */
    private TransactionInfoModel infoModel;
    private UserModel userModel;
    private Globals globals;
    private SearchResultModel searchResultModel;
    private List<StatusListModel> statusModelList;
    private SearchResultAdapter.OnItemClickListner onItemClickListner;
    /**
     * Row that the last cart, like, checkbox or auction callback referred to. dataTrnsDTLLIst,
     * doRemoveRequest, discToPrice, priceToDisc and the rate popup all read it.
     */
    private int clickedPosition;
    private LoadToEditBidModel loadToEditBidModel;
    /**
     * The rate popup. dataTrnsDTLLIst checks whether it is showing to decide whether to send the
     * typed price and discount.
     */
    private Dialog dialog;
    private TextView tvDisc, tvDiscMinus, tvPrice, tvPriceMinus;
    TextView tvDiscPlus, tvPricePlus, tvSave, tvTimer;
    private EditText edtPrice, edtDisc;
    /**
     * Latest loyalty response. It is later handed to CalculationDetailsActivity with locally
     * computed totals attached.
     */
    private LoadLoylatyModel loadLoylatyMode;

    @BindView(R.id.tv_track_list)
    TextView tvTrackList;
    @BindView(R.id.tv_view_cart)
    TextView tvViewCart;
    @BindView(R.id.tv_amt)
    TextView tvAmt;
    /**
     * Select-all menu item, kept so its checkbox icon can be swapped after select-all and after a
     * successful export.
     */
    private MenuItem menuItem;
    /**
     * Select-all toggle state; a successful export sets it back to false.
     */
    private boolean isAllChecked = false;

    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_cart_n_track)
    LinearLayout lyCartNTrack;
    @BindView(R.id.tv_no)
    TextView tvNo;

    /**
     * Popup state. minLimit and maxLimit bound the price, jump is the price step, diff the
     * discount step, diffValue the current discount, defaultValue the current price, and amount
     * the base that the percentage steps and limits are taken from.
     */
    double minLimit = 0, maxLimit = 0, amount = 0, jump = 0, diff = 0, diffValue = 0, defaultValue = 0;
    /**
     * setTimerForTextViewTImer replaces this timer and stopTimer sets it to null, so it may be
     * null between popups.
     */
    Timer timer=new Timer();

    /**
     * Local path returned for the last export download; the completion receiver shares the file at
     * this path.
     */
    private Uri filePath;
    /**
     * Matches DownloadManager completion broadcasts. onResume registers the receiver with it and
     * onPause unregisters it.
     */
    IntentFilter intentFilter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu add the select-all item.
        setHasOptionsMenu(true);
        // Built here so it exists before onResume registers the receiver. The cast on the next
        // line requires the host activity to be UserLandingActivity.
        intentFilter=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("New Arrivals");

        View view = inflater.inflate(R.layout.fragment_search_result, viewGroup, false);
        // Views must be bound before init, because init starts a search that shows the loading
        // indicator and later fills rvList.
        ButterKnife.bind(this, view);
        init();
        return view;

    }

    /**
     * Sets up per-view state and starts the first search. It runs on every onCreateView, so
     * returning to this screen fetches the list again.
     */
    private void init() {
        // A new instance is taken only when none exists or onDestroy has already closed it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        pktdtlList = new ArrayList<>();
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        // Every request reads userModel.result, so saved user data must exist before this screen
        // opens.
        userModel = new Preferences(getActivity()).getUserData();
        // This fragment becomes the click listener that setAdapter passes to each new adapter.
        onItemClickListner = this;
        statusModelList = new ArrayList<>();
        System.out.println("inside init and " + userModel.result);

        doNewArrivalData();
    }

    @OnClick({R.id.tv_export_excel, R.id.tv_track_list, R.id.tv_view_cart,R.id.tv_view_request_search})
    public void onViewClicked(View view) {
        // Routes the bottom buttons. Export, cart and track list need no selection, while the view
        // request needs at least one checked row.
        switch (view.getId()) {
            case R.id.tv_export_excel:
                emailExcel();
                break;
            case R.id.tv_track_list:
                setFragment(new ViewTrackListFragment(), "");
                break;
            case R.id.tv_view_cart:
                setFragment(new ViewCartFragment(), "");
                break;
            case R.id.tv_view_request_search:
                // isValid is false when no row is checked, and the click then does nothing.
                if(isValid())
                {
                    // Selects the view-request transaction type, which both branches below rely on
                    // for their follow-up requests.
                    loadTransactionInfo("wr");
                    // Offline: each checked row is saved in Realm as a ViewRequestListModel, and a
                    // toast reports it.
                    if(!Globals.isConnected(getActivity()))
                    {
                        for(SearchResultModel.Searchresultdtl detail:pktdtlList) {
                            if(detail.isCheckedSelected) {
                                addToViewRequestList(detail);
                            }
                        }
                     Toast.makeText(getActivity(),R.string.message_offline_view_request, Toast.LENGTH_LONG).show();
                     // If every row was checked, nothing is left to show and the dashboard loads.
                     // Otherwise the cart type is reselected and the list is fetched again.
                     if(checkAllSelected()) {
                         UserLandingActivity.getInstance().loadDashboardFragment();
                     }
                     else {
                         loadTransactionInfo("bkt");
                         doNewArrivalData();}
                    }
                    else {displayActionDialog();}
                }
                break;
        }
    }

    /**
     * Asks for an optional comment and a viewing date and time before placing the view request.
     * Save sends these options, skip sends none, and cancel only closes the dialog. The date field
     * shows today formatted as yyyy-MM-dd. An exception while building the dialog is printed, and
     * the dialog is not shown.
     */
    private void displayActionDialog() {
        try {
            final Dialog dialog_download = new Dialog(getActivity());
            dialog_download.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_download.setContentView(R.layout.dialog_view_request_action);
            dialog_download.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final EditText etComment = (EditText) dialog_download.findViewById(R.id.et_comment);
            final TextView tv_date = (TextView) dialog_download.findViewById(R.id.tv_date);
            final Spinner sp_time_minute = (Spinner) dialog_download.findViewById(R.id.sp_time_minute);
            final Spinner sp_time_hour = (Spinner) dialog_download.findViewById(R.id.sp_time_hour);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            tv_date.setText(sdf.format(new Date()));

            // Hours run from 09 to 17 and minutes in quarter hours. The first of each list is
            // preselected, so save sends hour 09 and minute 00 unless the user changes them.
            ArrayList<String> hours = new ArrayList<>();
            hours.add("09");
            hours.add("10");
            hours.add("11");
            hours.add("12");
            hours.add("13");
            hours.add("14");
            hours.add("15");
            hours.add("16");
            hours.add("17");

            ArrayList<String> minutes = new ArrayList<>();
            minutes.add("00");
            minutes.add("15");
            minutes.add("30");
            minutes.add("45");

            sp_time_hour.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, hours));
            sp_time_hour.setSelection(0);
            sp_time_minute.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, minutes));
            sp_time_minute.setSelection(0);

            dialog_download.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_download != null)
                        dialog_download.dismiss();
                    loadTransactionInfo("wr");
                    String comnt=etComment.getText().toString().trim();
                    String date=tv_date.getText().toString();
                    String hourSelected=(String) sp_time_hour.getSelectedItem();
                    String itemSelected=(String) sp_time_minute.getSelectedItem();
                    // GetRequestParam.getOptionDtl bundles the comment, date, hour and minute, and
                    // they go with the order as the observation object.
                    doReQuestForPlaceOrder(GetRequestParam.getOptionDtl(comnt,date,hourSelected,itemSelected));
                }
            });

            dialog_download.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_download != null)
                        dialog_download.dismiss();
                }
            });

            dialog_download.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_download != null)
                        dialog_download.dismiss();
                    // Skip sends null, which makes doReQuestForPlaceOrder use the body without
                    // options. infoModel still holds the view-request type set by the click
                    // handler.
                    doReQuestForPlaceOrder(null);
                }
            });
            dialog_download.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one checked row to Realm as a buy-list entry inside its own transaction.
     * copyToRealmOrUpdate replaces an existing object with the same primary key rather than adding
     * another. The activity's transaction counter is then reloaded.
     */
    private void addToBuyList(SearchResultModel.Searchresultdtl detail) {
        realm.beginTransaction();
       BuyListModel  buyListModel=new BuyListModel();
       buyListModel.setStockIdn(detail.stockIdn);
       buyListModel.setQuot(detail.quot);
       buyListModel.setQuotAmount(detail.quotAmount);
       buyListModel.setQuotDis(detail.quotDis);
       buyListModel.setCrtwt(detail.crtwt);
       buyListModel.setBenchmarkRte(detail.benchmarkRte);
       buyListModel.setStockStatus(detail.status);
       buyListModel.setBuy(true);
       realm.copyToRealmOrUpdate(buyListModel);
       realm.commitTransaction();
       UserLandingActivity.reloadTransactionCount();

    }

    /**
     * Places the order for every checked row. A null observation sends the plain order; otherwise
     * getPlaceOrderParamsViewRequest adds the dialog options.
     */
    private void doReQuestForPlaceOrder(JsonObject observation) {
        // Only the dialog buttons call this method, and the dialog opens only while connected.
        // This branch therefore covers a connection lost after the dialog appeared, and the rows
        // are stored as buy-list entries.
        if(!Globals.isConnected(getActivity())) {
            for(SearchResultModel.Searchresultdtl detail:pktdtlList) {
                if(detail.isCheckedSelected) {
                    addToBuyList(detail);
                }
            }
            if(checkAllSelected()) {
                UserLandingActivity.getInstance().loadDashboardFragment();
            }
            else {
                loadTransactionInfo("bkt");
                doNewArrivalData();}
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        JsonObject jsonObject=null;
        // Both request bodies carry one entry per checked row from getDataTrnsDtlList.
        if(observation==null) {
            jsonObject = GetRequestParam.getPlaceOrderParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                    userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList());
        }
        else {
            jsonObject = GetRequestParam.getPlaceOrderParamsViewRequest(infoModel.processIdn, userModel.result.userdtl.empidn,
                    userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList(),observation);
        }
        Call<JsonObject> jsonObjectCall = apiCall.getRequest(userModel.result.clientkey,
                "issuePackets", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), jsonObject);
        // The indicator stays visible until the callback; onResponse and onFailure both stop it.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("GetCount", jsonObject.toString());

                            // Only a SUCCESS status refreshes the saved exchange rate. The list
                            // refresh and the toast below run for any parsed body, whatever its
                            // status.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);

                            }

                           // Same follow-up as the offline path: the dashboard when all rows were
                           // checked, otherwise a reload with the cart type.
                           if(checkAllSelected()) {UserLandingActivity.getInstance().loadDashboardFragment();}
                           else {loadTransactionInfo("bkt");
                           doNewArrivalData();}
                            Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });


    }

    /**
     * Builds request lines for checked rows. Quantity is fixed at "1", weight, benchmark rate and
     * quote come from the row, and the requested rate and discount are empty. Unchecked rows are
     * left out, so the array is empty when nothing is checked.
     */
    private JsonArray getDataTrnsDtlList() {
        JsonArray allNetworks=new JsonArray();
        for(SearchResultModel.Searchresultdtl detail:pktdtlList) {
            if(detail.isCheckedSelected) {
                JsonObject jsonObjectTemp = new JsonObject();
                jsonObjectTemp.addProperty(Constants.QUOT_EXH_RTE, detail.exh_rte);
                jsonObjectTemp.addProperty(Constants.QTY, "1");
                jsonObjectTemp.addProperty(Constants.WEIGHT, detail.crtwt);
                jsonObjectTemp.addProperty(Constants.RTE, detail.benchmarkRte);
                jsonObjectTemp.addProperty(Constants.QUOT, detail.quot);
                jsonObjectTemp.addProperty(Constants.REQ_RTE, "");
                jsonObjectTemp.addProperty(Constants.REQ_DIS, "");
                jsonObjectTemp.addProperty(Constants.STOCK_IDN, detail.stockIdn);
                jsonObjectTemp.addProperty(Constants.STOCK_STATUS, detail.status);
                allNetworks.add(jsonObjectTemp);
            }
        }
        return allNetworks;

    }
    /**
     * True when no row is unchecked. An empty list also counts as all selected, since the loop
     * never runs.
     */
    private boolean checkAllSelected() {
        boolean isAllSelected=true;
        for(int i=0;i<pktdtlList.size();i++) {
            if(!pktdtlList.get(i).isCheckedSelected) {
                isAllSelected=false;
            }
        }
        return isAllSelected;
    }
    /**
     * Offline counterpart of addToBuyList that marks the stored copy as a view request instead of
     * a buy.
     */
    private void addToViewRequestList(SearchResultModel.Searchresultdtl detail) {
        realm.beginTransaction();
        ViewRequestListModel viewRequestListModel=new ViewRequestListModel();
        viewRequestListModel.setStockIdn(detail.stockIdn);
        viewRequestListModel.setQuot(detail.quot);
        viewRequestListModel.setQuotAmount(detail.quotAmount);
        viewRequestListModel.setQuotDis(detail.quotDis);
        viewRequestListModel.setCrtwt(detail.crtwt);
        viewRequestListModel.setBenchmarkRte(detail.benchmarkRte);
        viewRequestListModel.setStockStatus(detail.status);
        viewRequestListModel.setViewRequest(true);
        realm.copyToRealmOrUpdate(viewRequestListModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
        }

    /**
     * True when at least one row is checked.
     */
    private boolean isValid() {
        boolean check=false;
        for(SearchResultModel.Searchresultdtl detail:pktdtlList) {
            if(detail.isCheckedSelected) {
                check=true;
            }
        }
        return check;
    }

    /**
     * Replaces the content of mainFrame and adds the swap to the back stack, so the back button
     * returns to this list.
     */
    private void setFragment(Fragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.mainFrame, fragment);
        ft.addToBackStack("root_fragment");
        ft.commit();
    }

    /**
     * Opens the cart as its own activity, whereas the cart button swaps in ViewCartFragment
     * through setFragment.
     */
    private void displayViewCartScreen() {
        startActivity(new Intent(getActivity(), ViewCartActivity.class));
    }

    private void displayTrackListScreen() {
        startActivity(new Intent(getActivity(), ViewTrackListActivity.class));
    }

    /**
     * Builds the status filter for the search from the stored StatusListModel rows. The value
     * under the key "all" is split on commas into a JSON array. If several rows have that key, the
     * last one read wins.
     */
    private JsonArray getStatusListValue() {
        RealmResults<StatusListModel> statusListModels = realm.where(StatusListModel.class).findAll();
        statusModelList.addAll(statusListModels);
        JsonArray jsonArray = new JsonArray();
        String statusList = "";
        for (StatusListModel statusListModel : statusModelList) {
            if (statusListModel.getKey().equals("all"))
                statusList = statusListModel.getValue();
        }
        String[] statusArray = statusList.split(",");
        for (String strin : statusArray) {
            jsonArray.add(strin);
        }
        return jsonArray;
    }

    /**
     * Fetches the new-arrival list, and returns early after the internet check when offline. On
     * SUCCESS with rows, the list is replaced and a new adapter is built. An empty result, a
     * non-SUCCESS status or a failed call shows the no-record view.
     */
    private void doNewArrivalData() {
        if (!Globals.internetCheck(getActivity())) return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> newArrivalCall = apiCall.getRequest(userModel.result.clientkey,
                "search", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_search_url), GetRequestParam.getNewArrivalParams(userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getStatusListValue()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        newArrivalCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            System.out.println("search results get");
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                System.out.println("search results get successs");
                                // pktdtlList now points at the list inside searchResultModel, so
                                // onVideoClicked reads the same row from either one.
                                searchResultModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);
                                pktdtlList = searchResultModel.result.searchresultdtl;
                                if (pktdtlList != null && !pktdtlList.isEmpty()) {
                                    hideNoRecordFound();
                                    // Clearing the adapter makes setAdapter build a new one, which
                                    // picks up this response's imagedtl.
                                    adapter = null;
                                    setAdapter();
                                    System.out.println("search results get adapter set"+pktdtlList.size());
                                } else {
                                    showNoRecordFound();
                                }
                            } else {
                                showNoRecordFound();
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showNoRecordFound();
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });

    }

    /**
     * Creates the adapter and layout manager only when no adapter exists, then hands it the
     * current rows.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new SearchResultAdapter(getActivity(), searchResultModel.result.imagedtl, onItemClickListner);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(pktdtlList);
    }

    private void hideNoRecordFound() {
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        lyCartNTrack.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Clears the rows and notifies the adapter, then hides the list, header and cart/track bar
     * behind the no-record text.
     */
    private void showNoRecordFound() {
        if (pktdtlList != null) pktdtlList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        lyHeader.setVisibility(View.GONE);
        lyCartNTrack.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first drops any items already in the menu before this fragment's menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.track_list_menu, menu);
        menuItem = menu.findItem(R.id.action_select_all);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Flips select-all: it checks every row when isAllChecked is false and unchecks every row
     * otherwise, then updates the icon and header totals. isAllChecked is set inside the loop, so
     * with an empty list it stays false and the icon stays unchecked.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == R.id.action_select_all) {
            System.out.println("save excel clicked"+new Gson().toJson(pktdtlList));

            if (isAllChecked == false) {

                for (int i = 0; i < pktdtlList.size(); i++) {
                    isAllChecked = true;
                    pktdtlList.get(i).isCheckedSelected = true;
                    adapter.notifyDataSetChanged();
                    System.out.println("clicked "+i+" >>>> "+isAllChecked);
                }
            } else {
                for (int i = 0; i < pktdtlList.size(); i++) {
                    isAllChecked = false;
                    pktdtlList.get(i).isCheckedSelected = false;
                    adapter.notifyDataSetChanged();
                    System.out.println("clicked "+i+" >>>> "+isAllChecked);

                }
            }

            menuItem.setIcon(isAllChecked ? R.drawable.ic_checkbox_cheked_white : R.drawable.ic_checkbox_white);
            // The header now reflects checked rows, replacing any cart-based totals.
            calculateHeaderDataForExcel();
        }
        return true;
    }


    /**
     * Requests a spreadsheet of the checked rows. The body is built with org.json and converted to
     * a Gson JsonObject for ApiCall.
     */
    private void emailExcel() {
        if (!Globals.internetCheck(getActivity())) return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        JSONObject jsonObject = new JSONObject();
        JsonObject jsonParam = new JsonObject();

        try {
            // Fixed export options: totals on, header off, and the form name mobileStockResult.
            jsonObject.put("total","Y");
            jsonObject.put("header","N");
            jsonObject.put("source","android");
            jsonObject.put("formNme","mobileStockResult");

            JSONArray jsonArray=new JSONArray();
            JSONObject stockDetail=new JSONObject();
            // stockDtl maps each checked stockIdn to that row's fields, and stockIdnList keeps the
            // ids in list order. A repeated stockIdn keeps a single stockDtl entry but appears
            // twice in the list.
            for(int i=0; i<pktdtlList.size();i++)
            {
                if(pktdtlList.get(i).isCheckedSelected) {
                    JSONObject currentObject=new JSONObject();
                    currentObject.put("quot",pktdtlList.get(i).quot);
                    currentObject.put("status",pktdtlList.get(i).status);
                    currentObject.put("exh_rte",pktdtlList.get(i).exh_rte);
                    currentObject.put("pkt_code",pktdtlList.get(i).pktCode);
                    currentObject.put("quot_dis",pktdtlList.get(i).quotDis);
                    currentObject.put("stock_idn",pktdtlList.get(i).stockIdn);
                    currentObject.put("asking_rte",pktdtlList.get(i).askingRte);
                    currentObject.put("stock_type",pktdtlList.get(i).stockType);
                    currentObject.put("quot_amount",pktdtlList.get(i).quotAmount);
                    stockDetail.put(pktdtlList.get(i).stockIdn,currentObject);
                    jsonArray.put(pktdtlList.get(i).stockIdn);
                }
            }

            System.out.println("stiock dtss "+stockDetail);
            jsonObject.put("stockDtl",stockDetail);
            jsonObject.put("stockIdnList",jsonArray);
            System.out.println("json is "+jsonObject);
            // If a JSONException was thrown above, jsonParam keeps its initial empty object, and
            // that empty body is still sent.
            jsonParam = (JsonObject) new JsonParser().parse(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // saveToExcel goes to the excel URL rather than the transaction URL that the other actions
        // use.
        Call<JsonObject> newArrivalCall = apiCall.getRequest(userModel.result.clientkey,
                "saveToExcel", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_excel_url), jsonParam);
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        newArrivalCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    System.out.println("jsonis "+response.body().getAsJsonPrimitive("status").toString().toLowerCase().equals("fail"));
                }
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                JSONObject jsonObject=new JSONObject();

                if (response.body() != null) {
                    try {
                        jsonObject = new JSONObject(response.body().toString());
                                 // The status is compared with "fail" case-insensitively. Any
                                 // other status is read as a success that carries a download link.
                                 if(jsonObject.getString("status").toLowerCase().equals("fail")) {
                                     SaveExcelFailedResponse data=new Gson().fromJson(response.body(),SaveExcelFailedResponse.class);
                                     Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                 }
                                   else {
                                     SaveExcelResponse data=new Gson().fromJson(response.body(),SaveExcelResponse.class);
                                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                     // The path returned by globals.downloadFile is kept for
                                     // attachmentDownloadCompleteReceive. Every row is then
                                     // unchecked, so the next export starts from an empty
                                     // selection.
                                     filePath=Uri.parse(globals.downloadFile(data.getLink()));
                                       isAllChecked=false;
                                       for(int i=0;i<pktdtlList.size();i++) {
                                           pktdtlList.get(i).isCheckedSelected=false;
                                           adapter.notifyDataSetChanged();
                                           System.out.println("clicked "+i+" >>>> "+isAllChecked);
                                       }
                        }
                        // The icon is refreshed whichever branch ran; after a fail, isAllChecked
                        // keeps its earlier value.
                        menuItem.setIcon(isAllChecked ? R.drawable.ic_checkbox_cheked_white : R.drawable.ic_checkbox_white);

                        } catch(JSONException e){
                        e.printStackTrace();
                    }
                }
         else {
                    globals.showUnexpectedErrorToast(getActivity());
                     }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("onFailure "+t.getLocalizedMessage());
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });
    }
    /**
     * Totals over checked rows. Example: two checked rows with quotAmount 3000 and 5000, crtwt 1.0
     * and 1.5, and benchmarkRte 5000 and 6000 give totalAmnt 8000, crts 2.5 and totRAP 5000 + 9000
     * = 14000. That makes avgDis 100*8000/14000 - 100 ≈ -42.86 and avgPrice 8000/2.5 = 3200.
     */
    private void calculateHeaderDataForExcel() {
        totSelected=0; totalAmnt=0.0; crts=0.0; avgDis=0.0; avgPrice=0.0; totRAP=0.0;
        for(int i=0;i<pktdtlList.size();i++) {
            if(pktdtlList.get(i).isCheckedSelected) {
                totSelected+=1;
                totalAmnt+=Globals.getDoubleValue(pktdtlList.get(i).quotAmount);
                crts+=Globals.getDoubleValue(pktdtlList.get(i).crtwt);
                totRAP+=Globals.getDoubleValue(pktdtlList.get(i).benchmarkRte)*Globals.getDoubleValue(pktdtlList.get(i).crtwt);
            }
        }
        // The averages stay 0 when nothing is selected.
        if(totSelected!=0) {
            avgDis=(100*totalAmnt/totRAP)-100;
            avgPrice=(totalAmnt)/(crts);
        }

       // With a selection, loadDetails fills the header from the loyalty response; otherwise the
       // header is zeroed here directly.
       if(isAnyCheckSelected()) {loadDetails(String.valueOf(totalAmnt));}
       else {
           tvNo.setText("0");
           tvCrts.setText("0");
           tvDiscMain.setText("0");
           tvPriceMain.setText("0");
           tvAmt.setText("0");
       }
   }
    /**
     * True when at least one row is checked, the same test as isValid.
     */
    private boolean isAnyCheckSelected() {
        boolean isOneSelected=false;
        for(SearchResultModel.Searchresultdtl detail:pktdtlList){
            if(detail.isCheckedSelected) {
                isOneSelected=true;
            }
        }
        return isOneSelected;
    }
    /**
     * Opens the detail screen for the tapped row in place of this list, with the image settings
     * from the current search.
     */
    @Override
    public void OnItemClick(int position) {
        setFragment(SearchResultDetailsFragment.newInstance(pktdtlList.get(position).stockIdn, pktdtlList.get(position),
                searchResultModel.result.imagedtl), "");
    }

    /**
     * Toggles the row's cart flag locally first, and that new flag then decides between adding the
     * row and cancelling it.
     */
    @Override
    public void onCartClicks(int position) {
        isCart = true;
        clickedPosition = position;
        if (pktdtlList.get(position).isCartSelected) {
            pktdtlList.get(position).isCartSelected = false;
            adapter.notifyDataSetChanged();
        } else {
            pktdtlList.get(position).isCartSelected = true;
            adapter.notifyDataSetChanged();
        }
        // infoModel must be the cart type before doAddToCartCall or doRemoveRequest reads
        // processIdn.
        loadTransactionInfo("bkt");
        if (pktdtlList.get(position).isCartSelected) {
            doAddToCartCall();
        } else {
            doRemoveRequest(false);
        }
    }

    /**
     * Same toggle as onCartClicks for the like flag, using the track-list type. isCart false makes
     * doGetCountRequest update the track-list label.
     */
    @Override
    public void onLikeClicks(int position) {
        isCart = false;
        clickedPosition = position;
        clickedPosition = position;
        if (pktdtlList.get(position).isLikeSelected) {
            pktdtlList.get(position).isLikeSelected = false;
            adapter.notifyDataSetChanged();
        } else {
            pktdtlList.get(position).isLikeSelected = true;
            adapter.notifyDataSetChanged();
        }
        loadTransactionInfo("tl");
        if (pktdtlList.get(position).isLikeSelected) {
            doAddToCartCall();
        } else {
            doRemoveRequest(false);
        }
    }

    /**
     * Checkbox selection feeds exports, view requests and the header totals, which are recomputed
     * on each toggle.
     */
    @Override
    public void onCheckBoxClicks(int position) {
        clickedPosition=position;
        pktdtlList.get(position).isCheckedSelected=   !pktdtlList.get(position).isCheckedSelected;
        adapter.notifyDataSetChanged();
        calculateHeaderDataForExcel();
    }

    /**
     * A video tap opens DiamondWebActivity with the video base URL plus the row's path. An image
     * tap opens DiamondImageActivity with the certificate base plus the row's image name. Without
     * imagedtl, a no-connection dialog is shown instead.
     */
    @Override
    public void onVideoClicked(int position, boolean isVideo) {
        if (isVideo) {
            if (searchResultModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), DiamondWebActivity.class);
                intent.putExtra(Constants.DIAMOND_WEB_PATH, searchResultModel.result.imagedtl != null ?
                        searchResultModel.result.imagedtl.videosUrl + pktdtlList.get(position).videosUrl : "");
                intent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
                // DiamondDetails comes from searchResultModel's list, which is the list pktdtlList
                // points to after a search.
                intent.putExtra("DiamondDetails", searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        } else {
            if (searchResultModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, searchResultModel.result.imagedtl != null ?
                        searchResultModel.result.imagedtl.certImage + pktdtlList.get(position).certImage : "");
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, pktdtlList.get(position).certImage);
                intent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
                intent.putExtra("DiamondDetails", searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        }
    }

    /**
     * Adds the clicked row through issuePackets with the bid parameters built from
     * dataTrnsDTLLIst. On SUCCESS the counts are reloaded.
     */
    private void doAddToCartCall() {
        if (!Globals.internetCheck(getActivity())) return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> newArrivalCall = apiCall.getRequest(userModel.result.clientkey,
                "issuePackets", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        newArrivalCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                doGetCountRequest();

                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });
    }

    /**
     * Fetches the basket count for infoModel's process. On SUCCESS the cart-based header totals
     * are recomputed, and the count goes into the cart or track-list label as isCart says.
     */
    private void doGetCountRequest() {
        if (!Globals.internetCheck(getActivity())) return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> jsonObjectCall = apiCall.getRequest(userModel.result.clientkey,
                "getBasketCount", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getBasketCountParams(infoModel.processIdn,
                        userModel.result.userdtl.buyerTermsIdn));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("GetCount", jsonObject.toString());

                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                // Totals are recomputed from cart flags even after a track-list
                                // change, so the header then shows cart totals.
                                calculateHeaderData();
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                if (isCart) {
                                    tvViewCart.setText(getString(R.string.action_view_cart, dataModel.result.count));
                                } else {
                                     tvTrackList.setText(getString(R.string.action_view_track_list, dataModel.result.count));
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });
    }
    /**
     * Same totals as calculateHeaderDataForExcel, but over cart-flagged rows; it overwrites the
     * same shared fields.
     */
    private void calculateHeaderData() {
        totSelected=0; totalAmnt=0.0; crts=0.0; avgDis=0.0; avgPrice=0.0; totRAP=0.0;
        for(int i=0;i<pktdtlList.size();i++) {
            if(pktdtlList.get(i).isCartSelected) {
                totSelected+=1;
                totalAmnt+=Globals.getDoubleValue(pktdtlList.get(i).quotAmount);
                crts+=Globals.getDoubleValue(pktdtlList.get(i).crtwt);
                totRAP+=Globals.getDoubleValue(pktdtlList.get(i).benchmarkRte)*Globals.getDoubleValue(pktdtlList.get(i).crtwt);
            }
        }
        if(totSelected!=0) {
            avgDis=(100*totalAmnt/totRAP)-100;
            avgPrice=(totalAmnt)/(crts);
        }
        if(isAnyCartSelected()) {loadDetails(String.valueOf(totalAmnt));}
        else {
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDiscMain.setText("0");
            tvPriceMain.setText("0");
            tvAmt.setText("0");
        }
    }

    /**
     * Asks the server for the loyalty-adjusted value of amount at the user's exchange rate. On
     * SUCCESS the header shows the returned finalvlu and the figures derived from it.
     */
    private void loadDetails(String amount) {
        if (!Globals.internetCheck(getActivity())) return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> loadLoyaltyCall = apiCall.getRequest(userModel.result.clientkey,
                "loadLoyaltyDtl", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, amount, userModel.result.userdtl.xrte));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        loadLoyaltyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                               // Skipped when the selection emptied while the request was in
                               // flight.
                               if(loadLoylatyMode!=null && (isAnyCartSelected() || isAnyCheckSelected())) {

                                   // Example with totRAP 14000 and crts 2.5: a finalvlu of 7600
                                   // gives finalDisc 7600*100/14000 - 100 ≈ -45.71 and finalAvg
                                   // 7600/2.5 = 3040. The divisors are whatever the last totals
                                   // computation left, which need not be the one that sent this
                                   // amount.
                                   double finalDisc=(Globals.getDoubleValue(loadLoylatyMode.result.finalvlu)*100/(totRAP))-100;
                                   double finalAvg=(Globals.getDoubleValue(loadLoylatyMode.result.finalvlu))/(crts);

                                   tvNo.setText(String.valueOf(totSelected));
                                   tvCrts.setText(Globals.getFormatedDouble(crts));
                                   tvDiscMain.setText(Globals.getFormatedDouble(finalDisc));
                                   tvPriceMain.setText(Globals.getFormatedDouble(finalAvg));
                                   tvAmt.setText(loadLoylatyMode.result.finalvlu);

                                   // Local totals are attached to the response model, so
                                   // CalculationDetailsActivity receives them together with the
                                   // server values.
                                   loadLoylatyMode.result.pcs=String.valueOf(totSelected);
                                   loadLoylatyMode.result.cts=String.valueOf(crts);
                                   loadLoylatyMode.result.avgDisc=String.valueOf(avgDis);
                                   loadLoylatyMode.result.avgPrice=String.valueOf(avgPrice);
                                   loadLoylatyMode.result.totalAmt=String.valueOf(totalAmnt);
                                   loadLoylatyMode.result.finalDisc=String.valueOf(finalDisc);
                                   loadLoylatyMode.result.finalAvg=String.valueOf(finalAvg);
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });
    }

    /**
     * True when at least one row is in the cart.
     */
    private boolean isAnyCartSelected() {
        boolean isOneSelected=false;
        for(SearchResultModel.Searchresultdtl detail:pktdtlList){
            if(detail.isCartSelected) {
                isOneSelected=true;
            }
        }
        return isOneSelected;
    }

    /**
     * The row's bidtype picks the transaction settings, and the current bid is then loaded before
     * the popup opens.
     */
    @Override
    public void AuctionClick(int position) {
        clickedPosition = position;
        loadTransactionInfo(pktdtlList.get(position).bidtype);
        doLoadToEditRequest();
    }

    /**
     * Reads the JSON map of transaction types from preferences and parses the entry under type. If
     * the map cannot be parsed or lacks that key, the exception is printed and infoModel keeps its
     * previous value.
     */
    private void loadTransactionInfo(String type) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(preferences.getTransactionMap()).getJSONObject(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj != null) {
            infoModel = new Gson().fromJson(obj.toString(), TransactionInfoModel.class);
        }
    }

    /**
     * Loads the existing bid for the clicked row, sending its stockIdn, quote and discount.
     */
    private void doLoadToEditRequest() {
        if (!Globals.internetCheck(getActivity())) return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> newArrivalCall = apiCall.getRequest(userModel.result.clientkey,
                "loadToEditBid", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn
                , userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn, pktdtlList.get(clickedPosition).stockIdn,
                pktdtlList.get(clickedPosition).quot, pktdtlList.get(clickedPosition).quotDis));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        newArrivalCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                loadToEditBidModel = new Gson().fromJson(jsonObject.toString(), LoadToEditBidModel.class);
                                // defaultValue starts at the stored requested rate and diffValue
                                // at the requested discount; the steppers then move both.
                                defaultValue = Globals.getDoubleValue(loadToEditBidModel.result.reqRte);
                                diffValue = Globals.getDoubleValue(loadToEditBidModel.result.reqDis);

                                showRatePopup();
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });
    }

    /**
     * Builds the bid popup for the clicked row from loadToEditBidModel. It is not cancelable, so
     * it closes through its cancel, save and remove buttons.
     */
    private void showRatePopup() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvPending, tvTitle, tvRap, tvCancel, tvRemove;
        tvPending = (TextView) dialog.findViewById(R.id.tv_header);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvRap = (TextView) dialog.findViewById(R.id.tv_rap);
        tvDisc = (TextView) dialog.findViewById(R.id.tv_disc);
        tvDiscMinus = (TextView) dialog.findViewById(R.id.tv_disc_minus);
        tvDiscPlus = (TextView) dialog.findViewById(R.id.tv_disc_plus);
        tvPrice = (TextView) dialog.findViewById(R.id.tv_price);
        tvPriceMinus = (TextView) dialog.findViewById(R.id.tv_price_minus);
        tvPricePlus = (TextView) dialog.findViewById(R.id.tv_price_plus);
        tvRemove = (TextView) dialog.findViewById(R.id.tv_remove);
        tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvSave = (TextView) dialog.findViewById(R.id.tv_save);
        tvTimer = (TextView) dialog.findViewById(R.id.tv_timer);
        edtDisc = (EditText) dialog.findViewById(R.id.edt_disc);
        edtPrice = (EditText) dialog.findViewById(R.id.edt_price);

        String applyon = "";
        double downByValue = 0;
        double upByValue = 0;
        UserModel.Transactioninfo info = userModel.result.transactioninfo;
        String deleteAllowed = "";
        LoadToEditBidModel.Result result = loadToEditBidModel.result;
        // Reset so that step values from a previous popup do not carry over.
        diff=0;jump=0;minLimit=0;maxLimit=0;
        // The response's deleteallowed wins, and the user's stored transaction info supplies it
        // when absent. Remove shows only when deleting is allowed and bidexists parses to a
        // nonzero value.
        deleteAllowed = result.deleteallowed != null ? result.deleteallowed : info.eb.deleteallowed;
        if (deleteAllowed.equals("Y")) {
            tvRemove.setVisibility(View.VISIBLE);
            if (Globals.getDoubleValue(result.bidexists) == 0) {
                tvRemove.setVisibility(View.GONE);
            } else {
                tvRemove.setVisibility(View.VISIBLE);
            }
        } else {
            tvRemove.setVisibility(View.GONE);
        }
        if (result != null) {
            if (result.diffpct != null && !result.diffpct.isEmpty()) {
               diff = Globals.getDoubleValue(result.diffpct);
            }
            // Down and up percentages default to 6 when absent. A row whose benchmarkRte is
            // exactly "1" always gets 15 for the lower bound.
            downByValue = result.downby != null ? Globals.getDoubleValue(result.downby) : 6;
            if(pktdtlList.get(clickedPosition).benchmarkRte.equals("1")) {
                downByValue=15;
            }
            upByValue = result.upby != null ? Globals.getDoubleValue(result.upby) : 6;
            applyon = result.applyon != null ? result.applyon : "price";

        }
        // An applyon of "rap" uses the benchmark rate as the base and keeps the discount steppers.
        // Any other value uses the quote and keeps the price steppers.
        if (applyon.equals("rap")) {
            amount = Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
        } else {
            amount = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }
        // A missing, empty or zero diffpct leaves diff at 0. In that case every stepper hides and
        // both fields accept typing. Otherwise the fields are not focusable, and only the steppers
        // change values, each price step being jump.
        if(diff==0) {
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            edtDisc.setFocusable(true);
            edtPrice.setFocusable(true);
        }
        else {
            edtDisc.setFocusable(false);
            edtPrice.setFocusable(false);
            jump = Globals.getPercentageValue(amount, diff);
        }
        // With both times present and either one positive, a positive start shows a Start
        // countdown with save and steppers hidden; otherwise the End countdown shows. Missing,
        // empty or non-positive times show Time Over and hide save.
        if (result.startDateTime != null && result.endDateTime != null) {
            if ((!result.startDateTime.isEmpty() && !result.endDateTime.isEmpty()) &&
                    (Globals.getDoubleValue(result.startDateTime) > 0 || Globals.getDoubleValue(result.endDateTime) > 0)) {
                try {
                    // A non-numeric start time is ignored here, but the timer is still started.
                    long startTime=Long.parseLong(result.startDateTime);
                    if (startTime <= 0) {
                        tvTimer.setText("End: " + Globals.getCountDown(result.endDateTime));
                    } else {
                        tvTimer.setText("Start:" + Globals.getCountDown(result.startDateTime));
                        tvSave.setVisibility(View.GONE);
                        tvDiscPlus.setVisibility(View.INVISIBLE);
                        tvPricePlus.setVisibility(View.INVISIBLE);
                        tvDiscMinus.setVisibility(View.INVISIBLE);
                        tvPriceMinus.setVisibility(View.INVISIBLE);
                        tvDisc.setFocusable(false);
                        tvPrice.setFocusable(false);
                    }
                } catch (NumberFormatException e) { }
                setTimerForTextViewTImer();
            } else {
                tvTimer.setText("Time Over");
                tvSave.setVisibility(View.GONE);
                tvDiscPlus.setVisibility(View.INVISIBLE);
                tvPricePlus.setVisibility(View.INVISIBLE);
                tvDiscMinus.setVisibility(View.INVISIBLE);
                tvPriceMinus.setVisibility(View.INVISIBLE);
                tvDisc.setFocusable(false);
                tvPrice.setFocusable(false);
            }
        } else {
            tvTimer.setText("Time Over");
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDisc.setFocusable(false);
            tvPrice.setFocusable(false);
        }
        // Both limits are centred on the row's quote whatever applyon is; only the percentage base
        // differs. Example with quote and amount both 4000: minLimit is 4000 minus
        // getPercentageValue(4000, 6) and maxLimit is 4000 plus getPercentageValue(4000, 6).
        minLimit = Globals.getDoubleValue((pktdtlList.get(clickedPosition).quot)) - Globals.getPercentageValue(amount, downByValue);
        maxLimit = Globals.getDoubleValue((pktdtlList.get(clickedPosition).quot)) + Globals.getPercentageValue(amount, upByValue);
        if (loadToEditBidModel != null) {
            tvPending.setText(loadToEditBidModel.result.print);
            tvTitle.setText(pktdtlList.get(clickedPosition).sh + " | " +
                    pktdtlList.get(clickedPosition).crtwt + " " + pktdtlList.get(clickedPosition).co + " " + pktdtlList.get(clickedPosition).pu + " | " +
                    pktdtlList.get(clickedPosition).ct + " - " + pktdtlList.get(clickedPosition).po + " - " + pktdtlList.get(clickedPosition).sy + " | " +
                    pktdtlList.get(clickedPosition).fl);
            tvRap.setText(pktdtlList.get(clickedPosition).benchmarkRte);
            // The read-only fields show the current quote, while the editable fields start from
            // the stored requested values.
            tvDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            tvPrice.setText(pktdtlList.get(clickedPosition).quot);
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }
           // On Done, a typed discount is converted to a price and accepted only within
           // minLimit..maxLimit; otherwise both fields revert to the row's quoted values. An empty
           // entry reverts the discount alone.
           edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                   if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(),"Please enter valid value");
                            return true;
                        } else {
                  double discount=Globals.getDoubleValue(edtDisc.getText().toString());
                  double price=discToPrice(discount);
                  edtPrice.setText(Globals.getFormatedDouble(price));

                            if((price < minLimit || price > maxLimit)) {
                                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                                Globals.showAlertDialog(getActivity(),"Please enter valid value");
                                return true;
                            } else {
                               edtPrice.setText(Globals.getFormatedDouble(price));
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        // On Done in the price field, the same limits apply, and the discount is derived from the
        // accepted price.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        Globals.showAlertDialog(getActivity(),"Please enter valid value");
                        return true;
                    } else {
                        double price=Globals.getDoubleValue(edtPrice.getText().toString());
                        if((price < minLimit || price > maxLimit)) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(),"Please enter valid value");
                            return true;
                        }
                        double disc=priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                        edtDisc.setText(Globals.getFormatedDouble(disc));
                    }
                    return true;
                }
                return false;
            }
        });
        // The discount step down lowers diffValue by diff and the tracked price by jump. If that
        // price would drop below minLimit, both are restored and a toast is shown. The price field
        // is then recomputed from the displayed discount; for example, diff 0.5 turns a discount
        // of -30.0 into -30.5.
        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diffValue = diffValue-diff;
                defaultValue = defaultValue - jump;
                if (defaultValue < minLimit) {
                    diffValue = diffValue+diff;
                    defaultValue = defaultValue+jump;
                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));
                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
            }
        });
        // Mirror of the discount step down, bounded by maxLimit.
        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diffValue = diffValue + diff;
                defaultValue = defaultValue + jump;
                if (defaultValue > maxLimit) {
                    diffValue = diffValue-diff;
                    defaultValue = defaultValue-jump;
                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));
                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
            }
        });
        // Price step down by jump, kept at or above minLimit; the discount is then derived from
        // the new price.
        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultValue = defaultValue - jump;
                if (defaultValue < minLimit) {
                    defaultValue = defaultValue+jump;
                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            }
        });
        // Mirror of the price step down, bounded by maxLimit.
        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultValue = defaultValue + jump;
                if (defaultValue > maxLimit) {
                    defaultValue = defaultValue-jump;
                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With steppers the fields are not focusable and are checked below as they are;
                // otherwise the focused field is validated first, and with neither focused nothing
                // is saved.
                if(!edtDisc.isFocusable() || checkConditions()) {
                    // flag records any failed check. Empty fields are refilled with the row's
                    // quoted values and count as failures.
                    boolean flag=false;
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        flag=true;
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                    }
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        flag=true;
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                    }
                    // The discount is first turned into a price and range-checked. The resulting
                    // price is then checked again and the discount rewritten from it, so both
                    // fields agree before sending.
                    if(!flag) {
                        double discount=Globals.getDoubleValue(edtDisc.getText().toString());
                        double price=discToPrice(discount);
                        edtPrice.setText(Globals.getFormatedDouble(price));

                        if((price < minLimit || price > maxLimit)) {
                            flag=true;
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        }
                        else {
                            edtPrice.setText(Globals.getFormatedDouble(price));
                        }
                    }
                    if(!flag) {
                        double price=Globals.getDoubleValue(edtPrice.getText().toString());
                        if((price < minLimit || price > maxLimit)) {
                            flag=true;
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        }
                        else {

                            double disc=priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                            edtDisc.setText(Globals.getFormatedDouble(disc));
                        }
                    }



                    if(flag) {
                        Globals.showAlertDialog(getActivity(),"Please enter valid value");
                        return;
                    }

                    // The request must be built before dismiss. dataTrnsDTLLIst reads
                    // dialog.isShowing(), and after dismissal it would send an empty requested
                    // price and discount.
                    doAddBidRequest(infoModel);
                    stopTimer();
                    dialog.dismiss();
                }
            }
        });
        tvRemove.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup stays open until the cancel request succeeds.
                doRemoveRequest(true);
            }
        }));

        tvCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTimer();

                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    /**
     * Ticks once a second, starting one second after the popup opens. Any previous Timer is
     * cancelled before a new one replaces the field.
     */
    private void setTimerForTextViewTImer() {
        // Cancelling first means at most one countdown runs.
        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A tick that arrives after the fragment has detached does nothing.
                if(getActivity()==null) return;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The stored times count in milliseconds, and each tick subtracts
                            // 1000. While start is positive, the end time moves down too and the
                            // popup stays locked. After that only the end time counts down, and
                            // save returns, along with the steppers for applyon when diff is
                            // nonzero. At zero the popup locks with Time Over and the timer stops.
                            long startTime = Long.parseLong(loadToEditBidModel.result.startDateTime);
                            startTime -= 1000;
                            loadToEditBidModel.result.startDateTime =String.valueOf(startTime);
                            if (startTime > 0) {
                                loadToEditBidModel.result.endDateTime = String.valueOf(Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                                tvTimer.setText("Start:" + Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                                tvSave.setVisibility(View.GONE);
                                tvDiscPlus.setVisibility(View.INVISIBLE);
                                tvPricePlus.setVisibility(View.INVISIBLE);
                                tvDiscMinus.setVisibility(View.INVISIBLE);
                                tvPriceMinus.setVisibility(View.INVISIBLE);
                                tvDisc.setFocusable(false);
                                tvPrice.setFocusable(false);
                                tvSave.getParent().requestLayout();
                                LinearLayout thisView= ((LinearLayout) tvSave.getParent());
                                thisView.invalidate();

                            } else {
                                long endTime = Long.parseLong(loadToEditBidModel.result.endDateTime);
                                endTime -= 1000;
                                loadToEditBidModel.result.endDateTime =String.valueOf(endTime);
                                if (endTime > 0) {
                                    tvTimer.setText("End: " + Globals.getCountDown(loadToEditBidModel.result.endDateTime));
                                    // Visibility is restored only while save is hidden, so later
                                    // ticks just update the label.
                                    if (tvSave.getVisibility() != View.VISIBLE) {
                                        tvSave.setVisibility(View.VISIBLE);
                                        if (diff != 0) {
                                            if ("rap".equals(loadToEditBidModel.result.applyon)) {
                                                tvDiscPlus.setVisibility(View.VISIBLE);
                                                tvDiscMinus.setVisibility(View.VISIBLE);
                                            } else {
                                                tvPricePlus.setVisibility(View.VISIBLE);
                                                tvPriceMinus.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    tvTimer.setText("Time Over");
                                    tvSave.setVisibility(View.GONE);
                                    tvDiscPlus.setVisibility(View.INVISIBLE);
                                    tvPricePlus.setVisibility(View.INVISIBLE);
                                    tvDiscMinus.setVisibility(View.INVISIBLE);
                                    tvPriceMinus.setVisibility(View.INVISIBLE);
                                    tvDisc.setFocusable(false);
                                    tvPrice.setFocusable(false);
                                    stopTimer();
                                }
                            }
                        }
                        catch (Exception e) { }
                      }
                });
            }
        }, 1000, 1000);

    }

    /**
     * Timer.cancel discards the scheduled ticks. A cancelled Timer cannot be scheduled again, so
     * setTimerForTextViewTImer creates a new one.
     */
    private void stopTimer() {
        if(timer!=null) {
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Cancels the clicked row's entry for infoModel's process. From the popup, a success closes
     * it; from a cart or like click, a success reloads the counts. No loading indicator is shown
     * for this request.
     */
    private void doRemoveRequest(final boolean fromDialog) {
        if (!Globals.internetCheck(getActivity()))
            return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> newArrivalCall = apiCall.getRequest(userModel.result.clientkey,
                "cancel", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getRemoveParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, pktdtlList.get(clickedPosition).stockIdn
                        , userModel.result.userdtl.xrte));
        newArrivalCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                if (fromDialog) {
                                    if (dialog != null) { stopTimer(); }
                                    dialog.dismiss();
                                } else {
                                    doGetCountRequest();
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * Sends the bid for the clicked row with the requested values captured while the popup was
     * showing. The server message is shown for any parsed body; a SUCCESS also stops the timer and
     * closes the popup.
     */
    private void doAddBidRequest(TransactionInfoModel infoModel) {
        if (!Globals.internetCheck(getActivity()))
            return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> newArrivalCall = apiCall.getRequest(userModel.result.clientkey,
                "issuePackets", "application/json", "YOUR_MESSAGE_TOKEN", userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));
        newArrivalCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                if (dialog != null) {
                                    stopTimer();
                                    dialog.dismiss();
                                }
                            }
                            Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * Builds a one-element transaction list for the row at clickedPosition. The requested price
     * and discount are sent as empty strings unless the bid popup is showing.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray allNetworks=new JsonArray();
        JsonObject jsonObjectTemp = new JsonObject();
        jsonObjectTemp.addProperty(Constants.QUOT_EXH_RTE, pktdtlList.get(clickedPosition).exh_rte);
        jsonObjectTemp.addProperty(Constants.QTY, "1");
        jsonObjectTemp.addProperty(Constants.WEIGHT, pktdtlList.get(clickedPosition).crtwt);
        jsonObjectTemp.addProperty(Constants.RTE, pktdtlList.get(clickedPosition).benchmarkRte);
        jsonObjectTemp.addProperty(Constants.QUOT, pktdtlList.get(clickedPosition).quot);
        // edtPrice and edtDisc stay null until showRatePopup has run once.
        boolean fromBid = dialog != null && dialog.isShowing();
        jsonObjectTemp.addProperty(Constants.REQ_RTE, edtPrice == null || !fromBid ? "" : edtPrice.getText().toString());
        jsonObjectTemp.addProperty(Constants.REQ_DIS, edtDisc != null && fromBid ? edtDisc.getText().toString() : "");
        jsonObjectTemp.addProperty(Constants.STOCK_IDN, pktdtlList.get(clickedPosition).stockIdn);
        jsonObjectTemp.addProperty(Constants.STOCK_STATUS, pktdtlList.get(clickedPosition).status);
        allNetworks.add(jsonObjectTemp);
        return allNetworks;

    }

    /**
     * Converts a discount in percent to a price: benchmark rate times exchange rate times (100 +
     * disc) / 100. Example: benchmarkRte 5000, exh_rte 1 and disc -30 give 5000 * 1 * 0.7 = 3500.
     */
    private double discToPrice(double disc) {
        double rap= Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte);
        double ex_rte=Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        double disPercantage=(disc+100)/100;
        double pwr=disPercantage;
        double price=rap*ex_rte*pwr;
        double usdPc=Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return price;
    }

    /**
     * Inverse of discToPrice: 100 * price / (benchmarkRte * exh_rte) - 100. Example: a price of
     * 3500 with 5000 and 1 gives 70 - 100 = -30.
     */
    private double priceToDisc(double price) {
        double rap= Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte);
        double ex_rte=Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        double disPercantage=(100*price)/(rap*ex_rte);
        double disc= disPercantage-100;
        double usdPc=Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return disc;
    }


    /**
     * Opens the calculation screen only when totSelected counts some rows, passing the last
     * loyalty model.
     */
    @OnClick(R.id.tv_calculate_your_selection)
    public void onViewClicked() {
        if(totSelected>0) {
            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("loyaltyModel",loadLoylatyMode));
        }
    }

    /**
     * Validates whichever field has focus and rewrites the other field from it; with neither field
     * focused it returns false.
     */
    private boolean checkConditions() {
        boolean flag=false;
        if (edtPrice.hasFocus()) {
            flag= setDiscount();
        }
        else if (edtDisc.hasFocus()) {
            flag= setPrice();
        }

        return flag;
    }

    /**
     * With the price field focused, an empty or out-of-range price is reverted with an alert;
     * otherwise the matching discount is written.
     */
    private boolean setDiscount() {
            if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                Globals.showAlertDialog(getActivity(),"Please enter valid value");
                return false;
            } else {
                double price=Globals.getDoubleValue(edtPrice.getText().toString());
                if((price < minLimit || price > maxLimit)) {
                    edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                    edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                    Globals.showAlertDialog(getActivity(),"Please enter valid value");
                    return false;
                }
                System.out.println("discount is yolo "+Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            }
        return true;
    }

    /**
     * With the discount field focused, the discount is converted to a price and rejected outside
     * minLimit..maxLimit; otherwise the price is written.
     */
    private boolean setPrice() {
        if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            Globals.showAlertDialog(getActivity(),"Please enter valid value");
            return false;
        } else {
            double discount=Globals.getDoubleValue(edtDisc.getText().toString());
            double price=discToPrice(discount);
            edtPrice.setText(Globals.getFormatedDouble(price));

            if((price < minLimit || price > maxLimit)) {
                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                Globals.showAlertDialog(getActivity(),"Please enter valid value");
                return false;
            } else {
                System.out.println("pricce is yolo "+Globals.getFormatedDouble(price));
                edtPrice.setText(Globals.getFormatedDouble(price));
            }
        }
        return true;
    }

    /**
     * Any DownloadManager completion received while registered shares the file at filePath through
     * globals.shareFile.
     */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                System.out.println("file path is "+filePath);
                globals.shareFile(filePath.getPath());

            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, because onPause removes it; completions that happen
        // during a pause are not seen here.
        getActivity().registerReceiver(attachmentDownloadCompleteReceive, intentFilter);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("on detached called in new arrival");
        getActivity().unregisterReceiver(attachmentDownloadCompleteReceive);
    }
    @Override
    public void onDestroy() {
        // Stops the popup timer and closes the Realm instance opened in init.
        super.onDestroy();
        stopTimer();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
