/*
 * Shows the stock rows returned by a search and lets the user act on them: add to cart or track
 * list, bid, place view requests, check rows for a spreadsheet export, and open media or detail
 * screens. init picks one of three data sources. A "searchidn#" id is looked up in Realm by
 * pktCode. Otherwise the remote search runs when connected, or a Realm query is built from the
 * locally selected filter attributes. Each path that finds rows fills pktdtlList and hands it to
 * the adapter. The cart, like and checkbox callbacks flip flags on pktdtlList entries, then call
 * the server or write Realm tables, and the header totals are recomputed from those flags.
 * clickedPosition names the row most calls act on, and infoModel, loaded by loadTransactionInfo
 * for a transaction type key, supplies the processIdn, so it must be loaded before a transaction
 * request is built.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.example.student.kapugems.MyReceiver;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.activity.ViewCartActivity;
import com.example.student.kapugems.activity.ViewTrackListActivity;
import com.example.student.kapugems.adapter.SearchResultAdapter;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.ImageDetailModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.SaveExcelResponse;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TrackListModel;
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
import io.realm.RealmQuery;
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
 * Listens to its own adapter: init passes this fragment as the SearchResultAdapter's
 * OnItemClickListner, so row taps and the cart, like, checkbox, auction and media buttons arrive
 * here with the row's index in pktdtlList.
 */
public class SearchResultFragment extends Fragment implements SearchResultAdapter.OnItemClickListner {

