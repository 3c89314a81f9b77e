/*
 * Shows a server-loaded list of stones for one process, lets the user tick rows, and keeps a
 * header of totals in step with the ticks. Loading starts in init through doGetViewCartList. Every
 * tick change runs calculateHeaderData, which sums the ticked rows and then asks loadDetails for a
 * final value. That value fills the header and loadLoylatyMode, which the buy dialog and
 * CalculationDetailsActivity read. Row actions send issuePackets or cancel requests for the row at
 * clickedPosition, and the Excel export downloads a file that the download receiver then shares.
 */
package com.example.student.kapugems.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.example.student.kapugems.adapter.ViewCartAdapter;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.SaveExcelResponse;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.UserModel;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendedFragment extends Fragment implements ViewCartAdapter.OnItemClickListner {
    @BindView(R.id.rg_view_cart)
    RecyclerView rvList;
    @BindView(R.id.tv_hold)
    TextView tvHold;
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
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.avi)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_bottom_btn)
    LinearLayout lyBottomBtn;
    @BindView(R.id.ly_header)
    LinearLayout lyHeader;
    @BindView(R.id.view_buy)
    View viewBuy;
    @BindView(R.id.view_hold)
    View viewHold;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.tv_view_request)
    TextView tvViewRequest;

    /**
     * Set to this fragment in init and handed to the adapter, so row taps come back to
     * OnItemClick, onCartClicks, onCheckBoxClicks and onVideoClicked.
     */
    private ViewCartAdapter.OnItemClickListner onItemClickListner;


    /**
     * Starts as an empty list so the selection loops work before the first load. doGetViewCartList
     * then replaces it with the list parsed from each successful response, so other code must not
     * keep an old reference.
     */
    private List<SearchResultModel.Searchresultdtl> searchresultdtlList;
    private UserModel userModel;
    private ViewCartAdapter adapter;
    private Globals globals;
    /**
     * Selection totals are rebuilt from zero by calculateHeaderData on every call. totRAP is the
     * sum of benchmarkRte × crtwt over the ticked rows, and the averages stay 0 when nothing is
     * ticked.
     */
    private int totSelected = 0;
    private double totalAmnt = 0, crts = 0, avgDis = 0, avgPrice = 0, totRAP = 0;
    /**
     * Last successful list response. Its imagedtl supplies the base paths for image and video
     * links and the adapter's image data.
     */
    private SearchResultModel viewCartModel;
    private Preferences preferences;
    /**
     * Row index of the last cart or checkbox tap. dataTrnsDTLLIst and doRemoveRequest read it, so
     * it must be set before either request is built.
     */
    private int clickedPosition;
    /**
     * Decides whether a successful place-order response reloads the list. Only the buy path sets
     * it to true.
     */
    private boolean isBuy = false;
    /**
     * Comes from the fragment arguments and is sent with every list, add, order and remove
     * request.
     */
    private int processIdn = 0;
    IntentFilter intentFilter;
    private Uri filePath;
    private String printValue = "";

    /**
     * Filled by a successful loadDetails. The buy dialog reads its finalvlu, and onViewClicked()
     * passes it on with the header figures written into its result.
     */
    private LoadLoylatyModel loadLoylatyMode;
    /**
     * Tracks the select-all state so emailExcel can pick the menu icon after it clears all ticks.
     */
    private boolean isAllChecked = false;
    /**
     * Kept from onCreateOptionsMenu so the export callback can change the select-all icon outside
     * the menu callbacks.
     */
    private MenuItem menuItem;

    /**
     * Reacts to the download-complete action without checking which download finished, and shares
     * the file whose path emailExcel stored in filePath.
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

    public RecommendedFragment() {

    }

    /**
     * Packs the process id and title into the arguments under Constants.PROCESS_IDN and
     * "printValue", the same keys that onCreate reads back.
     */
    public static RecommendedFragment newInstance(int pageNo, String printValue) {
        RecommendedFragment fragment = new RecommendedFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.PROCESS_IDN, pageNo);
        args.putString("printValue", printValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            processIdn = getArguments().getInt(Constants.PROCESS_IDN);
            printValue = getArguments().getString("printValue");
        }
        // Built once here and reused each time onResume registers the receiver.
        intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle(printValue);

        View view = inflater.inflate(R.layout.fragment_view_cart, container, false);
        // Binding has to come before init, because init hides bound buttons and the load callbacks
        // use the bound views.
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes items that other menus added before inflating this fragment's menu, so only its
        // own select-all item shows.
        menu.clear();
        inflater.inflate(R.menu.recommanded_select_menu, menu);
        menuItem = menu.findItem(R.id.action_select_all);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:
                // The item's checked flag holds the current state. Tapping it flips every row's
                // tick to match, then refreshes the adapter and isAllChecked.
                if (item.isChecked()) {
                    item.setChecked(false);
                    item.setIcon(R.drawable.ic_checkbox_white);


                    for (SearchResultModel.Searchresultdtl searchResultdtl : searchresultdtlList) {
                        searchResultdtl.isCheckedSelected = false;
                    }
                    adapter.doRefresh(searchresultdtlList);
                    isAllChecked = false;
                } else {
                    item.setChecked(true);
                    item.setIcon(R.drawable.ic_checkbox_cheked_white);
                    for (SearchResultModel.Searchresultdtl searchResultdtl : searchresultdtlList) {
                        searchResultdtl.isCheckedSelected = true;
                    }
                    adapter.doRefresh(searchresultdtlList);
                    isAllChecked = true;
                }

                // Select-all only recomputes the totals. Unlike a single checkbox tap, it sends no
                // add request for the rows.
                calculateHeaderData();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onViewClicked() {
        // totSelected is the count from the last calculateHeaderData, so nothing opens until at
        // least one row has been counted.
        if (totSelected > 0) {
            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("loyaltyModel", loadLoylatyMode));
        }
    }

    @OnClick({R.id.tv_buy, R.id.tv_hold,R.id.tv_view_request, R.id.tv_export_excel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                // isValid is true only when some row is ticked, so an empty selection sends
                // nothing.
                if (isValid()) {
                    isBuy = true;
                    // Without a loyalty reply the local total stands in for the final value.
                    String finalValue = loadLoylatyMode != null ? String.valueOf(loadLoylatyMode.result.finalvlu) : String.valueOf(totalAmnt);
                    // The amount shown is the final value from the last loadDetails. The symbol is
                    // "$" when the user's xrte is "1", otherwise the rs string resource.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Kapu Gems")
                            .setMessage((userModel.result.userdtl.xrte.equals("1") ? "$" : getString(R.string.rs)) + finalValue + " Confirm to buy")
                            .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    doReQuestForPlaceOrder("wap");
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

                break;
            case R.id.tv_hold:
                // Hold and view request send the same place-order request with isBuy false, so a
                // success shows the message without reloading the list.
                if (isValid()) {
                    isBuy = false;
                    doReQuestForPlaceOrder("wh");
                }
                break;
            case R.id.tv_view_request:
                if (isValid()) {
                    isBuy = false;
                    doReQuestForPlaceOrder("wr");
                }
                break;
            case R.id.tv_export_excel:
                emailExcel();
                break;


        }
    }

    private void init() {
        // userModel must be read before the settings checks and before doGetViewCartList, which
        // builds its request from it.
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        userModel = new Preferences(getActivity()).getUserData();
        onItemClickListner = this;
        searchresultdtlList = new ArrayList<>();
        // Each setting that is not "1" hides its button, and hold and buy also hide their divider
        // views. With no settings object, every button stays visible.
        if (userModel.result.userSettings != null) {
            if (!userModel.result.userSettings.wh.equals("1")) {
                tvHold.setVisibility(View.GONE);
                viewHold.setVisibility(View.GONE);
            }
            if (!userModel.result.userSettings.wap.equals("1")) {
                tvBuy.setVisibility(View.GONE);
                viewBuy.setVisibility(View.GONE);
            }
            if (!userModel.result.userSettings.wr.equals("1")) {
                tvViewRequest.setVisibility(View.GONE);
            }
        }
        doGetViewCartList();
    }

    /**
     * Scans the whole list without stopping early. The result is true if at least one row is
     * ticked, and false for an empty list.
     */
    private boolean isValid() {
        boolean isValid = false;
        for (SearchResultModel.Searchresultdtl searchResultdtl : searchresultdtlList) {
            if (searchResultdtl.isCheckedSelected) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * The process id of a transaction key ("wap", "wh", "wr") from the login's transaction map; 0
     * when it is missing.
     */
    private int getProcessIdn(String key) {
        try {
            return new JSONObject(preferences.getTransactionMap()).getJSONObject(key).getInt("process_idn");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds one object per ticked row, in list order. Quantity is always "1", the requested rate
     * and discount are always empty strings, and the rate field carries benchmarkRte.
     */
    private JsonArray getDataTrnsDtlList() {
        JsonArray dataTrnsDTl = new JsonArray();
        for (SearchResultModel.Searchresultdtl searchResultdtl : searchresultdtlList) {
            if (searchResultdtl.isCheckedSelected) {
                JsonObject object = new JsonObject();
                object.addProperty(Constants.QUOT_EXH_RTE, searchResultdtl.exh_rte);
                object.addProperty(Constants.QTY, "1");
                object.addProperty(Constants.WEIGHT, searchResultdtl.crtwt);
                object.addProperty(Constants.RTE, searchResultdtl.benchmarkRte);
                object.addProperty(Constants.QUOT, searchResultdtl.quot);
                object.addProperty(Constants.REQ_RTE, "");
                object.addProperty(Constants.REQ_DIS, "");
                object.addProperty(Constants.STOCK_IDN, searchResultdtl.stockIdn);
                object.addProperty(Constants.STOCK_STATUS, searchResultdtl.status);
                dataTrnsDTl.add(object);
            }
        }
        return dataTrnsDTl;
    }

    private void doReQuestForPlaceOrder(String key) {
        // With no connection, nothing is sent and no indicator is started.
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // The body comes from getPlaceOrderParams with the process id, the user's ids and one
        // entry per ticked row from getDataTrnsDtlList.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets", "application/json",
                "YOUR_API_TOKEN", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getPlaceOrderParams(getProcessIdn(key), userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList()));


        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The indicator is stopped first so it is hidden whatever the body turns out to
                // be.
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("GetCount", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                // Only a successful buy reloads the list. On success or failure,
                                // the server's message is shown as a toast below.
                                if (isBuy) {
                                    doGetViewCartList();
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
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }

    private void doGetViewCartList() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // The status filter sent here is the split "all" entry that getStatusListValue builds from
        // the stored user data.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadSaleList", "application/json",
                "YOUR_API_TOKEN", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getRecommendedParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, processIdn, userModel.result.userdtl.xrte, getStatusListValue()));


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

                                // The old rows are cleared and the adapter told before the field
                                // is pointed at the newly parsed list.
                                if (searchresultdtlList != null)
                                    searchresultdtlList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                viewCartModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);
                                searchresultdtlList = viewCartModel.result.searchresultdtl != null ? viewCartModel.result.searchresultdtl : new ArrayList<SearchResultModel.Searchresultdtl>();
                                // A null or empty list in the response is shown the same way as a
                                // failed status, as the no-record view.
                                if (searchresultdtlList != null && !searchresultdtlList.isEmpty()) {
                                    hideNoRecordFound();
                                    setAdapter();
                                    calculateHeaderData();
                                } else {
                                    showNoRecordFound();
                                }
                            } else {
                                // A non-success status also clears the rows and hides the header
                                // and buttons before showing the server's message.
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
                // A network failure empties the list view as well as showing the error toast.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }

    /**
     * The adapter and layout manager are created only on the first successful load, with that
     * load's imagedtl. Later loads only pass the new list to doRefresh.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ViewCartAdapter(getActivity(), viewCartModel.result.imagedtl, onItemClickListner);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(searchresultdtlList);
    }

    private void hideNoRecordFound() {
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        lyBottomBtn.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Besides switching views, this clears the current list, so every selection check afterwards
     * sees no ticked rows.
     */
    private void showNoRecordFound() {
        if (searchresultdtlList != null) {
            searchresultdtlList.clear();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        lyHeader.setVisibility(View.GONE);
        lyBottomBtn.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
    }

    @Override
    public void OnItemClick(int position) {
        // Opens the detail screen for the tapped row with its stockIdn, the row itself and the
        // shared image data.
        setFragment(SearchResultDetailsFragment.newInstance(searchresultdtlList.get(position).stockIdn,searchresultdtlList.get(position), viewCartModel.result.imagedtl), "");
    }

    private void setFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The transaction adds rather than replaces, so this fragment stays under the detail
        // screen, and the back-stack entry returns to it.
        fragmentTransaction.add(R.id.mainFrame, fragment);
        fragmentTransaction.addToBackStack("root_fragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onCartClicks(int pos) {
        // The position is stored before the dialog so that doRemoveRequest, run from the Remove
        // button, sends that row's stockIdn.
        clickedPosition = pos;
        searchresultdtlList.get(pos).isCartSelected = !searchresultdtlList.get(pos).isCartSelected;
        adapter.notifyDataSetChanged();
        new AlertDialog.Builder(getActivity())
                .setTitle("Kapu Gems")
                .setMessage("Are you sure ? You want to remove this diamond from cart.")
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doRemoveRequest();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onCheckBoxClicks(int pos) {
        // Ticking a row sends an add request for just that row, and the totals are recomputed when
        // it succeeds. Unticking recomputes the totals at once with no request.
        clickedPosition = pos;
        searchresultdtlList.get(pos).isCheckedSelected = !searchresultdtlList.get(pos).isCheckedSelected;
        adapter.notifyDataSetChanged();
        if (searchresultdtlList.get(pos).isCheckedSelected) {
            doAddToCartCall();
        } else {
            calculateHeaderData();
        }
    }

    @Override
    public void onVideoClicked(int position, boolean isDiamondVideo) {
        if (isDiamondVideo) {
            // With no imagedtl there is no base path to build a link from, so the no-connection
            // dialog is shown instead.
            if (viewCartModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), DiamondWebActivity.class);
                // The link is the imagedtl base for videos joined with the row's own videosUrl.
                // The image branch below joins the two certImage values in the same way.
                intent.putExtra(Constants.DIAMOND_WEB_PATH, viewCartModel.result.imagedtl != null ? viewCartModel.result.imagedtl.videosUrl + searchresultdtlList.get(position).videosUrl : "");
                intent.putExtra(Constants.IMAGE_MODEL, viewCartModel.result.imagedtl);
                intent.putExtra("DiamondDetails", viewCartModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        } else {
            if (viewCartModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, viewCartModel.result.imagedtl != null ? viewCartModel.result.imagedtl.certImage + searchresultdtlList.get(position).certImage : "");
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, searchresultdtlList.get(position).certImage);
                intent.putExtra(Constants.IMAGE_MODEL, viewCartModel.result.imagedtl);
                intent.putExtra("DiamondDetails", viewCartModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        }
    }

    private void doAddToCartCall() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // Uses the same issuePackets action as placing an order, but with getAddBidParams and a
        // single entry built from clickedPosition.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets", "application/json",
                "YOUR_API_TOKEN", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getAddBidParams(processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));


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
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                // Totals are recomputed only after the server accepts the add. On
                                // a non-success status, the row stays ticked in the list and only
                                // the message is shown.
                                calculateHeaderData();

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
     * For example, two ticked rows with quotAmount 900 and 1000, crtwt 1.0 and 0.5 and
     * benchmarkRte 1000 and 2000 give totalAmnt 1900, crts 1.5 and totRAP 2000. avgDis is then
     * 1900×100/2000−100 = −5 and avgPrice is 1900/1.5 ≈ 1266.67.
     */
    private void calculateHeaderData() {
        totSelected = 0;
        totalAmnt = 0;
        crts = 0;
        avgDis = 0;
        avgPrice = 0;
        totRAP = 0;
        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (searchresultdtlList.get(i).isCheckedSelected) {
                totSelected++;
                totalAmnt += Globals.getDoubleValue(searchresultdtlList.get(i).quotAmount);
                crts += Globals.getDoubleValue(searchresultdtlList.get(i).crtwt);
                totRAP += Globals.getDoubleValue(searchresultdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(i).crtwt);
            }

        }
        // The averages are worked out only when something is ticked, which avoids dividing by a
        // zero crts or totRAP.
        if (totSelected != 0) {
            avgDis = (totalAmnt * 100) / totRAP - 100;
            avgPrice = totalAmnt / crts;
        }

        // With a selection, the header is filled later by the loadDetails callback. Without one,
        // every field is reset to "0" here.
        if (isAnyCartSelected()) {
            loadDetails(String.valueOf(totalAmnt));
        } else {
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDisc.setText("0");
            tvPrice.setText("0");
            tvAmt.setText("0");
        }
    }


    /**
     * Gives the same answer as isValid: true if any row is ticked, scanning the whole list.
     */
    private boolean isAnyCartSelected() {
        boolean isSelected = false;
        for (SearchResultModel.Searchresultdtl searchResultdtl :
                searchresultdtlList) {
            if (searchResultdtl.isCheckedSelected) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * The argument is totalAmnt as a string. The server replies with finalvlu, the value that the
     * header and buy dialog show.
     */
    private void loadDetails(String s) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadLoyaltyDtl", "application/json",
                "YOUR_API_TOKEN", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, s, userModel.result.userdtl.xrte));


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
                                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                                // The selection is checked again because ticks may have changed
                                // while the request was in flight. If none remain, the header is
                                // left as it was.
                                if (loadLoylatyMode != null && isAnyCartSelected()) {
                                    // The final discount and average use finalvlu in place of
                                    // totalAmnt. With finalvlu 1800, totRAP 2000 and crts 1.5,
                                    // that gives 1800×100/2000−100 = −10 and 1800/1.5 = 1200.
                                    double finalDisc = (Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) * (100)) / totRAP - 100;
                                    double finalAvgPrice = Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts;
                                    tvNo.setText(String.valueOf(totSelected));
                                    tvCrts.setText(Globals.getFormatedDouble(crts));
                                    tvDisc.setText(Globals.getFormatedDouble(finalDisc));
                                    tvPrice.setText(Globals.getFormatedDouble(finalAvgPrice));
                                    tvAmt.setText(loadLoylatyMode.result.finalvlu);
                                    // Copies both the summed figures and the final figures into
                                    // the model, so CalculationDetailsActivity receives them all
                                    // in one object.
                                    loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                                    loadLoylatyMode.result.cts = String.valueOf(crts);
                                    loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                                    loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                                    loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                                    loadLoylatyMode.result.finalDisc = String.valueOf(finalDisc);
                                    loadLoylatyMode.result.finalAvg = String.valueOf(finalAvgPrice);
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

    private void doRemoveRequest() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // Removes only the row at clickedPosition, identified by its stockIdn and sent with the
        // user's xrte.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "cancel", "application/json",
                "YOUR_API_TOKEN", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getRemoveParams(processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchresultdtlList.get(clickedPosition).stockIdn, userModel.result.userdtl.xrte));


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
                                // After a successful cancel the whole list is reloaded rather than
                                // the row being removed locally, so rows and totals come from the
                                // server.
                                doGetViewCartList();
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
     * Builds the same field layout as getDataTrnsDtlList, but always holds exactly one object, for
     * the row at clickedPosition.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray dataTrnsDTl = new JsonArray();

        JsonObject object = new JsonObject();
        object.addProperty(Constants.QUOT_EXH_RTE, searchresultdtlList.get(clickedPosition).exh_rte);
        object.addProperty(Constants.QTY, "1");
        object.addProperty(Constants.WEIGHT, searchresultdtlList.get(clickedPosition).crtwt);
        object.addProperty(Constants.RTE, searchresultdtlList.get(clickedPosition).benchmarkRte);
        object.addProperty(Constants.QUOT, searchresultdtlList.get(clickedPosition).quot);
        object.addProperty(Constants.REQ_RTE, "");
        object.addProperty(Constants.REQ_DIS, "");
        object.addProperty(Constants.STOCK_IDN, searchresultdtlList.get(clickedPosition).stockIdn);
        object.addProperty(Constants.STOCK_STATUS, searchresultdtlList.get(clickedPosition).status);
        dataTrnsDTl.add(object);


        return dataTrnsDTl;
    }

    // Splits the comma separated value of the "all" status entry into a JSON array
    private JsonArray getStatusListValue() {
        // If several entries have the key "all", the last one wins. If none do, splitting the
        // empty default gives a one-element array holding an empty string.
        JsonArray statusArray = new JsonArray();
        List<String> statusStringList = new ArrayList<>();
        String statusList = "";
        for (UserModel.Statuslist statuslist : userModel.result.statuslist) {
            if (statuslist.key.equals("all")) {
                statusList = statuslist.value;
            }
        }
        String[] items = statusList.split(",");
        for (String status : items) {
            statusArray.add(status);
        }
        return statusArray;
    }


    private void emailExcel() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // The body is built with org.json and then reparsed into a Gson JsonObject, because
        // getRequest takes a Gson object.
        JSONObject object = new JSONObject();
        JsonObject obj = new JsonObject();
        try {
            object.put("total", "Y");
            object.put("header", "N");
            object.put("source", "android");
            object.put("formNme", "mobileStockResult");

            JSONArray stockIdnArray = new JSONArray();
            JSONObject stockDtl = new JSONObject();
            // Only ticked rows are exported. stockDtl maps each stockIdn to that row's fields, and
            // stockIdnArray keeps the ids in list order.
            for (int i = 0; i < searchresultdtlList.size(); i++) {
                if (searchresultdtlList.get(i).isCheckedSelected) {


                    JSONObject stock = new JSONObject();
                    stock.put("quot", searchresultdtlList.get(i).quot);
                    stock.put("status", searchresultdtlList.get(i).status);
                    stock.put("exh_rte", searchresultdtlList.get(i).exh_rte);
                    stock.put("pkt_code", searchresultdtlList.get(i).pktCode);
                    stock.put("quot_dis", searchresultdtlList.get(i).quotDis);
                    stock.put("stock_idn", searchresultdtlList.get(i).stockIdn);
                    stock.put("asking_rte", searchresultdtlList.get(i).askingRte);
                    stock.put("stock_type", searchresultdtlList.get(i).stockType);
                    stock.put("quot_amount", searchresultdtlList.get(i).quotAmount);

                    stockDtl.put(searchresultdtlList.get(i).stockIdn, stock);
                    stockIdnArray.put(searchresultdtlList.get(i).stockIdn);
                }
            }
            System.out.println("stiock dtss " + stockDtl);
            object.put("stockDtl", stockDtl);
            object.put("stockIdnList", stockIdnArray);
            System.out.println("json is " + object);
            JsonParser parser = new JsonParser();
            // If building the body throws, obj stays an empty JsonObject and that empty body is
            // still sent.
            obj = (JsonObject) parser.parse(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "saveToExcel", "application/json",
                "YOUR_API_TOKEN", userModel.result.logid, "android", getString(R.string.marketing_excel_url),
                obj);

        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null) {
                    System.out.println("jsonis " + (response.body().getAsJsonPrimitive("status").toString().toLowerCase().equals("fail")));
                }
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                JSONObject object = new JSONObject();
                SaveExcelResponse saveExcelResponse;
                if (response.body() != null) {
                    try {
                        object = new JSONObject(response.body().toString());
                        // The status is compared case-insensitively. A "fail" reply is read as
                        // SaveExcelFailedResponse and only its message is shown.
                        if (object.getString("status").toLowerCase().equals("fail")) {
                            SaveExcelFailedResponse saveExcelFailedResponse = new Gson().fromJson(response.body(), SaveExcelFailedResponse.class);
                            Toast.makeText(getActivity(), saveExcelFailedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {

                            saveExcelResponse = new Gson().fromJson(response.body(), SaveExcelResponse.class);
                            Toast.makeText(getActivity(), saveExcelResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The download is started from the returned link, and its local path
                            // is kept for the download-complete receiver to share.
                            filePath = Uri.parse(globals.downloadFile(saveExcelResponse.getLink()));
                            // After a successful export every row is unticked and isAllChecked is
                            // cleared. The totals are then recomputed.
                            isAllChecked=false;
                            for(int i=0;i<searchresultdtlList.size();i++){
                                searchresultdtlList.get(i).isCheckedSelected = false;
                            adapter.notifyDataSetChanged();
                                System.out.println("clicked "+ i+" >>>> "+isAllChecked);
                            }
                            calculateHeaderData();
                              }
                        System.out.println("is all checked "+isAllChecked+String.valueOf(menuItem));

                        // Runs for both the failed and successful replies. After a success the
                        // icon shows unticked, and after a fail it follows the current
                        // isAllChecked.
                        menuItem.setIcon(isAllChecked?R.drawable.ic_checkbox_cheked_white:R.drawable.ic_checkbox_white);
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


    @Override
    public void onResume() {
        super.onResume();
        // Lets the download-complete broadcast from an export reach
        // attachmentDownloadCompleteReceive through the hosting activity.
        getActivity().registerReceiver(attachmentDownloadCompleteReceive, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver from the same activity it was registered with in onResume.
        getActivity().unregisterReceiver(attachmentDownloadCompleteReceive);
    }
}
