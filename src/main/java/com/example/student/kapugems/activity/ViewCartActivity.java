/*
 * Shows the signed-in buyer's cart of stones, lets them tick rows, totals the ticked rows, and
 * sends add, remove, buy, hold and view-request actions to a remote service through Retrofit. When
 * there is no connection it uses local Realm lists instead. On start the "bkt" transaction info is
 * loaded and doGetViewCartList fills searchresultdtlList, either from the loadList response or
 * from Realm through setOfflineItems. Each fill runs setAdapter and then calculateHeaderData,
 * which asks loadDetails for the loyalty value and writes the header. infoModel and
 * clickedPosition are shared state: every request reads infoModel.processIdn, so the right key
 * must be loaded first, and single-row requests read the row at clickedPosition.
 */
package com.example.student.kapugems.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.ViewCartAdapter;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.HoldListModel;
import com.example.student.kapugems.model.ImageDetailModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TransactionInfoModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.model.ViewRequestListModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registers itself as the adapter's listener, so checkbox, cart-icon and row taps in the list come
 * back to this activity.
 */
public class ViewCartActivity extends AppCompatActivity implements ViewCartAdapter.OnItemClickListner {

    /**
     * Index of the row last reported by onCartClicks or onCheckBoxClicks; dataTrnsDTLLIst and
     * doRemoveRequest build their request from this row, so it must be set before either is
     * called.
     */
    private int clickedPosition;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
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
    @BindView(R.id.ly_header)
    LinearLayout lyHeader;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_bottom_btn)
    LinearLayout lyBottomBtn;
    private UserModel userModel;
    private Preferences preferences;
    /**
     * Number of ticked rows as of the last calculateHeaderData; onViewClicked opens the
     * calculation screen only while it is above zero.
     */
    private int totSelected = 0;
    /**
     * Result of loadLoyaltyDtl, with the local totals added in loadDetails; null until a loyalty
     * request succeeds. Its finalvlu is shown in the buy dialog, and the whole model is passed to
     * CalculationDetailsActivity.
     */
    private LoadLoylatyModel loadLoylatyMode;
    /**
     * Number of the latest loyalty request; replies from older requests are ignored.
     */
    private int loyaltyRequestId = 0;
    /**
     * Totals over the ticked rows; calculateHeaderData resets them to zero and rebuilds them on
     * every call.
     */
    private double totalAmnt = 0, crts = 0, avgDis = 0, avgPrice = 0, totRAP = 0;

    /**
     * Set to this in init and handed to the adapter when it is created.
     */
    private ViewCartAdapter.OnItemClickListner onItemClickListner;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.indicatorView)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_hold)
    TextView tvHold;
    @BindView(R.id.tv_view_request)
    TextView tvViewRequest;
    @BindView(R.id.tv_packet)
    TextView tvPacket;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.view_buy)
    View viewBuy;
    @BindView(R.id.view_hold)
    View viewHold;
    private Globals globals;
    /**
     * Transaction info for the key last passed to loadTransactionInfo ("bkt", "wap", "wh" or
     * "wr"); its processIdn goes into every request, so each action swaps the key before building
     * its call.
     */
    private TransactionInfoModel infoModel;

    private ViewCartAdapter adapter;
    /**
     * Rows on screen. Each load replaces the reference with the new model's list, so the adapter
     * is pointed at it again through doRefresh.
     */
    private List<SearchResultModel.Searchresultdtl> searchresultdtlList;
    private SearchResultModel viewCartModel;
    /**
     * Default Realm instance opened in init; used for the offline cart, buy, hold and view-request
     * lists.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart);
        // Binding must come before init, because init sets up the toolbar and hides buttons
        // through the bound views.
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Ignores the tap when nothing was ticked at the last recalculation, so the next screen
        // always gets a loyalty model built from at least one row.
        if (totSelected > 0)
            startActivity(new Intent(this, CalculationDetailsActivity.class).putExtra("loyaltyModel", loadLoylatyMode));
    }

    /**
     * All three actions first need at least one ticked row; with none, the tap does nothing.
     */
    @OnClick({R.id.tv_buy, R.id.tv_hold, R.id.tv_view_request})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:

                if (isValid()) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewCartActivity.this).setTitle("Kapu Gems");
                    // An xrte of "1" shows the final value with a dollar sign; any other value
                    // uses the rs string resource as the prefix.
                    String finalValue = loadLoylatyMode != null ? String.valueOf(loadLoylatyMode.result.finalvlu) : String.valueOf(totalAmnt);
                    if (userModel.result.userdtl.xrte.equals("1"))
                        builder.setMessage("$" + finalValue + " " + "Confirm to buy");
                    else
                        builder.setMessage(getString(R.string.rs) + finalValue + " " + "Confirm to buy");
                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Loads the "wap" info before the order call, because
                                    // doReQuestForPlaceOrder reads infoModel.processIdn when it
                                    // builds the request.
                                    loadTransactionInfo("wap");

                                    doReQuestForPlaceOrder();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            case R.id.tv_hold:
                if (isValid()) {
                    // "wh" info must be in place before the online request is built below.
                    loadTransactionInfo("wh");
                    // Offline, each ticked row is copied to the Realm hold list and dropped from
                    // the Realm cart; the return keeps the flow out of doReQuestForPlaceOrder,
                    // whose own offline branch writes to the buy list instead.
                    if (!Globals.isConnected(this)) {
                        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
                            if (searchresultdtl.isCheckedSelected) {
                                addToHoldList(searchresultdtl);
                                removeFromCartList(searchresultdtl);
                            }

                        }
                        // Row flags are not changed by the Realm writes, so this tests whether the
                        // whole cart was acted on. For example, with 3 rows and 2 ticked it is
                        // false, and the cart reloads to show the one row left.
                        if (checkAllSelected())
                            UserLandingActivity.getInstance().loadDashboardFragment();
                        else {
                            // Puts "bkt" back because infoModel still holds "wh", and the cart
                            // reload must use the cart's processIdn.
                            loadTransactionInfo("bkt");
                            doGetViewCartList();
                        }
                        return;
                    }
                    doReQuestForPlaceOrder();
                }
                break;
            case R.id.tv_view_request:
                if (isValid()) {
                    // Same flow as hold, using the "wr" info and the Realm view-request list.
                    loadTransactionInfo("wr");
                    if (!Globals.isConnected(this)) {
                        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
                            if (searchresultdtl.isCheckedSelected) {
                                addToViewRequestList(searchresultdtl);
                                removeFromCartList(searchresultdtl);
                            }
                        }
                        if (checkAllSelected())
                            UserLandingActivity.getInstance().loadDashboardFragment();
                        else {
                            // Restores the cart info that "wr" replaced, before reloading.
                            loadTransactionInfo("bkt");
                            doGetViewCartList();
                        }
                        return;
                    }
                    doReQuestForPlaceOrder();
                }
                break;
        }
    }

    private void init() {
        // Builds the helpers every later method relies on; userModel comes from saved preferences
        // and is read without a null check throughout.
        globals = new Globals(this);
        preferences = new Preferences(this);
        userModel = new Preferences(this).getUserData();
        realm = Realm.getDefaultInstance();
        onItemClickListner = this;
        searchresultdtlList = new ArrayList<>();


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_view_cart));
            // showing the back button in action bar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Hides each action the user's settings do not enable, where "1" means enabled. When
        // userSettings is null, all three stay visible. Buy and hold also hide their separator
        // views.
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
        // The cart info must load before doGetViewCartList, which puts infoModel.processIdn into
        // its request.
        loadTransactionInfo("bkt");

        doGetViewCartList();
    }

    /**
     * Returns true as soon as any row is ticked is recorded; an empty list gives false.
     */
    private boolean isValid() {
        boolean flag = false;
        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
            if (searchresultdtl.isCheckedSelected)
                flag = true;
        }
        return flag;
    }

    /**
     * Builds one line item per ticked row for the order request. Quantity is always "1", and the
     * requested rate and discount are sent blank.
     */
    private JsonArray getDataTrnsDtlList() {
        JsonArray jsonArray = new JsonArray();
        for(SearchResultModel.Searchresultdtl searchresultdtl: searchresultdtlList){
            if(searchresultdtl.isCheckedSelected) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(Constants.QUOT_EXH_RTE, searchresultdtl.exh_rte);
                jsonObject.addProperty(Constants.QTY, "1");
                jsonObject.addProperty(Constants.WEIGHT, searchresultdtl.crtwt);
                jsonObject.addProperty(Constants.RTE, searchresultdtl.benchmarkRte);
                jsonObject.addProperty(Constants.QUOT, searchresultdtl.quot);
                jsonObject.addProperty(Constants.REQ_RTE, "");
                jsonObject.addProperty(Constants.REQ_DIS, "");
                jsonObject.addProperty(Constants.STOCK_IDN, searchresultdtl.stockIdn);
                jsonObject.addProperty(Constants.STOCK_STATUS, searchresultdtl.status);
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    /* used for placeOrder */
    private void doReQuestForPlaceOrder() {
        if(!Globals.isConnected(this)){
            for(SearchResultModel.Searchresultdtl searchresultdtl: searchresultdtlList){
                if(searchresultdtl.isCheckedSelected){
                    addToBuyList(searchresultdtl);
                    removeFromCartList(searchresultdtl);
                }
            }
            if(checkAllSelected())
                UserLandingActivity.getInstance().loadDashboardFragment();
            else{
                loadTransactionInfo("bkt");
                doGetViewCartList();
            }
            return;
        }
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        // The arguments are sent in a fixed order: client key, action name, content type, fixed
        // credential, login id, platform, service URL, and then the request parameters built from
        // the ticked rows.
        Call<JsonObject> call = service.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_PASSWORD", userModel.result.logid, "android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getPlaceOrderParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn , userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList()));
        loadTransactionInfo("bkt");

        // The indicator starts before enqueue; both callbacks stop it, so it is hidden on success
        // and on failure alike.
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
                // A null body skips all handling, so the user gets no message and the cart is not
                // reloaded.
                if (response.body() != null) {

                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("GetCount", jsonObject.toString());
                            // On success the exchange rate in the response is saved through
                            // Globals before anything else.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel result = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                loadTransactionInfo("bkt");
                                doGetViewCartList();
                            }
                            // The server's message is shown whatever the status, so both success
                            // and refusal reach the user.
                            Toast.makeText(ViewCartActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                        } else
                            globals.showUnexpectedErrorToast(ViewCartActivity.this);
                    } catch (JSONException e) {
                        // A body that is not JSON, or that lacks the status or message key, ends
                        // here and only prints the trace.
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewCartActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
            }
        });
    }

    /* to check whether all the items in the cart are selected**/
    private boolean checkAllSelected() {
        boolean flag = true;
        for(int i =0; i< searchresultdtlList.size(); i++)
            if(!searchresultdtlList.get(i).isCheckedSelected)
                flag = false;
        return flag;
    }

    /**
     * Loads the cart rows. Without internet it rebuilds them from Realm; otherwise it sends
     * loadList with the cart's processIdn and the xrte flag.
     */
    private void doGetViewCartList() {

        if(!Globals.internetCheck(this)){
            setOfflineItems();
            return;

        }

        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        Call<JsonObject> call = service.getRequest(userModel.result.clientkey, "loadList", "application/json", "YOUR_API_PASSWORD", userModel.result.logid, "android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getViewCartParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn,userModel.result.userdtl.xrte));
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
                if (response.body() != null) {

                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {

                                globals.saveExchRateFromResponse(jsonObject);

                                // Clears the old list and notifies first, so the adapter stops
                                // drawing stale rows before the reference is replaced.
                                if (searchresultdtlList != null)
                                    searchresultdtlList.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                viewCartModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);

                                // Takes the list straight from the parsed model; it can be null
                                // when the response has no rows, and the check below covers that
                                // case.
                                searchresultdtlList = viewCartModel.result.searchresultdtl;

                                if (searchresultdtlList != null && !searchresultdtlList.isEmpty()){
                                    hideNoRecordFound();
                                    setAdapter();
                                    // The header is recalculated after the adapter refresh. This
                                    // can start a loyalty request when rows arrive already ticked.
                                    calculateHeaderData();
                                }
                                else {
                                    showNoRecordFound();
                                }
                            } else {
                                // A non-success status shows the empty state and also the server's
                                // message.
                                showNoRecordFound();
                                Toast.makeText(ViewCartActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                            }

                        } else
                            globals.showUnexpectedErrorToast(ViewCartActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure leaves the screen empty rather than showing the previous rows.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(ViewCartActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
            }
        });
    }

    /**
     * Creates the adapter only once, with the image details from the first load; later loads only
     * hand over the new row list through doRefresh.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ViewCartAdapter(this, viewCartModel.result.imagedtl, onItemClickListner);
            rvList.setLayoutManager(new LinearLayoutManager(this));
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
     * Also empties the list, so isValid, isAnyCartSelected and calculateHeaderData treat the cart
     * as empty afterwards.
     */
    private void showNoRecordFound() {
        if (searchresultdtlList != null)
            searchresultdtlList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        lyHeader.setVisibility(View.GONE);
        lyBottomBtn.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);

    }


    @Override
    public void OnItemClick(int position) {
    }

    /**
     * Flips isCartSelected at once so the row shows the pending removal. Cancel flips it back.
     * Remove sends a cancel request when online, or deletes the Realm cart entry and rebuilds from
     * Realm when offline.
     */
    @Override
    public void onCartClicks(final int position) {
        clickedPosition = position;
        searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
        adapter.notifyDataSetChanged();
        new AlertDialog.Builder(ViewCartActivity.this).setTitle("Kapu Gems").setMessage("Are you sure ? You want to remove this diamond from cart.")
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(Globals.isConnected(ViewCartActivity.this))
                            doRemoveRequest();
                        else{
                            // Uses the captured position rather than clickedPosition, because the
                            // offline path does not read the field.
                            removeFromCartList(searchresultdtlList.get(position));
                            setOfflineItems();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchresultdtlList.get(position).isCartSelected = ! searchresultdtlList.get(position).isCartSelected;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onCheckBoxClicks(int clickedPosition) {
        this.clickedPosition = clickedPosition;
        searchresultdtlList.get(clickedPosition).isCheckedSelected = !searchresultdtlList.get(clickedPosition).isCheckedSelected;
        adapter.notifyDataSetChanged();
        if(searchresultdtlList.get(clickedPosition).isCheckedSelected)
            doAddToCartCall();
        else
            doRemoveRequest();
    }

    @Override
    public void onVideoClicked(int position, boolean isCert) {
    }

    /**
     * Runs inside a write transaction; it deletes every cart entry with this stockIdn and does
     * nothing if there is none.
     */
    private void removeFromCartList(SearchResultModel.Searchresultdtl searchresultdtl){
        realm.beginTransaction();
        realm.where(CartListModel.class).equalTo( "stockIdn", searchresultdtl.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Copies the pricing and status fields into a hold entry. copyToRealmOrUpdate upserts on the
     * model's primary key, so holding the same stone again overwrites its entry.
     */
    private void addToHoldList(SearchResultModel.Searchresultdtl searchresultdtl){
        realm.beginTransaction();
        HoldListModel cartListModel = new HoldListModel();
        cartListModel.setStockIdn(searchresultdtl.stockIdn);
        cartListModel.setQuot(searchresultdtl.quot);
        cartListModel.setQuotAmount(searchresultdtl.quotAmount);
        cartListModel.setQuotDis(searchresultdtl.quotDis);
        cartListModel.setCrtwt(searchresultdtl.crtwt);
        cartListModel.setBenchmarkRte(searchresultdtl.benchmarkRte);
        cartListModel.setStockStatus(searchresultdtl.status);
        cartListModel.setHold(true);
        realm.copyToRealmOrUpdate(cartListModel);
        realm.commitTransaction();
    }

    /* used to save in offline list**/
    private void addToBuyList(SearchResultModel.Searchresultdtl searchresultdtl){
        realm.beginTransaction();
        BuyListModel cartListModel = new BuyListModel();
        cartListModel.setStockIdn(searchresultdtl.stockIdn);
        cartListModel.setQuot(searchresultdtl.quot);
        cartListModel.setQuotAmount(searchresultdtl.quotAmount);
        cartListModel.setQuotDis(searchresultdtl.quotDis);
        cartListModel.setCrtwt(searchresultdtl.crtwt);
        cartListModel.setBenchmarkRte(searchresultdtl.benchmarkRte);
        cartListModel.setStockStatus(searchresultdtl.status);
        cartListModel.setBuy(true);
        realm.copyToRealmOrUpdate(cartListModel);
        realm.commitTransaction();
    }
    /**
     * Same copy again, into the view-request list with its own flag set.
     */
    private void addToViewRequestList(SearchResultModel.Searchresultdtl searchresultdtl){
        realm.beginTransaction();
        ViewRequestListModel cartListModel = new ViewRequestListModel();
        cartListModel.setStockIdn(searchresultdtl.stockIdn);
        cartListModel.setQuot(searchresultdtl.quot);
        cartListModel.setQuotAmount(searchresultdtl.quotAmount);
        cartListModel.setQuotDis(searchresultdtl.quotDis);
        cartListModel.setCrtwt(searchresultdtl.crtwt);
        cartListModel.setBenchmarkRte(searchresultdtl.benchmarkRte);
        cartListModel.setStockStatus(searchresultdtl.status);
        cartListModel.setViewRequest(true);
        realm.copyToRealmOrUpdate(cartListModel);
        realm.commitTransaction();
    }
    /* used for checkbox selected**/
    private void doAddToCartCall() {
        if (!Globals.internetCheck(this)) {
            calculateHeaderData();
            return;
        }
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        Call<JsonObject> call = service.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_PASSWORD", userModel.result.logid, "android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
                if (response.body() != null) {

                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {

                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel result = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                calculateHeaderData();
                            } else {
                                Toast.makeText(ViewCartActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                            }

                        } else
                            globals.showUnexpectedErrorToast(ViewCartActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewCartActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
            }
        });
    }

    /**
     * Sums amount, carats and benchmark value (rate times carats) over the ticked rows. For
     * example, amounts 5000 and 3000, carats 1.0 and 0.5, and rate 8000 for both give totalAmnt
     * 8000, crts 1.5 and totRAP 12000. That makes avgDis 8000*100/12000-100 = -33.33 and avgPrice
     * 8000/1.5 = 5333.33.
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
                totSelected = totSelected + 1;
                totalAmnt = totalAmnt + Globals.getDoubleValue(searchresultdtlList.get(i).quotAmount);
                crts = crts + Globals.getDoubleValue(searchresultdtlList.get(i).crtwt);
                totRAP = totRAP + (Globals.getDoubleValue(searchresultdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(i).crtwt));
            }
        }
        // Skips the averages when nothing is ticked, so they stay 0. With rows ticked but zero
        // carats or zero rate, the double division gives Infinity or NaN rather than throwing.
        if (totSelected != 0) {
            avgDis = (((totalAmnt * 100) / totRAP) - 100);
            avgPrice = (totalAmnt / crts);
        }
        // Online, the header text is written only in the loadDetails callback, so with ticked rows the old
        // figures stay until the loyalty response arrives. With none ticked, every field shows
        // "0".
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
     * Same test as isValid: true if any row is ticked, false for an empty list.
     */
    private boolean isAnyCartSelected() {
        boolean flag = false;
        for (SearchResultModel.Searchresultdtl searchresultdtl: searchresultdtlList){
            if(searchresultdtl.isCheckedSelected)
                flag = true;
        }
        return flag;
    }

    /*get loyaltyVlu as per total**/
    private void loadDetails(String totalAmount) {
        final int requestId = ++loyaltyRequestId;
        if (!Globals.internetCheck(this)) {
            tvNo.setText(String.valueOf(totSelected));
            tvCrts.setText(Globals.getFormatedDouble(crts));
            tvDisc.setText(Globals.getFormatedDouble(avgDis));
            tvPrice.setText(Globals.getFormatedDouble(avgPrice));
            tvAmt.setText(Globals.getFormatedDouble(totalAmnt));
            return;
        }
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        Call<JsonObject> call = service.getRequest(userModel.result.clientkey, "loadLoyaltyDtl", "application/json", "YOUR_API_PASSWORD", userModel.result.logid, "android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, totalAmount,userModel.result.userdtl.xrte));
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
                if (response.body() != null) {

                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                if (requestId != loyaltyRequestId)
                                    return;
                                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                                // Checks the selection again, because rows may have been unticked
                                // while the request was in flight.
                                if (loadLoylatyMode != null && isAnyCartSelected()) {
                                    // Works out the discount and average from the final value
                                    // instead of the raw total. With finalvlu 7600, totRAP 12000
                                    // and crts 1.5, finalDisc is 7600*100/12000-100 = -36.67 and
                                    // finalAvg is 5066.67.
                                    double finalDisc = (((Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) * 100) / totRAP) - 100);
                                    double finalAvg = (Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts);
                                    tvNo.setText(String.valueOf(totSelected));
                                    tvCrts.setText(Globals.getFormatedDouble(crts));
                                    tvDisc.setText(Globals.getFormatedDouble(finalDisc));
                                    tvPrice.setText(Globals.getFormatedDouble(finalAvg));

                                    // The amount is shown exactly as the server sent it; the other
                                    // figures go through getFormatedDouble.
                                    tvAmt.setText(loadLoylatyMode.result.finalvlu);

                                    // Stores both the pre-loyalty totals and the final figures on
                                    // the model, so CalculationDetailsActivity gets them all from
                                    // the one extra.
                                    loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                                    loadLoylatyMode.result.cts = String.valueOf(crts);
                                    loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                                    loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                                    loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                                    loadLoylatyMode.result.finalDisc = String.valueOf(finalDisc);
                                    loadLoylatyMode.result.finalAvg = String.valueOf(finalAvg);

                                }

                            } else {
                                Toast.makeText(ViewCartActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                            }

                        } else
                            globals.showUnexpectedErrorToast(ViewCartActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewCartActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
            }
        });
    }
    /**
     * Sends cancel for the row at clickedPosition and, on success, reloads the whole cart from the
     * server. Offline it returns without changing anything.
     */
    private void doRemoveRequest() {

        if (!Globals.internetCheck(this)) {

            return;
        }
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        Call<JsonObject> call = service.getRequest(userModel.result.clientkey, "cancel", "application/json", "YOUR_API_PASSWORD", userModel.result.logid, "android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getRemoveParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchresultdtlList.get(clickedPosition).stockIdn,userModel.result.userdtl.xrte));
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
                if (response.body() != null) {

                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                doGetViewCartList();
                            } else {
                                Toast.makeText(ViewCartActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                            }

                        } else
                            globals.showUnexpectedErrorToast(ViewCartActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewCartActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewCartActivity.this);
            }
        });
    }
    /**
     * Single-row form of the line item, built from the row at clickedPosition, for the add-to-cart
     * request.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, searchresultdtlList.get(clickedPosition).exh_rte);

        jsonObject.addProperty(Constants.QTY, "1");
        jsonObject.addProperty(Constants.WEIGHT, searchresultdtlList.get(clickedPosition).crtwt);
        jsonObject.addProperty(Constants.RTE, searchresultdtlList.get(clickedPosition).benchmarkRte);
        jsonObject.addProperty(Constants.QUOT, searchresultdtlList.get(clickedPosition).quot);
        jsonObject.addProperty(Constants.REQ_RTE, "");
        jsonObject.addProperty(Constants.REQ_DIS, "");
        jsonObject.addProperty(Constants.STOCK_IDN, searchresultdtlList.get(clickedPosition).stockIdn);
        jsonObject.addProperty(Constants.STOCK_STATUS, searchresultdtlList.get(clickedPosition).status);
        jsonArray.add(jsonObject);
        return jsonArray;
    }


    /**
     * Reads the JSON map of transaction info from preferences and picks the entry for the key. If
     * the JSON cannot be parsed or the key is missing, the exception is printed and infoModel
     * keeps its earlier value, which is null on the very first call.
     */
    private void loadTransactionInfo(String key) {
        JSONObject transactionJsonObj = null;
        try {
            transactionJsonObj = new JSONObject(preferences.getTransactionMap()).getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (transactionJsonObj != null)
            infoModel = new Gson().fromJson(transactionJsonObj.toString(), TransactionInfoModel.class);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (realm != null)
            realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button and leaves the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the cart without a connection. It collects the stockIdn of every Realm cart entry
     * flagged ISCART, fetches the matching DiamondModel rows, and turns them into a
     * SearchResultModel shaped like a server response. The result then goes through the same
     * display path as an online load.
     */
    private void setOfflineItems() {
        RealmResults<CartListModel> cartListModelRealmResults = realm.where(CartListModel.class).equalTo(Constants.ISCART, true).findAll();
        if(!cartListModelRealmResults.isEmpty()){
            String [] stockIds = new String[cartListModelRealmResults.size()];
            for(int i = 0; i< cartListModelRealmResults.size(); i++){
                stockIds[i] = cartListModelRealmResults.get(i).getStockIdn();
            }
            // Cart entries with no stored diamond simply drop out, so noItems can be smaller than
            // the cart count; repeated ids match the same diamond only once.
            RealmResults<DiamondModel> diamondModelRealmResults = realm.where(DiamondModel.class).in("stockIdn", stockIds).findAll();

            System.out.println("Result Size ::::::::: "+diamondModelRealmResults.size());

            int noItems = diamondModelRealmResults.size();
            RealmResults<ImageDetailModel> imageDetailModelRealmResults =
                    realm.where(ImageDetailModel.class).findAll();

            // All rows share the image details of the first stored ImageDetailModel; with none
            // stored, the Imagedtl stays empty.
            SearchResultModel.Imagedtl imagedtl = new SearchResultModel.Imagedtl();
            if(imageDetailModelRealmResults != null && imageDetailModelRealmResults.size() > 0 && imageDetailModelRealmResults.get(0) != null){
                imagedtl.heartImage = imageDetailModelRealmResults.get(0).getHeartImage();
                imagedtl.heart_image_D = imageDetailModelRealmResults.get(0).getHeart_image_D();
                imagedtl.plotimg = imageDetailModelRealmResults.get(0).getPlotimg();
                imagedtl.plotimg_D = imageDetailModelRealmResults.get(0).getPlotimg_D();
                imagedtl.videosUrl = imageDetailModelRealmResults.get(0).getVideosUrl();
                imagedtl.videos_url_D = imageDetailModelRealmResults.get(0).getVideos_url_D();
                imagedtl.certImage = imageDetailModelRealmResults.get(0).getCertImage();
                imagedtl.cert_image_D = imageDetailModelRealmResults.get(0).getCert_image_D();
                imagedtl.stockImage = imageDetailModelRealmResults.get(0).getStockImage();
                imagedtl.stock_image_D = imageDetailModelRealmResults.get(0).getStock_image_D();
            }

            // Cart entries exist but none of their diamonds are stored, so the empty state is
            // shown.
            if(noItems == 0)
                showNoRecordFound();
            else
            {
                viewCartModel = new SearchResultModel();
                // Sets status to "SUCCESS" so the hand-built model looks like a successful server
                // response.
                viewCartModel.status = "SUCCESS";
                viewCartModel.result = new SearchResultModel.Result();
                viewCartModel.result.imagedtl = imagedtl;
                viewCartModel.result.searchresultdtl = new ArrayList<>();
                for(int i =0; i< diamondModelRealmResults.size(); i++){
                    DiamondModel diamondModel = diamondModelRealmResults.get(i);
                    SearchResultModel.Searchresultdtl searchresultdtl = new SearchResultModel.Searchresultdtl();
                    searchresultdtl.measurement = diamondModel.getMeasurement();
                    searchresultdtl.plotimg = diamondModel.getPlotimg();
                    searchresultdtl.stockIdn = diamondModel.getStockIdn();
                    searchresultdtl.po = diamondModel.getPo();
                    searchresultdtl.dspStt = diamondModel.getDspStt();
                    searchresultdtl.grdl = diamondModel.getGrdl();
                    searchresultdtl.ro = diamondModel.getRo();
                    searchresultdtl.benchmarkRte = diamondModel.getBenchmarkRte();
                    searchresultdtl.ct = diamondModel.getCt();
                    searchresultdtl.cu = diamondModel.getCu();
                    searchresultdtl.inscription = diamondModel.getInscription();
                    searchresultdtl.lab = diamondModel.getLab();
                    searchresultdtl.fl = diamondModel.getFl();
                    searchresultdtl.it = diamondModel.getIt();
                    searchresultdtl.videosUrl = diamondModel.getVideosUrl();
                    searchresultdtl.bidtype = diamondModel.getBidType();
                    searchresultdtl.askingRte = diamondModel.getAskingRte();
                    searchresultdtl.certImage = diamondModel.getCertImage();
                    searchresultdtl.qtyOnHand = diamondModel.getQtyOnHand();
                    searchresultdtl.milky = diamondModel.getMilky();
                    searchresultdtl.stockImage = diamondModel.getStockImage();
                    searchresultdtl.sy = diamondModel.getSy();
                    searchresultdtl.ha = diamondModel.getHa();
                    searchresultdtl.transactiontype = diamondModel.getTransactionType();
                    searchresultdtl.pu = diamondModel.getPu();
                    searchresultdtl.stockType = diamondModel.getStockType();
                    searchresultdtl.nt = diamondModel.getNt();
                    searchresultdtl.ktsview = diamondModel.getKtsview();
                    searchresultdtl.sh = diamondModel.getSh();
                    searchresultdtl.co = diamondModel.getCo();
                    searchresultdtl.white = diamondModel.getWhite();
                    searchresultdtl.lw = diamondModel.getLw();
                    searchresultdtl.loc = diamondModel.getLoc();
                    searchresultdtl.sort = diamondModel.getSort();
                    searchresultdtl.certno = diamondModel.getCertno();
                    searchresultdtl.dspSttColor = diamondModel.getDspSttColor();
                    searchresultdtl.status = diamondModel.getStatus();
                    searchresultdtl.pktCode = diamondModel.getPktCode();
                    searchresultdtl.trfDte = diamondModel.getTrfDte();
                    searchresultdtl.tinge = diamondModel.getTinge();
                    searchresultdtl.typeiia = diamondModel.getTypeiia();
                    searchresultdtl.lab_comm = diamondModel.getLab_comm();
                    // Numeric Realm fields become strings through String.valueOf, because the row
                    // model holds text; for example, a carat weight of 0.5 becomes "0.5", which
                    // Globals.getDoubleValue later reads in the totals.
                    searchresultdtl.lrHalf = String.valueOf(diamondModel.getLrHalf());
                    searchresultdtl.ch = String.valueOf(diamondModel.getCh());
                    searchresultdtl.rapRte = String.valueOf(diamondModel.getRapRte());
                    searchresultdtl.quot = String.valueOf(diamondModel.getQuot());
                    searchresultdtl.weightOnHand = String.valueOf(diamondModel.getWeightOnHand());
                    searchresultdtl.ht = String.valueOf(diamondModel.getHt());
                    searchresultdtl.pa = String.valueOf(diamondModel.getPa());
                    searchresultdtl.quotDis = String.valueOf(diamondModel.getQuotDis());
                    searchresultdtl.ca = String.valueOf(diamondModel.getCa());
                    searchresultdtl.pd = String.valueOf(diamondModel.getPd());
                    searchresultdtl.dp = String.valueOf(diamondModel.getDp());
                    searchresultdtl.quotAmount = String.valueOf(diamondModel.getQuotAmount());
                    searchresultdtl.stP = String.valueOf(diamondModel.getStP());
                    searchresultdtl.tbl = String.valueOf(diamondModel.getTbl());
                    searchresultdtl.crtwt = String.valueOf(diamondModel.getCrtwt());
                    viewCartModel.result.searchresultdtl.add(searchresultdtl);
                }
                searchresultdtlList = viewCartModel.result.searchresultdtl;
                // Here the list always holds noItems rows, which is more than zero, so the display
                // branch is the one taken.
                if (searchresultdtlList != null && !searchresultdtlList.isEmpty()){
                    hideNoRecordFound();
                    setAdapter();
                    calculateHeaderData();
                }
                else {
                    showNoRecordFound();
                }
            }
        }
        else
            showNoRecordFound();
    }
}