    /**
     * Views bound by ButterKnife in onCreateView; they stay null until bind runs, so init and
     * every loader that toggles them must run after it.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.tv_track_list)
    TextView tvTrackList;
    @BindView(R.id.tv_view_cart)
    TextView tvViewCart;
    @BindView(R.id.tv_view_request_search)
    TextView tvViewRequest;

    /**
     * Header figures for the selected rows (count, crts, discount, price and amount), written by
     * calculateHeaderData, calculateHeaderDataForExcel and loadDetails, whichever ran last.
     */
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_crts)
    TextView tvCrts;
    @BindView(R.id.tv_disc)
    TextView tvDisc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_amt)
    TextView tvAmt;

    /**
     * lyHeader is also a tap target handled by the argument-less onViewClicked; it and
     * lyCartNTrack are hidden together with the list whenever no rows are found.
     */
    @BindView(R.id.ly_header)
    LinearLayout lyHeader;
    @BindView(R.id.ly_cart_n_track)
    LinearLayout lyCartNTrack;

    /**
     * Overlay and spinner that globals.startIndicator shows before most requests and their
     * callbacks hide again.
     */
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.avi)
    AVLoadingIndicatorView indicatorView;

    /**
     * tvBuy is only hidden, together with the view-request button, when the user's wr setting is
     * not "1".
     */
    @BindView(R.id.tv_buy)
    View tvBuy;
    @BindView(R.id.tv_export_excel)
    TextView tvExportExcel;

    /**
     * Inflated once; when isSaveState is true onCreateView hands back this same view, so bound
     * views and row flags survive a trip to another fragment and back.
     */
    private View loView;
    private SearchResultAdapter adapter;
    private Globals globals;
    private Preferences preferences;
    private Realm realm;

    /**
     * Read from the arguments in init; true makes doSendSearchData send the packet search with
     * packets instead of the search-id search.
     */
    private boolean isPacket;
    private String packets = "";
    private Dialog dialog;
    /**
     * Search id from the arguments; a value starting with "searchidn#" is matched offline against
     * pktCode instead of being sent to the server.
     */
    private String searchIdn = "";
    /**
     * Set to this fragment in init and handed to each new adapter built by setAdapter.
     */
    private SearchResultAdapter.OnItemClickListner onItemClickListner;

    /**
     * Last loaded result; its imagedtl gives the base paths for media addresses and detail
     * screens, and its searchresultdtl is the same list object as pktdtlList.
     */
    private SearchResultModel searchResultModel;
    /**
     * Latest loadToEditBid reply; showRatePopup reads it and the countdown timer decrements its
     * start and end times in place.
     */
    private LoadToEditBidModel loadToEditBidModel;
    /**
     * Summary handed to CalculationDetailsActivity on a header tap; rebuilt locally by both header
     * calculations and replaced by the loadDetails reply.
     */
    private LoadLoylatyModel loadLoylatyMode;

    /**
     * Rows on screen; the selection flags live on these entries, so a reload that replaces the
     * list drops every flag.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    /**
     * Ticks once a second while the bid popup is open; stopTimer cancels it and clears the field.
     */
    Timer timer;
    private EditText edtDisc, edtPrice;
    private TextView tvPriceMinus, tvDiscMinus, tvDiscPlus;
    TextView tvPricePlus, tvTimer;
    /**
     * Bid popup state: minLimit and maxLimit bound the price, jump is the price step and diff the
     * discount step, diffValue is the discount the step buttons move and defaultValue the price
     * they move; showRatePopup resets the limits and steps on every opening.
     */
    double minLimit = 0, maxLimit = 0, amount = 0, jump = 0, diff = 0, diffValue = 0;
    double defaultValue = 0;
    /**
     * Index into pktdtlList of the row last acted on; dataTrnsDTLLIst, discToPrice, priceToDisc,
     * doRemoveRequest and doLoadToEditRequest all read it, so it must be set before any of them
     * runs.
     */
    private int clickedPosition;
    /**
     * Tells doGetCountRequest whether the returned count belongs to the cart label (true) or the
     * track-list label (false).
     */
    private boolean isCart = true;
    private UserModel userModel;
    /**
     * Transaction info for the type last loaded by loadTransactionInfo; its processIdn goes into
     * every transaction request.
     */
    private TransactionInfoModel infoModel;
    private TextView tvDiscDialog, tvPriceDialog;
    TextView tvSave;
    /**
     * Running totals shared by calculateHeaderData, calculateHeaderDataForExcel, loadDetails and
     * the header tap; totRAP is the sum of benchmarkRte times crtwt.
     */
    private int totSelected = 0;
    private double totalAmnt = 0, crts = 0, avgDis = 0, avgPrice = 0, totRAP = 0;
    /**
     * Set by setFragment before this fragment is replaced, so the next onCreateView reuses loView
     * instead of loading again.
     */
    private boolean isSaveState = false;

    /**
     * Puts only SEARCH_IDN into the arguments, so fragments made here never carry IS_PACKET or
     * PKTS and init takes the search-id path.
     */
    public static SearchResultFragment newInstance(String searchIdn) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SEARCH_IDN, searchIdn);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before onCreateView, so searchIdn is already set when init chooses where to load rows
     * from.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);// to add menu inside fragment
        searchIdn = getArguments().getString(Constants.SEARCH_IDN);
        receiver = new MyReceiver();
        // The completion filter must exist before onResume registers the receiver with it.
        intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here until onDestroy unregisters it, the receiver gets every download completion
        // broadcast.
        getActivity().registerReceiver(attachmentDownloadCompleteReceive, intentFilter);
    }

    /**
     * Shares the exported spreadsheet once a download finishes; it checks only the broadcast
     * action, not which download finished, and reads filePath set by emailExcel.
     */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                globals.shareFile(filePath.getPath());
            }
        }
    };
    /**
     * Local path of the last export, parsed from globals.downloadFile's return value after a
     * successful saveToExcel reply.
     */
    private Uri filePath;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the registration in onResume.
        getActivity().unregisterReceiver(attachmentDownloadCompleteReceive);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Offline, the title is set in init instead, together with the offline row counts.
        if (Globals.isConnected(getActivity())) {
            ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Search Result");
        }
        // On return from the back stack isSaveState is already true, so the kept view comes back
        // unchanged: no new inflate, binding or reload, and the rows keep their flags.
        if (!isSaveState) {
            loView = inflater.inflate(R.layout.fragment_search_result, container, false);
            ButterKnife.bind(this, loView);
            init();
        }
        return loView;
    }

    /**
     * globals, preferences, userModel and realm are set first because every loader below reads
     * them, and the views were bound just before this runs because the loaders toggle them.
     */
    private void init() {
        pktdtlList = new ArrayList<>();
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        userModel = new Preferences(getActivity()).getUserData();
        onItemClickListner = this;
        realm = Realm.getDefaultInstance();
        RealmResults<DiamondModel> diamondList = realm.where(DiamondModel.class).findAll();
        if (!Globals.isConnected(getActivity())) {
            // Both counts are the size of the whole DiamondModel table. In "Result (Offline) Total
            // 40 out of 40" index 17 is the T of Total, so the span draws "Total 40 out of 40" at
            // half size.
            String title = "Result (Offline) Total " + diamondList.size() + " out of " + diamondList.size();
            SpannableString spannable = new SpannableString(title);
            spannable.setSpan(new RelativeSizeSpan(0.5f), 17, title.length(), 0);
            ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle(spannable);
        }
        // With PKTS present the packet string is taken and searchIdn keeps the value read in
        // onCreate; otherwise searchIdn is read again. A missing IS_PACKET reads as false, so
        // absent flags mean a search-id request.
        Bundle arg = getArguments();
        if (arg != null) {
            isPacket = arg.getBoolean(Constants.IS_PACKET);
            if (arg.containsKey(Constants.PKTS)) {
                packets = arg.getString(Constants.PKTS);
            } else {
                searchIdn = arg.getString(Constants.SEARCH_IDN);
            }
        }

        // A "searchidn#" id is matched locally even when online; otherwise a connection sends the
        // remote search, and with neither the selected filter attributes drive a Realm query.
        if (!TextUtils.isEmpty(searchIdn) && searchIdn.startsWith("searchidn#")) {
            setOfflineSearchIdnItems();
        } else if (Globals.isConnected(getActivity())) {
            doSendSearchData();
        } else {
            setOfflineItems();
        }
        // Only users whose wr setting is exactly "1" keep the view-request and buy buttons; any
        // other value hides both.
        if (!userModel.result.userSettings.wr.equals("1")) {
            tvViewRequest.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_export_excel, R.id.tv_track_list, R.id.tv_view_cart, R.id.tv_view_request_search})
    public void onViewClicked(View view) {
        // Track list and cart open as fragments through setFragment, so this screen comes back
        // from loView on return. The view-request branch needs at least one checked row; with none
        // the tap does nothing.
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
                if (isValid()) {
                    // Loads the "wr" info first so infoModel carries its processIdn when the
                    // request is placed.
                    loadTransactionInfo("wr");
                    // if offline
                    if (!Globals.isConnected(getActivity())) {
                        // Offline, each checked row is stored as a ViewRequestListModel instead of
                        // being sent. If every row was checked the user goes to the dashboard;
                        // otherwise "bkt" is reloaded and the search re-run, which
                        // doSendSearchData skips when Globals.internetCheck fails.
                        for (SearchResultModel.Searchresultdtl bean : pktdtlList) {
                            if (bean.isCheckedSelected) {
                                addToViewRequestList(bean);
                            }
                        }
                        Toast.makeText(getActivity(), R.string.message_offline_view_request, Toast.LENGTH_LONG).show();
                        if (checkAllSelected()) {
                            UserLandingActivity.getInstance().loadDashboardFragment();
                        } else{
                            loadTransactionInfo("bkt");
                            doSendSearchData();
                        }
                    } else {
                        displayActionDialog();
                    }
                }
                break;
        }
    }

    /**
     * Asks for an optional comment and time slot before a view request. The date shows today as
     * yyyy-MM-dd, hours run 09 to 17 and minutes 00, 15, 30 or 45, both starting on their first
     * entry, so an untouched dialog gives 09:00 today.
     */
    private void displayActionDialog() {
        try {
            final Dialog dialog_download = new Dialog(getActivity());
            dialog_download.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_download.setContentView(R.layout.dialog_view_request_action);
            dialog_download.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            EditText etComment = (EditText) dialog_download.findViewById(R.id.et_comment);
            TextView tv_date = (TextView) dialog_download.findViewById(R.id.tv_date);
            Spinner sp_time_minute = (Spinner) dialog_download.findViewById(R.id.sp_time_minute);
            Spinner sp_time_hour = (Spinner) dialog_download.findViewById(R.id.sp_time_hour);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            tv_date.setText(dateFormat1.format(date));
            List<String> listHour = new ArrayList<>();
            listHour.add("09");
            listHour.add("10");
            listHour.add("11");
            listHour.add("12");
            listHour.add("13");
            listHour.add("14");
            listHour.add("15");
            listHour.add("16");
            listHour.add("17");

            List<String> listMin = new ArrayList<>();
            listMin.add("00");
            listMin.add("15");
            listMin.add("30");
            listMin.add("45");

            sp_time_hour.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, listHour));
            sp_time_hour.setSelection(0);
            sp_time_minute.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, listMin));
            sp_time_minute.setSelection(0);


            // Save closes the dialog, reloads the "wr" info and sends the comment, date, hour and
            // minute packed by GetRequestParam.getOptionDtl.
            dialog_download.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != dialog_download) {
                        dialog_download.dismiss();
                    }
                    loadTransactionInfo("wr");
                    String comment = etComment.getText().toString().trim();
                    String date = tv_date.getText().toString();
                    String hour = (String) sp_time_hour.getSelectedItem();
                    String minute = (String) sp_time_minute.getSelectedItem();
                    doReQuestForPlaceOrder(GetRequestParam.getOptionDtl(comment, date, hour, minute));
                }
            });

            dialog_download.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != dialog_download) {
                        dialog_download.dismiss();
                    }
                }
            });

            // Skip sends no option details and does not reload the "wr" info, relying on the load
            // made when the button was tapped.
            dialog_download.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != dialog_download) {
                        dialog_download.dismiss();
                    }
                    doReQuestForPlaceOrder(null);
                }
            });
            dialog_download.show();


        } catch (Exception e) {
            // A failure while building the dialog is printed and the dialog is not shown.
            e.printStackTrace();
        }
    }

    /**
     * Stores one row in the local buy list inside its own Realm transaction; copyToRealmOrUpdate
     * replaces a stored row with the same primary key, so adding a stock twice keeps one entry.
     * The activity's transaction count is reloaded after the commit.
     */
    private void addToBuyList(SearchResultModel.Searchresultdtl bean) {

        realm.beginTransaction();
        BuyListModel buyListModel = new BuyListModel();
        buyListModel.setStockIdn(bean.stockIdn);
        buyListModel.setQuot(bean.quot);
        buyListModel.setQuotAmount(bean.quotAmount);
        buyListModel.setQuotDis(bean.quotDis);
        buyListModel.setCrtwt(bean.crtwt);
        buyListModel.setBenchmarkRte(bean.benchmarkRte);
        buyListModel.setStockStatus(bean.status);
        buyListModel.setBuy(true);
        realm.copyToRealmOrUpdate(buyListModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Places the request for all checked rows. Offline, each checked row goes into the local buy
     * list, and navigation follows the same rule as after an online reply: dashboard when every
     * row was checked, otherwise reload "bkt" and search again.
     */
    private void doReQuestForPlaceOrder(JsonObject optionDtl) {

        if (!Globals.isConnected(getActivity())) {
            for (SearchResultModel.Searchresultdtl bean : pktdtlList) {
                if (bean.isCheckedSelected) {
                    addToBuyList(bean);
                }
            }
            if (checkAllSelected()) {
                UserLandingActivity.getInstance().loadDashboardFragment();
            } else {
                loadTransactionInfo("bkt");
                doSendSearchData();
            }
        } else {
            ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
            JsonObject jsonObject = null;
            // A null optionDtl, from Skip, selects the plain place-order parameters; Save's option
            // details select the view-request variant that carries them.
            if (optionDtl == null) {
                jsonObject = GetRequestParam.getPlaceOrderParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList());
            } else {
                jsonObject = GetRequestParam.getPlaceOrderParamsViewRequest(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList(), optionDtl);

            }
            // Sent as the issuePackets action to the transaction endpoint, using the processIdn
            // from the last loadTransactionInfo call.
            Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), jsonObject);
            globals.startIndicator(indicatorView, lyIndicator, getActivity());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                    // A reply without a body ends silently once the indicator is hidden.
                    if (response.body() != null) {
                        try {
                            if (response.body() != null) {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                Log.e("GetCount", jsonObject.toString());
                                if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                    globals.saveExchRateFromResponse(jsonObject);
                                    Gson gson = new Gson();
                                    DataModel dataModel = gson.fromJson(jsonObject.toString(), DataModel.class);

                                }
                                // Navigation, the reload and the server message happen whatever
                                // the status; only saving the exchange rate depends on SUCCESS.
                                if (checkAllSelected()) {
                                    UserLandingActivity.getInstance().loadDashboardFragment();
                                } else {
                                    loadTransactionInfo("bkt");
                                    doSendSearchData();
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
                    globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                }
            });
        }
    }

    /**
     * One entry per checked row with quantity "1" and its exchange rate, weight, rate, quoted
     * price, stock id and status; REQ_RTE and REQ_DIS are sent empty. With no checked row the
     * array is empty, but the only caller is reached after isValid.
     */
    private JsonArray getDataTrnsDtlList() {
        JsonObject jsonObject;
        JsonArray jsonArray = new JsonArray();
        for (SearchResultModel.Searchresultdtl bean : pktdtlList) {
            if (bean.isCheckedSelected) {
                jsonObject = new JsonObject();
                jsonObject.addProperty(Constants.QUOT_EXH_RTE, bean.exh_rte);
                jsonObject.addProperty(Constants.QTY, "1");
                jsonObject.addProperty(Constants.WEIGHT, bean.crtwt);
                jsonObject.addProperty(Constants.RTE, bean.benchmarkRte);
                jsonObject.addProperty(Constants.QUOT, bean.quot);
                jsonObject.addProperty(Constants.REQ_RTE, "");
                jsonObject.addProperty(Constants.REQ_DIS, "");
                jsonObject.addProperty(Constants.STOCK_IDN, bean.stockIdn);
                jsonObject.addProperty(Constants.STOCK_STATUS, bean.status);
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * True only when no row is unchecked, which includes an empty list; the loop does not stop at
     * the first unchecked row, but the result is the same.
     */
    private boolean checkAllSelected() {
        boolean allAddedInVew = true;
        for (int i = 0; i < pktdtlList.size(); i++) {
            if (!pktdtlList.get(i).isCheckedSelected) {// checking all are selected
                allAddedInVew = false;
            }
        }
        return allAddedInVew;
    }

    /**
     * Same shape as addToBuyList, but the stored copy is a ViewRequestListModel flagged as a view
     * request.
     */
    private void addToViewRequestList(SearchResultModel.Searchresultdtl bean) {
        realm.beginTransaction();
        ViewRequestListModel viewRequestModel = new ViewRequestListModel();
        viewRequestModel.setStockIdn(bean.stockIdn);
        viewRequestModel.setQuot(bean.quot);
        viewRequestModel.setQuotAmount(bean.quotAmount);
        viewRequestModel.setQuotDis(bean.quotDis);
        viewRequestModel.setCrtwt(bean.crtwt);
        viewRequestModel.setBenchmarkRte(bean.benchmarkRte);
        viewRequestModel.setStockStatus(bean.status);
        viewRequestModel.setViewRequest(true);
        realm.copyToRealmOrUpdate(viewRequestModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Replaces this fragment in mainFrame and adds the change to the back stack as
     * "root_fragment". isSaveState is set first so that onCreateView, called again on return,
     * hands back the kept view.
     */
    private void setFragment(Fragment fragment, String title) {
        isSaveState = true;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.mainFrame, fragment);
        transaction.addToBackStack("root_fragment");
        transaction.commit();
    }


    /**
     * Activity versions of the cart and track-list screens; the buttons in onViewClicked open the
     * fragment versions.
     */
    private void displayViewCartScreen() {
        startActivity(new Intent(getActivity(), ViewCartActivity.class));
    }

    private void displayTrackListScreen() {
        startActivity(new Intent(getActivity(), ViewTrackListActivity.class));
    }

    /**
     * Runs the remote search and replaces pktdtlList with the result. Packet searches send the log
     * id and the packet string; the others send the user's ids, searchIdn and exchange rate.
     */
    private void doSendSearchData() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        JsonObject jsonObject = isPacket ? GetRequestParam.getSearchByPacketsParams(userModel.result.logid, packets) : GetRequestParam.getSearchResultParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchIdn, userModel.result.userdtl.xrte, false);

        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "search", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_search_url), jsonObject);
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                // SUCCESS with rows shows the list. SUCCESS without rows, any other status and a
                // failed call all show the no-record view, the non-success status with the server
                // message. Parse errors are printed and leave the screen as it was.
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                Gson gson = new Gson();
                                searchResultModel = gson.fromJson(response.body().toString(), SearchResultModel.class);
                                // pktdtlList becomes null when the result has no list; the null
                                // check below and the one in showNoRecordFound handle that.
                                pktdtlList = searchResultModel.result.searchresultdtl;
                                if (pktdtlList != null && !pktdtlList.isEmpty()) {
                                    hideNoRecordFound();
                                    setAdapter();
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
                    } catch (Exception e) {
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
     * A new adapter, with the image base paths from imagedtl, is built on every load and then
     * given the rows; the layout manager is replaced each time too.
     */
    private void setAdapter() {
        adapter = new SearchResultAdapter(getActivity(), searchResultModel.result.imagedtl, onItemClickListner);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);
        adapter.doRefresh(pktdtlList);
    }

    private void hideNoRecordFound() {
        // Shows the list, header and cart/track bar together; showNoRecordFound hides the same
        // set.
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        lyCartNTrack.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    private void showNoRecordFound() {
        // Empties pktdtlList in place, so checkAllSelected, isValid and the header sums see no
        // rows afterwards, and redraws the adapter if one exists.
        if (pktdtlList != null) {
            pktdtlList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        lyHeader.setVisibility(View.GONE);
        lyCartNTrack.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
    }

    @Override
    public void OnItemClick(int position) {
        // Opens the detail fragment with the row's stock id, the row and the shared image paths;
        // setFragment keeps this screen for the return.
        setFragment(SearchResultDetailsFragment.newInstance(pktdtlList.get(position).stockIdn, pktdtlList.get(position), searchResultModel.result.imagedtl), "");
    }

    @Override
    public void onCartClicks(int position) {
        // Makes doGetCountRequest write the returned count into the cart label.
        isCart = true;
        clickedPosition = position;
        if (pktdtlList.get(clickedPosition).isCartSelected) {
            pktdtlList.get(clickedPosition).isCartSelected = false;
            adapter.notifyDataSetChanged();
        } else {
            pktdtlList.get(clickedPosition).isCartSelected = true;
            adapter.notifyDataSetChanged();
        }
        loadTransactionInfo("bkt");
        if (pktdtlList.get(clickedPosition).isCartSelected) {
            if (Globals.isConnected(getActivity())) {
                doAddToCartCall();
            } else {
                addToCartList(pktdtlList.get(clickedPosition));
                removeFromTrackList(pktdtlList.get(clickedPosition));
                calculateHeaderData();
            }
        } else {
            if (Globals.isConnected(getActivity())) {
                doRemoveRequest(false);
            } else {
                calculateHeaderData();
            }
        }


    }

    @Override
    public void onLikeClicks(int position) {
        isCart = false;
        clickedPosition = position;
        clickedPosition = position;

        if (pktdtlList.get(clickedPosition).isLikeSelected) {
            pktdtlList.get(clickedPosition).isLikeSelected = false;
            adapter.notifyDataSetChanged();
        } else {
            pktdtlList.get(clickedPosition).isLikeSelected = true;
            adapter.notifyDataSetChanged();
        }
        loadTransactionInfo("tl");
        if (pktdtlList.get(clickedPosition).isLikeSelected) {
            if (Globals.isConnected(getActivity())) {
                doAddToCartCall();
            } else {
                addToTrackList(pktdtlList.get(clickedPosition));
            }
        } else {
            if (Globals.isConnected(getActivity())) {
                doRemoveRequest(false);
            } else {
                removeFromTrackList(pktdtlList.get(clickedPosition));
            }
        }
    }

    @Override
    public void onCheckBoxClicks(int position) {
        clickedPosition = position;
        pktdtlList.get(clickedPosition).isCheckedSelected = !pktdtlList.get(clickedPosition).isCheckedSelected;
        adapter.notifyDataSetChanged();
        calculateHeaderDataForExcel();
    }

    /**
     * True when at least one row is checked; guards the view-request button.
     */
    private boolean isValid() {
        boolean isSelected = false;
        for (SearchResultModel.Searchresultdtl bean : pktdtlList) {
            if (bean.isCheckedSelected) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    @Override
    public void onVideoClicked(int position, boolean isVideo) {
        if (isVideo) {
            if (searchResultModel.result.imagedtl == null) {

                Globals.showNoConnectionDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), DiamondWebActivity.class);
                intent.putExtra(Constants.DIAMOND_WEB_PATH, searchResultModel.result.imagedtl != null ? searchResultModel.result.imagedtl.videosUrl + pktdtlList.get(position).videosUrl : "");
                intent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
                // The row passed as DiamondDetails comes from searchResultModel, the same list
                // object as pktdtlList after every load.
                intent.putExtra("DiamondDetails", searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        } else {
            if (searchResultModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(getActivity());

            } else {
                Intent intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, searchResultModel.result.imagedtl != null ? searchResultModel.result.imagedtl.certImage + pktdtlList.get(position).certImage : "");
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, pktdtlList.get(position).certImage);
                intent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
                intent.putExtra("DiamondDetails", searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        }
    }

    /**
     * Stores the row in the local track list, then recounts both labels and the activity's
     * transaction count.
     */
    private void addToTrackList(SearchResultModel.Searchresultdtl bean) {
        realm.beginTransaction();
        TrackListModel trackListModel = new TrackListModel();
        trackListModel.setStockIdn(bean.stockIdn);
        trackListModel.setQuot(bean.quot);
        trackListModel.setQuotAmount(bean.quotAmount);
        trackListModel.setQuotDis(bean.quotDis);
        trackListModel.setCrtwt(bean.crtwt);
        trackListModel.setBenchmarkRte(bean.benchmarkRte);
        trackListModel.setStockStatus(bean.status);
        trackListModel.setTrack(true);
        realm.copyToRealmOrUpdate(trackListModel);
        realm.commitTransaction();
        updateCartAndViewCount();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Deletes every stored track-list row with this stockIdn; a stock that is not stored makes it
     * a no-op apart from the recount.
     */
    private void removeFromTrackList(SearchResultModel.Searchresultdtl bean) {
        realm.beginTransaction();
        realm.where(TrackListModel.class).equalTo("stockIdn", bean.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        updateCartAndViewCount();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Stores the row in the local cart and reloads the activity's count; the labels are not
     * recounted here.
     */
    private void addToCartList(SearchResultModel.Searchresultdtl bean) {
        realm.beginTransaction();
        CartListModel cartListModel = new CartListModel();
        cartListModel.setStockIdn(bean.stockIdn);
        cartListModel.setQuot(bean.quot);
        cartListModel.setQuotAmount(bean.quotAmount);
        cartListModel.setQuotDis(bean.quotDis);
        cartListModel.setCrtwt(bean.crtwt);
        cartListModel.setBenchmarkRte(bean.benchmarkRte);
        cartListModel.setStockStatus(bean.status);
        cartListModel.setCart(true);
        realm.copyToRealmOrUpdate(cartListModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * A label shows its plain text when its table is empty and the formatted text with the count
     * otherwise; 3 stored cart rows put "3" into action_view_cart.
     */
    private void updateCartAndViewCount() {
        long cartCount = realm.where(CartListModel.class).count();
        if (cartCount == 0) {
            tvViewCart.setText(R.string.lbl_view_cart);
        } else {
            tvViewCart.setText(getString(R.string.action_view_cart, String.valueOf(cartCount)));
        }
        long trackCount = realm.where(TrackListModel.class).count();
        if (trackCount == 0) {
            tvTrackList.setText(R.string.lbl_view_track_list);
        } else {
            tvTrackList.setText(getString(R.string.action_view_track_list, String.valueOf(trackCount)));
        }
    }

    /**
     * Sends the clicked row as an issuePackets request built by getAddBidParams, under the
     * processIdn last loaded: "bkt" from the cart button, "tl" from the like button. SUCCESS asks
     * for the new count; other statuses only show the message, and the row keeps the flag the user
     * set.
     */
    private void doAddToCartCall() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }

        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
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
                                Gson gson = new Gson();
                                DataModel dataModel = gson.fromJson(jsonObject.toString(), DataModel.class);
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
     * Asks for the basket count of the current processIdn; on SUCCESS it recomputes the header
     * from the cart flags and writes the count into the label chosen by isCart.
     */
    private void doGetCountRequest() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "getBasketCount", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getBasketCountParams(infoModel.processIdn, userModel.result.userdtl.buyerTermsIdn));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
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
                                calculateHeaderData();
                                Gson gson = new Gson();
                                DataModel dataModel = gson.fromJson(jsonObject.toString(), DataModel.class);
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
     * Sums the cart-flagged rows. Rows with quotAmount 700 and 1300, crtwt 1 and 2 and
     * benchmarkRte 1000 and 800 give totalAmnt 2000, crts 3 and totRAP 1000×1 + 800×2 = 2600, so
     * avgDis = 100×2000/2600 − 100 ≈ −23.08 and avgPrice = 2000/3 ≈ 666.67.
     */
    private void calculateHeaderData() {
        totSelected = 0;
        totalAmnt = 0;
        crts = 0;
        avgDis = 0;
        avgPrice = 0;
        totRAP = 0;
        for (int i = 0; i < pktdtlList.size(); i++) {
            if (pktdtlList.get(i).isCartSelected) {
                totSelected += 1;
                totalAmnt += Globals.getDoubleValue(pktdtlList.get(i).quotAmount);
                crts += Globals.getDoubleValue(pktdtlList.get(i).crtwt);
                totRAP += Globals.getDoubleValue(pktdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(i).crtwt);
            }
        }
        // Averages are computed only with at least one row, so the sums are never divided when
        // empty; with none they stay 0.
        if (totSelected != 0) {
            avgDis = (100.0 * totalAmnt / totRAP) - 100.0;
            avgPrice = (totalAmnt / crts);
        }
        // Online the shown figures come from loadDetails and the server's loyalty reply. Offline
        // they are written here, with a local summary with no loyalty applied: loyaltypct −1,
        // member discount, category and difference 0, and finalvlu equal to the plain total.
        if (isAnyCartSelected()) {
            if (Globals.isConnected(getActivity())) {
                loadDetails(String.valueOf(totalAmnt));
            } else {
                tvNo.setText(String.valueOf(totSelected));
                tvCrts.setText(Globals.getFormatedDouble(crts));
                tvDisc.setText(Globals.getFormatedDouble(avgDis));
                tvPrice.setText(Globals.getFormatedDouble(avgPrice));
                tvAmt.setText(Globals.getFormatedDouble(totalAmnt));
                loadLoylatyMode = new LoadLoylatyModel();
                loadLoylatyMode.result = new LoadLoylatyModel.Result();
                loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                loadLoylatyMode.result.cts = String.valueOf(crts);
                loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                loadLoylatyMode.result.finalDisc = String.valueOf(avgDis);
                loadLoylatyMode.result.finalAvg = String.valueOf(avgPrice);
                loadLoylatyMode.result.loyaltypct = String.valueOf(-1);
                loadLoylatyMode.result.lmemberdiscount = String.valueOf(0);
                loadLoylatyMode.result.loyaltyctg = String.valueOf(0);
                loadLoylatyMode.result.finalvlu = String.valueOf(totalAmnt);
                loadLoylatyMode.result.ldiff = String.valueOf(0);
            }
        } else {
            // No cart row: every header figure reads 0.
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDisc.setText("0");
            tvPrice.setText("0");
            tvAmt.setText("0");
        }

    }

    /**
     * Same sums as calculateHeaderData but over checked rows, and always local with no loyalty
     * request; it writes the same fields and header views, so the header shows whichever
     * calculation ran last.
     */
    private void calculateHeaderDataForExcel() {
        totSelected = 0;
        totalAmnt = 0;
        crts = 0;
        avgDis = 0;
        avgPrice = 0;
        totRAP = 0;
        for (int i = 0; i < pktdtlList.size(); i++) {
            if (pktdtlList.get(i).isCheckedSelected) {
                totSelected += 1;
                totalAmnt += Globals.getDoubleValue(pktdtlList.get(i).quotAmount);
                crts += Globals.getDoubleValue(pktdtlList.get(i).crtwt);
                totRAP += Globals.getDoubleValue(pktdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(i).crtwt);
            }
        }
        if (totSelected != 0) {
            avgDis = (100.0 * totalAmnt / totRAP) - 100.0;
            avgPrice = (totalAmnt / crts);
        }
        if (isAnyCheckSelected()) {

            tvNo.setText(String.valueOf(totSelected));
            tvCrts.setText(Globals.getFormatedDouble(crts));
            tvDisc.setText(Globals.getFormatedDouble(avgDis));
            tvPrice.setText(Globals.getFormatedDouble(avgPrice));
            tvAmt.setText(Globals.getFormatedDouble(totalAmnt));
            loadLoylatyMode = new LoadLoylatyModel();
            loadLoylatyMode.result = new LoadLoylatyModel.Result();
            loadLoylatyMode.result.pcs = String.valueOf(totSelected);
            loadLoylatyMode.result.cts = String.valueOf(crts);
            loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
            loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
            loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
            loadLoylatyMode.result.finalDisc = String.valueOf(avgDis);
            loadLoylatyMode.result.finalAvg = String.valueOf(avgPrice);
            loadLoylatyMode.result.loyaltypct = String.valueOf(-1);
            loadLoylatyMode.result.lmemberdiscount = String.valueOf(0);
            loadLoylatyMode.result.loyaltyctg = String.valueOf(0);
            loadLoylatyMode.result.finalvlu = String.valueOf(totalAmnt);
            loadLoylatyMode.result.ldiff = String.valueOf(0);
        } else {
            // No checked row: every header figure reads 0.
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDisc.setText("0");
            tvPrice.setText("0");
            tvAmt.setText("0");
        }

    }


    /**
     * Sends the cart total and exchange rate as loadLoyaltyDtl and replaces loadLoylatyMode with
     * the reply. The header then sets the reply's finalvlu against totRAP and crts from
     * calculateHeaderData: finalvlu 1950, totRAP 2600 and crts 3 give 100×1950/2600 − 100 = −25
     * and 1950/3 = 650.
     */
    private void loadDetails(String totalAmount) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }

        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "loadLoyaltyDtl", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, totalAmount, userModel.result.userdtl.xrte));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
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
                                Gson gson = new Gson();
                                loadLoylatyMode = gson.fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                                // The header is rewritten only if a cart row is still flagged when
                                // the reply arrives; the plain averages are copied into the model
                                // beside the final ones for the detail screen.
                                if (loadLoylatyMode != null && isAnyCartSelected()) {
                                    double finalDisc = 100.0 * Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / totRAP - 100.0;
                                    double fianlAvg = Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts;
                                    tvNo.setText(String.valueOf(totSelected));
                                    tvCrts.setText(Globals.getFormatedDouble(crts));
                                    tvDisc.setText(Globals.getFormatedDouble(finalDisc));
                                    tvPrice.setText(Globals.getFormatedDouble(fianlAvg));
                                    // The amount is the reply's own string, shown without
                                    // Globals.getFormatedDouble.
                                    tvAmt.setText(loadLoylatyMode.result.finalvlu);
                                    loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                                    loadLoylatyMode.result.cts = String.valueOf(crts);
                                    loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                                    loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                                    loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                                    loadLoylatyMode.result.finalDisc = String.valueOf(finalDisc);
                                    loadLoylatyMode.result.finalAvg = String.valueOf(fianlAvg);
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
     * Same answer as totSelected > 0 after calculateHeaderData, but read from the flags directly.
     */
    private boolean isAnyCartSelected() {
        boolean isAny = false;
        for (SearchResultModel.Searchresultdtl bean : pktdtlList) {
            if (bean.isCartSelected) {
                isAny = true;
            }
        }
        return isAny;
    }

    /**
     * Checkbox counterpart of isAnyCartSelected, used by calculateHeaderDataForExcel.
     */
    private boolean isAnyCheckSelected() {
        boolean isAny = false;
        for (SearchResultModel.Searchresultdtl bean : pktdtlList) {
            if (bean.isCheckedSelected) {
                isAny = true;
            }
        }
        return isAny;
    }

    @Override
    public void AuctionClick(int position) {
        // clickedPosition is set first because the edit request reads it; the row's bidtype is the
        // key into the stored transaction map, so each row bids under its own process.
        clickedPosition = position;
        loadTransactionInfo(pktdtlList.get(clickedPosition).bidtype);
        doLoadToEditRequest();
    }

    /**
     * Takes the object stored under type in the saved transaction map. If the map does not parse
     * or lacks the key, the JSONException is printed and infoModel keeps what it held before,
     * which may be null.
     */
    private void loadTransactionInfo(String type) {
        JSONObject infoObject = null;
        try {
            JSONObject jsonObject1 = new JSONObject(preferences.getTransactionMap());
            infoObject = jsonObject1.getJSONObject(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (infoObject != null) {
            infoModel = new Gson().fromJson(infoObject.toString(), TransactionInfoModel.class);
        }
    }

    /**
     * Fetches the current bid for the clicked row with its quoted price and discount, seeds
     * defaultValue with reqRte and diffValue with reqDis for the step buttons, then opens the
     * popup. A non-SUCCESS status shows the message and no popup.
     */
    private void doLoadToEditRequest() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }

        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "loadToEditBid", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn, pktdtlList.get(clickedPosition).stockIdn, pktdtlList.get(clickedPosition).quot, pktdtlList.get(clickedPosition).quotDis));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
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
                                Gson gson = new Gson();
                                loadToEditBidModel = gson.fromJson(jsonObject.toString(), LoadToEditBidModel.class);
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
     * Holds the save-excel entry from onPrepareOptionsMenu so onOptionsItemSelected and emailExcel
     * can swap its icon.
     */
    private MenuItem menuItem;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        System.out.println("inside on prepare " + menu.findItem(R.id.action_save_excel));
        // The menu must contain action_save_excel; it is made visible on every preparation.
        menuItem = menu.findItem(R.id.action_save_excel);
        menuItem.setVisible(true);
    }

    /**
     * Select-all state for the save-excel entry; a successful export resets it to false.
     */
    private boolean isAllChecked = false;

    /**
     * Toggles the check flag on every row, flips the icon to match and recomputes the header
     * totals. With an empty list the flag is left as it was. The method returns true for every
     * item, not only this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // This entry only toggles the checkboxes; the export itself is sent by the tv_export_excel
        // button.
        if (id == R.id.action_save_excel) {

            System.out.println("save excel clicked" + new Gson().toJson(pktdtlList));

            if (!isAllChecked) {
                for (int i = 0; i < pktdtlList.size(); i++) {
                    isAllChecked = true;
                    pktdtlList.get(i).isCheckedSelected = true;
                    adapter.notifyDataSetChanged();
                    System.out.println("clicked " + i + " >>>> " + isAllChecked);
                }
            } else {
                for (int i = 0; i < pktdtlList.size(); i++) {
                    isAllChecked = false;
                    pktdtlList.get(i).isCheckedSelected = false;
                    adapter.notifyDataSetChanged();
                    System.out.println("clicked " + i + " >>>> " + isAllChecked);
                }
            }

            menuItem.setIcon(isAllChecked ? R.drawable.ic_checkbox_cheked_white : R.drawable.ic_checkbox_white);
            calculateHeaderDataForExcel();
        }

        return true;
    }


    /**
     * Builds the bid popup for clickedPosition from loadToEditBidModel. Back and outside taps do
     * not close it, so the ways out are Cancel, a successful Save and a successful Remove, each of
     * which stops the timer.
     */
    private void showRatePopup() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvRap = (TextView) dialog.findViewById(R.id.tv_rap);
        tvDiscDialog = (TextView) dialog.findViewById(R.id.tv_disc);
        tvDiscMinus = (TextView) dialog.findViewById(R.id.tv_disc_minus);
        tvDiscPlus = (TextView) dialog.findViewById(R.id.tv_disc_plus);
        tvPriceDialog = (TextView) dialog.findViewById(R.id.tv_price);
        tvPriceMinus = (TextView) dialog.findViewById(R.id.tv_price_minus);
        tvPricePlus = (TextView) dialog.findViewById(R.id.tv_price_plus);
        TextView tvRemove = (TextView) dialog.findViewById(R.id.tv_remove);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvSave = (TextView) dialog.findViewById(R.id.tv_save);
        tvTimer = (TextView) dialog.findViewById(R.id.tv_timer);
        edtDisc = (EditText) dialog.findViewById(R.id.edt_disc);
        edtPrice = (EditText) dialog.findViewById(R.id.edt_price);
        // Limits and steps start from 0 on each opening; defaultValue and diffValue were already
        // seeded by doLoadToEditRequest.
        diff = 0;
        jump = 0;
        minLimit = 0;
        maxLimit = 0;
        UserModel.Transactioninfo info = userModel.result.transactioninfo;
        LoadToEditBidModel.Result result = loadToEditBidModel.result;
        // The bid's own deleteallowed wins over the user-level eb setting; Remove shows only when
        // deletion is "Y" and bidexists parses to a non-zero number.
        String deleteAllow = result.deleteallowed != null ? result.deleteallowed : info.eb.deleteallowed;
        if (deleteAllow.equals("Y")) {
            tvRemove.setVisibility(View.VISIBLE);
            if (Globals.getDoubleValue(result.bidexists) == 0) {
                tvRemove.setVisibility(View.GONE);
            } else {
                tvRemove.setVisibility(View.VISIBLE);
            }
        } else {
            tvRemove.setVisibility(View.GONE);
        }
        double upby = 0, downby = 0;
        String applyOn = "";
        // Defaults when the reply omits them: diff 0 for a null or empty diffpct, downby and upby
        // 6, applyOn "price". A row whose benchmarkRte is "1" always gets downby 6.
        if (result != null) {
            if (result.diffpct != null && !result.diffpct.isEmpty()) {
                diff = (Globals.getDoubleValue(result.diffpct));
            } else {
                diff = 0;
            }
            downby = result.downby != null ? Globals.getDoubleValue(result.downby) : 6;
            downby = pktdtlList.get(clickedPosition).benchmarkRte.equals("1") ? 6 : downby;
            upby = result.upby != null ? Globals.getDoubleValue(result.upby) : 6;
            applyOn = result.applyon != null ? result.applyon : "price";
        }
        // actualValue is the base for the step size and bounds: the benchmark rate when applyOn is
        // "rap", leaving only the discount buttons, otherwise the quoted price, leaving only the
        // price buttons.
        double actualValue = 0;
        if (applyOn.equals("rap")) {
            actualValue = Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
        } else {
            actualValue = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }
        // With no step percentage all buttons hide and both fields accept typing. Otherwise typing
        // is blocked and the buttons move values by jump, from Globals.getPercentageValue of
        // actualValue and diff. Save uses this focusable state to choose how it validates.
        if (diff == 0) {
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            edtDisc.setFocusable(true);
            edtPrice.setFocusable(true);
        } else {
            edtDisc.setFocusable(false);
            edtPrice.setFocusable(false);
            jump = Globals.getPercentageValue(actualValue, diff);
        }
        // Missing start or end means time over, with Save and the buttons hidden. If either is
        // positive, a start at or below 0 shows the end countdown with Save available and a
        // positive start shows the start countdown with Save hidden. Both at or below 0 is also
        // time over.
        if (result.startDateTime == null || result.endDateTime == null || result.startDateTime.isEmpty() || result.endDateTime.isEmpty()) {
            tvTimer.setText("Time Over");
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDiscDialog.setFocusable(false);
            tvPriceDialog.setFocusable(false);
        } else if (Globals.getDoubleValue(result.startDateTime) > 0 || Globals.getDoubleValue(result.endDateTime) > 0) {
            try {
                if (Long.parseLong(result.startDateTime) <= 0) {
                    tvTimer.setText("End: " + Globals.getCountDown(result.endDateTime));
                } else {
                    tvTimer.setText("Start:" + Globals.getCountDown(result.startDateTime));
                    tvSave.setVisibility(View.GONE);
                    tvDiscPlus.setVisibility(View.INVISIBLE);
                    tvPricePlus.setVisibility(View.INVISIBLE);
                    tvDiscMinus.setVisibility(View.INVISIBLE);
                    tvPriceMinus.setVisibility(View.INVISIBLE);
                    tvDiscDialog.setFocusable(false);
                    tvPriceDialog.setFocusable(false);
                }
            } catch (NumberFormatException e) {

            }
            // The timer starts whenever either time was positive, even if Long.parseLong rejected
            // the start above and left the text unset.
            setTimerForTextViewTImer();
        } else {
            tvTimer.setText("Time Over");
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDiscDialog.setFocusable(false);
            tvPriceDialog.setFocusable(false);
        }

        // minLimit = quot − getPercentageValue(actualValue, downby) and maxLimit = quot +
        // getPercentageValue(actualValue, upby). Both branches compute the same thing, so applyOn
        // changes the bounds only through actualValue.
        if (applyOn.equals("price")) {
            minLimit = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot) - Globals.getPercentageValue(actualValue, downby);
            maxLimit = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot) + Globals.getPercentageValue(actualValue, upby);
        } else {
            minLimit = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot) - Globals.getPercentageValue(actualValue, downby);
            maxLimit = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot) + Globals.getPercentageValue(actualValue, upby);
        }

        if (loadToEditBidModel != null) {
            // The edit fields open on the current request (reqDis, reqRte), while the labels show
            // the quoted discount and price that every reset falls back to.
            tvHeader.setText(loadToEditBidModel.result.print);
            tvTitle.setText(pktdtlList.get(clickedPosition).sh + " | " + pktdtlList.get(clickedPosition).crtwt + " " + pktdtlList.get(clickedPosition).co + " " + pktdtlList.get(clickedPosition).pu + " | " + pktdtlList.get(clickedPosition).ct + " - " + pktdtlList.get(clickedPosition).po + " - " + pktdtlList.get(clickedPosition).sy + " | " + pktdtlList.get(clickedPosition).fl);
            tvRap.setText(pktdtlList.get(clickedPosition).benchmarkRte);
            tvDiscDialog.setText(pktdtlList.get(clickedPosition).quotDis);
            tvPriceDialog.setText(pktdtlList.get(clickedPosition).quot);
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);

        }


        // Done on the discount field: an empty value resets to the quoted discount; otherwise it
        // becomes a price through discToPrice, which must lie within minLimit..maxLimit or both
        // fields reset to the quoted values. Other editor actions return false and keep the
        // default handling.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        double discToPrice = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(discToPrice));
                        if (discToPrice < minLimit || discToPrice > maxLimit) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(), "Please enter valid value");
                        } else {
                            edtPrice.setText(Globals.getFormatedDouble(discToPrice));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Done on the price field: the typed price itself is range-checked, and a valid one
        // rewrites the discount through priceToDisc.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        double valuePrice = Globals.getDoubleValue(edtPrice.getText().toString());
                        if (valuePrice < minLimit || valuePrice > maxLimit) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(), "Please enter valid value");
                        } else {
                            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Rows with rapRte "1" may not step the discount down. Otherwise diffValue drops by diff
        // and defaultValue by jump, and both are undone if defaultValue falls below minLimit. The
        // shown price is recomputed from the discount field, not taken from defaultValue.
        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pktdtlList.get(clickedPosition).rapRte.equals("1")) {
                    Toast.makeText(getActivity(), "please enter value greater than min", Toast.LENGTH_LONG).show();
                } else {
                    diffValue -= diff;
                    defaultValue -= jump;
                    if (defaultValue < minLimit) {
                        diffValue += diff;
                        defaultValue += jump;
                        Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                    }
                    edtDisc.setText(String.valueOf(diffValue));

                    edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
                }
            }
        });
        // Mirror of the discount minus button, undoing both steps when defaultValue would pass
        // maxLimit; this side has no rapRte check.
        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diffValue += diff;
                defaultValue += jump;
                if (defaultValue > maxLimit) {
                    diffValue -= diff;
                    defaultValue -= jump;
                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));

                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
            }
        });
        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("default value minus " + defaultValue);
                System.out.println("default jump minus " + loadToEditBidModel.result.reqRte);
                System.out.println("default minus " + pktdtlList.get(clickedPosition).quot);


                // For rate-"1" rows, the price cannot be stepped down once it is at or below the
                // quoted price. An empty field counts as below it.
                if (pktdtlList.get(clickedPosition).rapRte.equals("1") && (TextUtils.isEmpty(edtPrice.getText().toString().trim()) || Float.parseFloat(edtPrice.getText().toString().trim()) <= Float.parseFloat(pktdtlList.get(clickedPosition).quot))) {
                    Toast.makeText(getActivity(), "Lower side bidding not allowed ", Toast.LENGTH_LONG).show();
                } else {
                    // Steps the price down by jump and undoes the step below minLimit. With
                    // defaultValue 1000, jump 20 and minLimit 950 it goes 980, 960, then stays at
                    // 960 with a warning.
                    defaultValue -= jump;
                    if (defaultValue < minLimit) {
                        defaultValue += jump;
                        Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                    }
                    edtPrice.setText(Globals.getFormatedDouble(defaultValue));

                    edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                }
            }
        });
        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the price up by jump, undoing it above maxLimit, shows it and derives the
                // discount from the new price.
                defaultValue += jump;
                if (defaultValue > maxLimit) {
                    defaultValue -= jump;
                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));

                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            }
        });
        // Save validates in one of two modes chosen by whether the discount field accepts typing;
        // in both, a failed check resets the fields to the quoted values and shows one alert, and
        // success sends the bid, stops the timer and closes the dialog.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("inside save click" + edtPrice.getText().toString());
                System.out.println("clicked " + (tvDiscPlus.getVisibility() == View.VISIBLE));
                System.out.println("clicked " + edtDisc.isFocusable());
                // Step mode: the discount field drives the price, so the price field is
                // overwritten from discToPrice before the range check, and the discount is then
                // re-derived from that price.
                if (!edtDisc.isFocusable()) {
                    boolean isError = false;
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        isError = true;
                    }
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        isError = true;
                    }
                    if (!isError) {
                        double discToPrice = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(discToPrice));
                        if (discToPrice < minLimit || discToPrice > maxLimit) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            isError = true;
                        } else {
                            edtPrice.setText(Globals.getFormatedDouble(discToPrice));
                        }
                    }
                    if (!isError) {
                        System.out.println("inside !isError");
                        double valuePrice = Globals.getDoubleValue(edtPrice.getText().toString());
                        if (valuePrice < minLimit || valuePrice > maxLimit) {
                            System.out.println("inside !isError if");
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            isError = true;
                        } else {
                            System.out.println("inside !isError else" + Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                        }
                    }

                    if (isError) {
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        doAddBidRequest(infoModel);
                        System.out.println("add bid " + String.valueOf(dataTrnsDTLLIst()));
                        stopTimer();
                        dialog.dismiss();
                    }
                } else {
                    // Typing mode: checkConditions first validates the focused field and derives
                    // the other; if neither field has focus it returns false and Save does
                    // nothing, with no alert.
                    boolean isError = false;
                    if (checkConditions()) {
                        if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            isError = true;
                        }
                        if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            isError = true;
                        }
                        if (!isError) {

                            double discToPrice = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                            edtPrice.setText(Globals.getFormatedDouble(discToPrice));
                            if (discToPrice < minLimit || discToPrice > maxLimit) {
                                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                                isError = true;
                            } else {
                                edtPrice.setText(Globals.getFormatedDouble(discToPrice));
                            }
                        }
                        if (!isError) {
                            System.out.println("inside !isError");
                            double valuePrice = Globals.getDoubleValue(edtPrice.getText().toString());
                            if (valuePrice < minLimit || valuePrice > maxLimit) {
                                System.out.println("inside !isError if");
                                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                                isError = true;
                            } else {
                                System.out.println("inside !isError else" + Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                            }
                        }

                        if (isError) {
                            Globals.showAlertDialog(getActivity(), "Please enter valid value");
                        } else {
                            doAddBidRequest(infoModel);
                            System.out.println("add bid " + String.valueOf(dataTrnsDTLLIst()));
                            stopTimer();
                            dialog.dismiss();
                        }
                    }
                }

            }
        });
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only if the cancel call succeeds; otherwise the server message
                // is shown and the popup stays.
                doRemoveRequest(true);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer is stopped before dismissal so its ticks stop updating the popup's
                // views.
                stopTimer();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The focused field is the one the user typed into, so it is validated and the other derived
     * from it: price focus derives the discount, discount focus derives the price.
     */
    private boolean checkConditions() {
        if (edtPrice.hasFocus()) {
            return setDiscount();
        } else if (edtDisc.hasFocus()) {
            return setPrice();
        }
        return false;
    }

    /**
     * Checks the price against minLimit..maxLimit and writes the matching discount; an empty price
     * resets only the price, an out-of-range one resets both, and either failure shows an alert
     * and returns false.
     */
    private boolean setDiscount() {
        if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        }
        double valuePrice = Globals.getDoubleValue(edtPrice.getText().toString());
        if (valuePrice < minLimit || valuePrice > maxLimit) {
            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        } else {
            System.out.println("discount is yolo " + Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            return true;
        }
    }

    /**
     * Mirror of setDiscount: turns the discount into a price with discToPrice, range-checks that
     * price, and either keeps it or resets both fields.
     */
    private boolean setPrice() {
        if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        }
        double discToPrice = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
        edtPrice.setText(Globals.getFormatedDouble(discToPrice));
        if (discToPrice < minLimit || discToPrice > maxLimit) {
            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        } else {
            System.out.println("pricce is yolo " + Globals.getFormatedDouble(discToPrice));
            edtPrice.setText(Globals.getFormatedDouble(discToPrice));
            return true;
        }
    }


    /**
     * Counts the bidding window down on the UI thread once a second, the first tick one second
     * after the popup opens, skipping ticks when the fragment has no activity. Each tick subtracts
     * 1000 from the stored times, so they count milliseconds.
     */
    private void setTimerForTextViewTImer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception in a tick, such as a time that is not a whole number,
                            // is swallowed and that tick changes nothing.
                            try {
                                long startTime = Long.parseLong(loadToEditBidModel.result.startDateTime) - 1000;
                                loadToEditBidModel.result.startDateTime = String.valueOf(startTime);
                                // While the start is positive both times run down and the popup
                                // stays locked. Start 2500 and end 10000 become 1500 and 9000,
                                // then 500 and 8000; the third tick drops start to −500, only end
                                // moves to 7000, and the End countdown shows with Save.
                                if (startTime > 0) {
                                    loadToEditBidModel.result.endDateTime = String.valueOf(Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                                    tvTimer.setText("Start:" + Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                                    tvSave.setVisibility(View.GONE);
                                    tvDiscPlus.setVisibility(View.INVISIBLE);
                                    tvPricePlus.setVisibility(View.INVISIBLE);
                                    tvDiscMinus.setVisibility(View.INVISIBLE);
                                    tvPriceMinus.setVisibility(View.INVISIBLE);
                                    tvDiscDialog.setFocusable(false);
                                    tvPriceDialog.setFocusable(false);
                                    tvSave.getParent().requestLayout();
                                    ((LinearLayout) tvSave.getParent()).invalidate();
                                } else {
                                    long endTime = Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000;
                                    loadToEditBidModel.result.endDateTime = String.valueOf(endTime);
                                    if (endTime > 0) {
                                        tvTimer.setText("End: " + Globals.getCountDown(loadToEditBidModel.result.endDateTime));
                                        // The parent row is asked to lay out again and is switched
                                        // GONE then VISIBLE in the same tick, so it redraws with
                                        // Save visible.
                                        tvSave.getParent().requestLayout();
                                        ((LinearLayout) tvSave.getParent()).setVisibility(View.GONE);
                                        ((LinearLayout) tvSave.getParent()).invalidate();
                                        tvSave.setVisibility(View.VISIBLE);
                                        ((LinearLayout) tvSave.getParent()).setVisibility(View.VISIBLE);
                                        tvDiscDialog.setFocusable(true);
                                        tvPriceDialog.setFocusable(true);
                                    } else {
                                        // When the end reaches 0 the popup locks and the timer
                                        // stops itself.
                                        tvTimer.setText("Time Over");
                                        tvSave.setVisibility(View.GONE);
                                        tvDiscPlus.setVisibility(View.INVISIBLE);
                                        tvPricePlus.setVisibility(View.INVISIBLE);
                                        tvDiscMinus.setVisibility(View.INVISIBLE);
                                        tvPriceMinus.setVisibility(View.INVISIBLE);
                                        tvDiscDialog.setFocusable(false);
                                        tvPriceDialog.setFocusable(false);
                                        stopTimer();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and
     * setTimerForTextViewTImer creates a fresh one; a second stopTimer call does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels the clicked row's transaction under the processIdn last loaded, without showing the
     * busy indicator. From the popup a success closes it; from the cart or like buttons it
     * refreshes the count and header. Other statuses show the server message.
     */
    private void doRemoveRequest(final boolean isFromDialog) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }

        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "cancel", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getRemoveParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, pktdtlList.get(clickedPosition).stockIdn, userModel.result.userdtl.xrte));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                if (isFromDialog) {
                                    if (dialog != null) {
                                        stopTimer();
                                    }
                                    dialog.dismiss();

                                } else {
                                    doGetCountRequest();
                                }
                            } else {

                                try {
                                    Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (Exception e) {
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
     * Sends the popup's values for the clicked row as an issuePackets bid, using the infoModel
     * passed in, which shadows the field of the same name. SUCCESS stops the timer and closes the
     * popup; the server message is shown for any reply with a body.
     */
    private void doAddBidRequest(TransactionInfoModel infoModel) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }

        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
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
     * One-element array for clickedPosition, shaped like getDataTrnsDtlList's entries. The
     * requested rate and discount come from the popup's edit fields once a popup has been built in
     * this fragment, also when the cart or like buttons use this list, and are empty before that.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, pktdtlList.get(clickedPosition).exh_rte);
        jsonObject.addProperty(Constants.QTY, "1");
        jsonObject.addProperty(Constants.WEIGHT, pktdtlList.get(clickedPosition).crtwt);
        jsonObject.addProperty(Constants.RTE, pktdtlList.get(clickedPosition).benchmarkRte);
        jsonObject.addProperty(Constants.QUOT, pktdtlList.get(clickedPosition).quot);

        jsonObject.addProperty(Constants.REQ_RTE, edtPrice == null ? "" : edtPrice.getText().toString());
        jsonObject.addProperty(Constants.REQ_DIS, edtDisc != null ? edtDisc.getText().toString() : "");
        jsonObject.addProperty(Constants.STOCK_IDN, pktdtlList.get(clickedPosition).stockIdn);
        jsonObject.addProperty(Constants.STOCK_STATUS, pktdtlList.get(clickedPosition).status);
        jsonArray.add(jsonObject);
        return jsonArray;
    }


    /**
     * price = benchmarkRte × exh_rte × (disc + 100) / 100; benchmarkRte 1000, exh_rte 1 and disc
     * −25 give 1000 × 1 × 75/100 = 750.
     */
    private double discToPrice(double disc) {
        double value = ((Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte)) * ((disc + 100) / 100));
        Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return value;
    }

    /**
     * Inverse of discToPrice: 750 with benchmarkRte 1000 and exh_rte 1 gives 100 × 750/1000 − 100
     * = −25. A zero rate product makes the double division give Infinity or NaN rather than throw.
     */
    private double priceToDisc(double price) {
        double value = (100.0 * price / (Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte))) - 100.0;
        Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return value;
    }

    @OnClick(R.id.ly_header)
    public void onViewClicked() {
        // Opens the calculation details only when the last header calculation counted a row,
        // passing the summary built by that calculation or replaced by loadDetails.
        if (totSelected > 0) {
            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("loyaltyModel", loadLoylatyMode));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; loading is driven by onCreateView and init, not by visibility.
        if (isVisibleToUser) {
            Log.e("SearchREsultFragment", "setUserVisibleHint");
        }
    }

    MyReceiver receiver;
    /**
     * Matches the download-completion broadcast; built in onCreate and used when onResume
     * registers the receiver.
     */
    IntentFilter intentFilter;

    /**
     * Rebuilds the search offline from the filter choices stored in Realm. Each selected
     * PRPListModel attribute adds conditions from its selected children, and conditions for
     * different attributes are chained, which Realm joins with AND. With no selected attribute
     * nothing loads and the screen stays as it was.
     */
    private void setOfflineItems() {
        RealmResults<PRPListModel> prpList = realm.where(PRPListModel.class).equalTo(Constants.ISSELECTED, true).findAll();
        if (!prpList.isEmpty()) {
            RealmResults<DiamondModel> finalList = null;
            RealmQuery<DiamondModel> query = realm.where(DiamondModel.class);
            for (PRPListModel parentData : prpList) {
                RealmResults<PRPListChildModel> childData = realm.where(PRPListChildModel.class).equalTo("attr", parentData.getAttr()).equalTo(Constants.ISSELECTED, true).findAll();
                boolean isString = false;
                for (int i = 0; i < childData.size(); i++) {
                    PRPListChildModel childModel = childData.get(i);
                    // Type "c": the children's print values form one OR group. Children "A" and
                    // "B" for attribute x give (x == "A" OR x == "B"); the first child opens the
                    // group and the last closes it.
                    if (parentData.getDataType().equals("c")) {
                        query = isString ? query.or() : query.beginGroup();
                        isString = true;
                        query.equalTo(parentData.getAttr(), childModel.getPrint());
                        if (i == childData.size() - 1) {
                            query.endGroup();
                        }
                    } else if (parentData.getDataType().equals("n")) {
                        String child = childModel.getTypedValueForT();
                        if (!TextUtils.isEmpty(child)) {
                            if (child.contains("@")) {
                                String childs[] = child.split("@");
                                if (childs.length > 0 && !TextUtils.isEmpty(childs[0])) {
                                    query.greaterThanOrEqualTo(parentData.getAttr(), Double.parseDouble(childs[0]));
                                }
                                if (childs.length > 1 && !TextUtils.isEmpty(childs[1])) {
                                    query.and().lessThanOrEqualTo(parentData.getAttr(), Double.parseDouble(childs[1]));
                                }
                            }
                        }
                    }

                }
            }
            finalList = query.findAll();
            System.out.println("Result Size ::::::::: " + finalList.size());
            // No matching stock shows the no-record view.
            if (finalList.size() == 0) {
                showNoRecordFound();
            } else {
                // Found rows become search-result beans so the adapter and the rest of the screen
                // treat them like server results; numeric fields are turned into strings with
                // String.valueOf.
                searchResultModel = new SearchResultModel();
                searchResultModel.status = "SUCCESS";
                searchResultModel.result = new SearchResultModel.Result();
                searchResultModel.result.searchresultdtl = new ArrayList<>();
                for (int i = 0; i < finalList.size(); i++) {
                    DiamondModel beanModel = finalList.get(i);
                    SearchResultModel.Searchresultdtl bean = new SearchResultModel.Searchresultdtl();
                    bean.vnm = beanModel.getVnm();
                    bean.measurement = beanModel.getMeasurement();
                    bean.plotimg = beanModel.getPlotimg();
                    bean.stockIdn = beanModel.getStockIdn();
                    bean.po = beanModel.getPo();
                    bean.dspStt = beanModel.getDspStt();
                    bean.grdl = beanModel.getGrdl();
                    bean.ro = beanModel.getRo();
                    bean.benchmarkRte = beanModel.getBenchmarkRte();
                    bean.ct = beanModel.getCt();
                    bean.cu = beanModel.getCu();
                    bean.inscription = beanModel.getInscription();
                    bean.lab = beanModel.getLab();
                    bean.fl = beanModel.getFl();
                    bean.it = beanModel.getIt();
                    bean.videosUrl = beanModel.getVideosUrl();
                    bean.bidtype = beanModel.getBidType();
                    bean.askingRte = beanModel.getAskingRte();
                    bean.certImage = beanModel.getCertImage();
                    bean.qtyOnHand = beanModel.getQtyOnHand();
                    bean.milky = beanModel.getMilky();
                    bean.stockImage = beanModel.getStockImage();
                    bean.sy = beanModel.getSy();
                    bean.ha = beanModel.getHa();
                    bean.transactiontype = beanModel.getTransactionType();
                    bean.pu = beanModel.getPu();
                    bean.stockType = beanModel.getStockType();
                    bean.nt = beanModel.getNt();
                    bean.ktsview = beanModel.getKtsview();
                    bean.sh = beanModel.getSh();
                    bean.co = beanModel.getCo();
                    bean.white = beanModel.getWhite();
                    bean.lw = beanModel.getLw();
                    bean.loc = beanModel.getLoc();
                    bean.sort = beanModel.getSort();
                    bean.certno = beanModel.getCertno();
                    bean.dspSttColor = beanModel.getDspSttColor();
                    bean.status = beanModel.getStatus();
                    bean.pktCode = beanModel.getPktCode();
                    bean.trfDte = beanModel.getTrfDte();
                    bean.tinge = beanModel.getTinge();
                    bean.typeiia = beanModel.getTypeiia();
                    bean.lab_comm = beanModel.getLab_comm();

                    bean.lrHalf = String.valueOf(beanModel.getLrHalf());
                    bean.ch = String.valueOf(beanModel.getCh());
                    bean.rapRte = String.valueOf(beanModel.getRapRte());
                    bean.quot = String.valueOf(beanModel.getQuot());
                    bean.weightOnHand = String.valueOf(beanModel.getWeightOnHand());
                    bean.ht = String.valueOf(beanModel.getHt());
                    bean.pa = String.valueOf(beanModel.getPa());
                    bean.quotDis = String.valueOf(beanModel.getQuotDis());
                    bean.ca = String.valueOf(beanModel.getCa());
                    bean.pd = String.valueOf(beanModel.getPd());
                    bean.dp = String.valueOf(beanModel.getDp());
                    bean.quotAmount = String.valueOf(beanModel.getQuotAmount());
                    bean.stP = String.valueOf(beanModel.getStP());
                    bean.tbl = String.valueOf(beanModel.getTbl());
                    bean.crtwt = String.valueOf(beanModel.getCrtwt());
                    searchResultModel.result.searchresultdtl.add(bean);
                }
                pktdtlList = searchResultModel.result.searchresultdtl;
                // Image base paths come from the first stored ImageDetailModel; with none an empty
                // Imagedtl is still attached, so imagedtl is never null after an offline load.
                RealmResults<ImageDetailModel> imgList = realm.where(ImageDetailModel.class).findAll();
                SearchResultModel.Imagedtl imagedtl = new SearchResultModel.Imagedtl();
                if (imgList != null && imgList.size() > 0) {
                    if (imgList.get(0) != null) {
                        imagedtl.heartImage = imgList.get(0).getHeartImage();
                        imagedtl.heart_image_D = imgList.get(0).getHeart_image_D();
                        imagedtl.plotimg = imgList.get(0).getPlotimg();
                        imagedtl.plotimg_D = imgList.get(0).getPlotimg_D();
                        imagedtl.videosUrl = imgList.get(0).getVideosUrl();
                        imagedtl.videos_url_D = imgList.get(0).getVideos_url_D();
                        imagedtl.certImage = imgList.get(0).getCertImage();
                        imagedtl.cert_image_D = imgList.get(0).getCert_image_D();
                        imagedtl.stockImage = imgList.get(0).getStockImage();
                        imagedtl.stock_image_D = imgList.get(0).getStock_image_D();
                    }
                }
                searchResultModel.result.imagedtl = imagedtl;
                if (pktdtlList != null && !pktdtlList.isEmpty()) {
                    hideNoRecordFound();
                    setAdapter();
                } else {
                    showNoRecordFound();
                }
            }

        }

    }

    /**
     * The "searchidn#" prefix is removed and the rest matched anywhere inside pktCode, since
     * Realm's like treats * as any run of characters: "searchidn#AB12" becomes "*AB12*". Matches
     * are converted as in setOfflineItems.
     */
    private void setOfflineSearchIdnItems() {
        String searchIdnText = searchIdn.replace("searchidn#", "");
        RealmQuery<DiamondModel> realmQuery = realm.where(DiamondModel.class).like("pktCode", "*" + searchIdnText + "*");
        RealmResults<DiamondModel> singleList = realmQuery.findAll();
        System.out.println("Result Size ::::::::: " + singleList.size());
        if (singleList.size() == 0) {
            showNoRecordFound();
        } else {
            searchResultModel = new SearchResultModel();
            searchResultModel.status = "SUCCESS";
            searchResultModel.result = new SearchResultModel.Result();
            searchResultModel.result.searchresultdtl = new ArrayList<>();
            for (int i = 0; i < singleList.size(); i++) {
                DiamondModel beanModel = singleList.get(i);
                SearchResultModel.Searchresultdtl bean = new SearchResultModel.Searchresultdtl();
                bean.vnm = beanModel.getVnm();
                bean.measurement = beanModel.getMeasurement();
                bean.plotimg = beanModel.getPlotimg();
                bean.stockIdn = beanModel.getStockIdn();
                bean.po = beanModel.getPo();
                bean.dspStt = beanModel.getDspStt();
                bean.grdl = beanModel.getGrdl();
                bean.ro = beanModel.getRo();
                bean.benchmarkRte = beanModel.getBenchmarkRte();
                bean.ct = beanModel.getCt();
                bean.cu = beanModel.getCu();
                bean.inscription = beanModel.getInscription();
                bean.lab = beanModel.getLab();
                bean.fl = beanModel.getFl();
                bean.it = beanModel.getIt();
                bean.videosUrl = beanModel.getVideosUrl();
                bean.bidtype = beanModel.getBidType();
                bean.askingRte = beanModel.getAskingRte();
                bean.certImage = beanModel.getCertImage();
                bean.qtyOnHand = beanModel.getQtyOnHand();
                bean.milky = beanModel.getMilky();
                bean.stockImage = beanModel.getStockImage();
                bean.sy = beanModel.getSy();
                bean.ha = beanModel.getHa();
                bean.transactiontype = beanModel.getTransactionType();
                // exh_rte is filled from the user's exchange rate; discToPrice and priceToDisc
                // multiply by it.
                bean.exh_rte = userModel.result.userdtl.xrte;
                bean.pu = beanModel.getPu();
                bean.stockType = beanModel.getStockType();
                bean.nt = beanModel.getNt();
                bean.ktsview = beanModel.getKtsview();
                bean.sh = beanModel.getSh();
                bean.co = beanModel.getCo();
                bean.white = beanModel.getWhite();
                bean.lw = beanModel.getLw();
                bean.loc = beanModel.getLoc();
                bean.sort = beanModel.getSort();
                bean.certno = beanModel.getCertno();
                bean.dspSttColor = beanModel.getDspSttColor();
                bean.status = beanModel.getStatus();
                bean.pktCode = beanModel.getPktCode();
                bean.trfDte = beanModel.getTrfDte();
                bean.tinge = beanModel.getTinge();
                bean.typeiia = beanModel.getTypeiia();
                bean.lab_comm = beanModel.getLab_comm();
                bean.lrHalf = String.valueOf(beanModel.getLrHalf());
                bean.ch = String.valueOf(beanModel.getCh());
                bean.rapRte = String.valueOf(beanModel.getRapRte());
                bean.quot = String.valueOf(beanModel.getQuot());
                bean.weightOnHand = String.valueOf(beanModel.getWeightOnHand());
                bean.ht = String.valueOf(beanModel.getHt());
                bean.pa = String.valueOf(beanModel.getPa());
                bean.quotDis = String.valueOf(beanModel.getQuotDis());
                bean.ca = String.valueOf(beanModel.getCa());
                bean.pd = String.valueOf(beanModel.getPd());
                bean.dp = String.valueOf(beanModel.getDp());
                bean.quotAmount = String.valueOf(beanModel.getQuotAmount());
                bean.stP = String.valueOf(beanModel.getStP());
                bean.tbl = String.valueOf(beanModel.getTbl());
                bean.crtwt = String.valueOf(beanModel.getCrtwt());
                searchResultModel.result.searchresultdtl.add(bean);
            }
            pktdtlList = searchResultModel.result.searchresultdtl;
            RealmResults<ImageDetailModel> imgList = realm.where(ImageDetailModel.class).findAll();
            SearchResultModel.Imagedtl imagedtl = new SearchResultModel.Imagedtl();
            if (imgList != null && imgList.size() > 0) {
                if (imgList.get(0) != null) {
                    imagedtl.heartImage = imgList.get(0).getHeartImage();
                    imagedtl.heart_image_D = imgList.get(0).getHeart_image_D();
                    imagedtl.plotimg = imgList.get(0).getPlotimg();
                    imagedtl.plotimg_D = imgList.get(0).getPlotimg_D();
                    imagedtl.videosUrl = imgList.get(0).getVideosUrl();
                    imagedtl.videos_url_D = imgList.get(0).getVideos_url_D();
                    imagedtl.certImage = imgList.get(0).getCertImage();
                    imagedtl.cert_image_D = imgList.get(0).getCert_image_D();
                    imagedtl.stockImage = imgList.get(0).getStockImage();
                    imagedtl.stock_image_D = imgList.get(0).getStock_image_D();
                }
            }
            searchResultModel.result.imagedtl = imagedtl;
            if (pktdtlList != null && !pktdtlList.isEmpty()) {
                hideNoRecordFound();
                setAdapter();
            } else {
                showNoRecordFound();
            }

        }

    }

    /**
     * Asks the server to build a spreadsheet from the checked rows and, on success, downloads it,
     * after which attachmentDownloadCompleteReceive shares the file. The request has fixed total,
     * header, source and form-name fields, stockDtl (an object keyed by stockIdn with each row's
     * prices and codes) and stockIdnList in list order.
     */
    private void emailExcel() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }

        ApiCall apiService = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        JSONObject json = new JSONObject();
        JsonObject requestString = new JsonObject();
        try {
            json.put("total", "Y");
            json.put("header", "N");
            json.put("source", "android");
            json.put("formNme", "mobileStockResult");
            JSONArray shareIdns = new JSONArray();
            StringBuilder idnBuilder = new StringBuilder();
            JSONObject jSONObjectShareIdn = new JSONObject();
            // With no checked row the request still goes out with an empty object and list. A
            // repeated stockIdn keeps only its last row in stockDtl, because JSONObject.put
            // replaces the key, but appears twice in stockIdnList.
            for (int i = 0; i < pktdtlList.size(); i++) {
                if (pktdtlList.get(i).isCheckedSelected) {
                    JSONObject jSONObjectIdn = new JSONObject();
                    jSONObjectIdn.put("quot", pktdtlList.get(i).quot);
                    jSONObjectIdn.put("status", pktdtlList.get(i).status);
                    jSONObjectIdn.put("exh_rte", pktdtlList.get(i).exh_rte);
                    jSONObjectIdn.put("pkt_code", pktdtlList.get(i).pktCode);
                    jSONObjectIdn.put("quot_dis", pktdtlList.get(i).quotDis);
                    jSONObjectIdn.put("stock_idn", pktdtlList.get(i).stockIdn);
                    jSONObjectIdn.put("asking_rte", pktdtlList.get(i).askingRte);
                    jSONObjectIdn.put("stock_type", pktdtlList.get(i).stockType);
                    jSONObjectIdn.put("quot_amount", pktdtlList.get(i).quotAmount);

                    jSONObjectShareIdn.put(pktdtlList.get(i).stockIdn, jSONObjectIdn);
                    shareIdns.put(pktdtlList.get(i).stockIdn);
                }
            }
            System.out.println("stiock dtss " + jSONObjectShareIdn);
            json.put("stockDtl", jSONObjectShareIdn);
            json.put("stockIdnList", shareIdns);
            System.out.println("json is " + json);
            JsonParser jsonParser = new JsonParser();
            // The org.json object is reparsed into the Gson JsonObject that getRequest takes; if
            // building failed, the empty JsonObject made above is sent.
            requestString = (JsonObject) jsonParser.parse(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<JsonObject> call = apiService.getRequest(userModel.result.clientkey, "saveToExcel", "application/json", "YOUR_API_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_excel_url), requestString);
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    System.out.println("jsonis " + response.body().getAsJsonPrimitive("status").toString().toLowerCase().equals("fail"));
                }
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                JSONObject jsonObject = new JSONObject();
                if (response.body() != null) {
                    try {
                        jsonObject = new JSONObject(response.body().toString());
                        // A "fail" status in any letter case shows the failure message; any other
                        // status counts as success.
                        if (jsonObject.getString("status").toLowerCase().equals("fail")) {
                            Gson gson = new Gson();
                            SaveExcelFailedResponse resp = gson.fromJson(response.body(), SaveExcelFailedResponse.class);
                            Toast.makeText(getActivity(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            SaveExcelResponse resp = gson.fromJson(response.body(), SaveExcelResponse.class);
                            Toast.makeText(getActivity(), resp.getMessage(), Toast.LENGTH_SHORT).show();

                            // filePath is set as the download starts, so the receiver can read it
                            // when the completion broadcast arrives.
                            filePath = Uri.parse(globals.downloadFile(resp.getLink()));

                            // After a successful export every checkbox is cleared and select-all
                            // reset; the header is not recomputed here.
                            isAllChecked = false;
                            for (int i = 0; i < pktdtlList.size(); i++) {
                                pktdtlList.get(i).isCheckedSelected = false;
                                adapter.notifyDataSetChanged();
                                System.out.println("clicked " + i + " >>>> " + isAllChecked);
                            }

                        }
                        // The icon is refreshed after both outcomes; it shows checked only if
                        // select-all was on and the export failed.
                        menuItem.setIcon(isAllChecked ? R.drawable.ic_checkbox_cheked_white : R.drawable.ic_checkbox_white);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    globals.showUnexpectedErrorToast(getActivity());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("onFailure " + t.getLocalizedMessage());
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }
}
