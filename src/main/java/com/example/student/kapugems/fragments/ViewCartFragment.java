/*
 * The cart screen (the fragment form of ViewCartActivity): loads the "bkt" list, ticks rows
 * (issuePackets / cancel), totals the ticked rows through loadLoyaltyDtl, removes rows, and sends
 * buy, hold and view request (wap / wh / wr) for the ticked rows. Offline it works on the Realm
 * lists. Views and click handlers are bound by ViewCartFragment_ViewBinding.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.adapter.ViewCartAdapter;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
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
import com.google.gson.JsonParser;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's callbacks, so the adapter reports cart, checkbox, item and video taps
 * here. Item and video taps do nothing.
 */
public class ViewCartFragment extends Fragment implements ViewCartAdapter.OnItemClickListner {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    TextView tvNo;
    TextView tvCrts;
    TextView tvDisc;
    TextView tvPrice;
    TextView tvAmt;
    LinearLayout lyHeader;
    RecyclerView rvList;
    AVLoadingIndicatorView indicatorView;
    LinearLayout lyIndicator;
    TextView tvNoRecord;
    TextView tvHold;
    TextView tvBuy;
    TextView tvViewRequest;
    TextView tvExportExcel;
    LinearLayout lyBottomBtn;
    /**
     * viewHold and viewBuy are hidden together with tvHold and tvBuy when the user's settings turn
     * those actions off.
     */
    View viewHold;
    View viewBuy;

    private UserModel userModel;
    private Preferences preferences;
    private Globals globals;
    private Realm realm;
    private ViewCartAdapter adapter;
    /**
     * The rows on screen. showList replaces the list as a whole, and each row object carries two
     * flags. isCheckedSelected is the tick used for totals, placing orders and export.
     * isCartSelected marks a removal that is waiting for confirmation. The list starts empty so
     * the loops below work before the first load.
     */
    private List<SearchResultModel.Searchresultdtl> searchresultdtlList = new ArrayList<>();
    /**
     * The last model shown; its imagedtl is handed to the adapter when the adapter is first
     * created.
     */
    private SearchResultModel viewCartModel;
    /**
     * Filled by loadDetails; the buy dialog and CalculationDetailsActivity read it.
     */
    private LoadLoylatyModel loadLoylatyMode;
    /**
     * Row of the last cart or checkbox tap; the single-row requests act on it.
     */
    private int clickedPosition;
    /**
     * Totals from calculateHeaderData. They are kept in fields because the loadLoyaltyDtl callback
     * reads them later. If the ticks change before that reply arrives, the callback uses the newer
     * totals.
     */
    private int totSelected = 0;
    private double totalAmnt = 0, crts = 0, avgDis = 0, avgPrice = 0, totRAP = 0;
    /**
     * Set when an export succeeds. While it is null, download broadcasts are ignored.
     */
    private Uri filePath;

    /**
     * Shares the exported file once its download completes.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only between onResume and onPause. A download that
            // finishes while the fragment is paused is not shared.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && filePath != null)
                globals.shareFile(filePath.getPath());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_view_cart));
        View view = inflater.inflate(R.layout.fragment_view_cart, container, false);
        ButterKnife.bind(this, view);

        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        userModel = preferences.getUserData();
        // The Realm instance opened here is closed in onDestroyView; the offline helpers below
        // must run between the two.
        realm = Realm.getDefaultInstance();
        // Each action the user's settings do not enable ("1") is hidden.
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
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired. Android throws
        // if a receiver that is not registered is unregistered.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isClosed check means a second onDestroyView does not close the instance twice.
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    /**
     * Header tap: opens the calculation details once a row has been counted.
     */
    public void onViewClicked() {
        // totSelected becomes positive only after calculateHeaderData has counted ticked rows.
        // loadLoylatyMode is passed as it stands, and it stays null until loadLoyaltyDtl has
        // answered.
        if (totSelected > 0)
            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("loyaltyModel", loadLoylatyMode));
    }

    public void onViewClicked(View view) {
        // Export is tested before the selection check, so it runs even when nothing is ticked.
        if (view.getId() == R.id.tv_export_excel) {
            emailExcel();
            return;
        }
        // Buy, hold and view request need at least one ticked row; with none, the tap does nothing
        // and shows no message.
        if (!isAnyCartSelected())
            return;
        switch (view.getId()) {
            case R.id.tv_buy:
                // amount is finalvlu from the last loadLoyaltyDtl reply, or empty if there has
                // been none. An xrte of "1" shows "$" and any other value shows the rs string, so
                // xrte "1" with finalvlu "1200" reads "$1200 Confirm to buy".
                String amount = loadLoylatyMode != null ? loadLoylatyMode.result.finalvlu : "";
                new AlertDialog.Builder(getActivity()).setTitle("Kapu Gems")
                        .setMessage((userModel.result.userdtl.xrte.equals("1") ? "$" : getString(R.string.rs)) + amount + " Confirm to buy")
                        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only buy waits for the dialog; hold and view request are sent at
                                // once.
                                doReQuestForPlaceOrder("wap");
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            case R.id.tv_hold:
                doReQuestForPlaceOrder("wh");
                break;
            case R.id.tv_view_request:
                doReQuestForPlaceOrder("wr");
                break;
        }
    }

    /**
     * The process id of a transaction key ("bkt", "wap", "wh", "wr") from the login's transaction
     * map; 0 when it is missing.
     */
    private int getProcessIdn(String key) {
        try {
            // The transaction map is a JSON string with one object per key. If the key is missing,
            // getJSONObject throws JSONException, which is caught and returns 0. Otherwise Gson
            // maps the object and its processIdn is returned.
            JSONObject info = new JSONObject(preferences.getTransactionMap()).getJSONObject(key);
            return new Gson().fromJson(info.toString(), TransactionInfoModel.class).processIdn;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private boolean isAnyCartSelected() {
        for (SearchResultModel.Searchresultdtl row : searchresultdtlList) {
            if (row.isCheckedSelected)
                return true;
        }
        return false;
    }

    /**
     * Returns true for an empty list because the loop never runs. Its one caller first requires a
     * ticked row, so the list is not empty there.
     */
    private boolean checkAllSelected() {
        for (SearchResultModel.Searchresultdtl row : searchresultdtlList) {
            if (!row.isCheckedSelected)
                return false;
        }
        return true;
    }

    /**
     * Builds the detail for one row. Quantity is always "1" and the requested rate and discount
     * are empty. Weight, rate, quote, stock id and status are copied from the row.
     */
    private JsonObject getDataTrnsDtl(SearchResultModel.Searchresultdtl row) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, row.exh_rte);
        jsonObject.addProperty(Constants.QTY, "1");
        jsonObject.addProperty(Constants.WEIGHT, row.crtwt);
        jsonObject.addProperty(Constants.RTE, row.benchmarkRte);
        jsonObject.addProperty(Constants.QUOT, row.quot);
        jsonObject.addProperty(Constants.REQ_RTE, "");
        jsonObject.addProperty(Constants.REQ_DIS, "");
        jsonObject.addProperty(Constants.STOCK_IDN, row.stockIdn);
        jsonObject.addProperty(Constants.STOCK_STATUS, row.status);
        return jsonObject;
    }

    /**
     * Holds only the ticked rows, in list order.
     */
    private JsonArray getDataTrnsDtlList() {
        JsonArray jsonArray = new JsonArray();
        for (SearchResultModel.Searchresultdtl row : searchresultdtlList) {
            if (row.isCheckedSelected)
                jsonArray.add(getDataTrnsDtl(row));
        }
        return jsonArray;
    }

    private ApiCall getService() {
        // A new Retrofit service is built for every request.
        return new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
    }

    private Call<JsonObject> getRequest(String method, int url, JsonObject params) {
        // Every request carries the user's client key and log id. The url argument is a string
        // resource id resolved through getString, so the fragment must be attached when a request
        // is built.
        return getService().getRequest(userModel.result.clientkey, method, "application/json", "YOUR_API_PASSWORD",
                userModel.result.logid, "android", getString(url), params);
    }

    /**
     * Runs the call with the indicator shown; onSuccess gets the parsed reply of a SUCCESS status,
     * any other status shows the server's message.
     */
    private void enqueue(Call<JsonObject> call, final ResponseHandler handler) {
        // The indicator is started before the call and stopped in both callbacks. If the fragment
        // is no longer added, each callback returns before stopping it.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded())
                    return;
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() == null) {
                    globals.showUnexpectedErrorToast(getActivity());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The whole reply is logged at error level.
                    Log.e("ViewCart", jsonObject.toString());
                    // The status must be exactly "SUCCESS". The loyalty screen and the export
                    // below accept it in any case.
                    if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                        globals.saveExchRateFromResponse(jsonObject);
                        // The exchange rate is saved before the handler runs, so the handler's
                        // follow-up requests send the updated rate.
                        handler.onSuccess(jsonObject);
                    } else {
                        handler.onFail();
                        Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded())
                    return;
                // A network failure also calls onFail, so a failed cart load shows the no-record
                // state.
                handler.onFail();
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }

    /**
     * Each request gives its own onSuccess; onFail does nothing unless overridden, and only the
     * cart load overrides it.
     */
    private abstract static class ResponseHandler {
        abstract void onSuccess(JSONObject jsonObject) throws JSONException;

        void onFail() {
        }
    }

    /**
     * Buy ("wap"), hold ("wh") or view request ("wr") for the ticked rows. Offline the rows move
     * from the Realm cart to the matching Realm list.
     */
    private void doReQuestForPlaceOrder(String key) {
        // Offline, each ticked row is copied into the matching Realm list and then deleted from
        // the Realm cart.
        if (!Globals.isConnected(getActivity())) {
            for (SearchResultModel.Searchresultdtl row : searchresultdtlList) {
                if (row.isCheckedSelected) {
                    addToOfflineList(key, row);
                    removeFromCartList(row);
                }
            }
            // If every row was ticked, the cart is now empty and the app switches to the dashboard
            // through UserLandingActivity.getInstance(). Otherwise the cart is reloaded.
            if (checkAllSelected())
                UserLandingActivity.getInstance().loadDashboardFragment();
            else
                doGetViewCartList();
            return;
        }
        // Online, one issuePackets call goes out with the process id for the key and all ticked
        // rows. On success the server's message is shown and the cart is reloaded.
        enqueue(getRequest("issuePackets", R.string.marketing_transaction_web_url,
                GetRequestParam.getPlaceOrderParams(getProcessIdn(key), userModel.result.userdtl.empidn, userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList())), new ResponseHandler() {
            @Override
            void onSuccess(JSONObject jsonObject) throws JSONException {
                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                doGetViewCartList();
            }
        });
    }

    /**
     * Loads the cart rows: loadList of "bkt" online, the Realm cart offline.
     */
    private void doGetViewCartList() {
        // When internetCheck fails, the rows are built from Realm and no request is sent.
        if (!Globals.internetCheck(getActivity())) {
            setOfflineItems();
            return;
        }
        // loadList asks for the rows under the "bkt" process id, at the user's exchange rate.
        enqueue(getRequest("loadList", R.string.marketing_transaction_web_url,
                GetRequestParam.getViewCartParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn, getProcessIdn("bkt"), userModel.result.userdtl.xrte)), new ResponseHandler() {
            @Override
            void onSuccess(JSONObject jsonObject) {
                showList(new Gson().fromJson(jsonObject.toString(), SearchResultModel.class));
            }

            @Override
            void onFail() {
                // A non-SUCCESS status or a network failure clears the screen to the no-record
                // state.
                showNoRecordFound();
            }
        });
    }

    private void showList(SearchResultModel model) {
        viewCartModel = model;
        // A reply with no result or no row list is treated as an empty cart.
        searchresultdtlList = model.result != null && model.result.searchresultdtl != null
                ? model.result.searchresultdtl : new ArrayList<SearchResultModel.Searchresultdtl>();
        if (searchresultdtlList.isEmpty()) {
            showNoRecordFound();
            return;
        }
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        lyBottomBtn.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
        // The adapter is created once, with the image details of the first model shown. Later
        // loads only refresh the rows, so imagedtl from later replies does not reach the adapter.
        if (adapter == null) {
            adapter = new ViewCartAdapter(getActivity(), viewCartModel.result.imagedtl, this);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(searchresultdtlList);
        // The totals are recomputed from the ticks on the new rows.
        calculateHeaderData();
    }

    private void showNoRecordFound() {
        // Clearing the rows makes isAnyCartSelected and the totals treat the cart as empty.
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

    @Override
    public void onVideoClicked(int position, boolean isVideo) {
    }

    /**
     * Asks before removing the row from the cart; the row shows the pending removal meanwhile.
     */
    @Override
    public void onCartClicks(final int position) {
        // clickedPosition is set because doRemoveRequest reads the row from it rather than from
        // the parameter.
        clickedPosition = position;
        // The flag is flipped at once so the row shows the pending removal; Cancel flips it back.
        searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
        adapter.notifyDataSetChanged();
        new AlertDialog.Builder(getActivity()).setTitle("Kapu Gems").setMessage("Are you sure ? You want to remove this diamond from cart.")
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Online, the server cancels the row and the cart is reloaded. Offline,
                        // the Realm entry is deleted and the list is rebuilt from Realm.
                        if (Globals.isConnected(getActivity()))
                            doRemoveRequest();
                        else {
                            removeFromCartList(searchresultdtlList.get(position));
                            setOfflineItems();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onCheckBoxClicks(int position) {
        clickedPosition = position;
        // Ticking a row sends issuePackets under "bkt" for that row and then recomputes the
        // totals. Unticking sends cancel and reloads the whole list.
        searchresultdtlList.get(position).isCheckedSelected = !searchresultdtlList.get(position).isCheckedSelected;
        adapter.notifyDataSetChanged();
        if (searchresultdtlList.get(position).isCheckedSelected)
            doAddToCartCall();
        else
            doRemoveRequest();
    }

    private void doAddToCartCall() {
        if (!Globals.internetCheck(getActivity()))
            return;
        JsonArray jsonArray = new JsonArray();
        // Only the clicked row is sent, not every ticked row.
        jsonArray.add(getDataTrnsDtl(searchresultdtlList.get(clickedPosition)));
        enqueue(getRequest("issuePackets", R.string.marketing_transaction_web_url,
                GetRequestParam.getAddBidParams(getProcessIdn("bkt"), userModel.result.userdtl.empidn, userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn, jsonArray)), new ResponseHandler() {
            @Override
            void onSuccess(JSONObject jsonObject) {
                // The totals are recomputed only after the server accepts. Offline the call
                // returns early, so the header keeps its old values.
                calculateHeaderData();
            }
        });
    }

    private void doRemoveRequest() {
        if (!Globals.internetCheck(getActivity()))
            return;
        enqueue(getRequest("cancel", R.string.marketing_transaction_web_url,
                GetRequestParam.getRemoveParams(getProcessIdn("bkt"), userModel.result.userdtl.empidn, userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn, searchresultdtlList.get(clickedPosition).stockIdn, userModel.result.userdtl.xrte)),
                new ResponseHandler() {
                    @Override
                    void onSuccess(JSONObject jsonObject) {
                        // The reloaded list replaces the rows, so the ticks after a removal come
                        // from the new reply.
                        doGetViewCartList();
                    }
                });
    }

    /**
     * Sums the ticked rows; the header is written when loadLoyaltyDtl answers, or set to 0 when
     * nothing is ticked.
     */
    private void calculateHeaderData() {
        // Every total is reset before summing, so repeated calls never add up.
        totSelected = 0;
        totalAmnt = 0;
        crts = 0;
        avgDis = 0;
        avgPrice = 0;
        totRAP = 0;
        for (SearchResultModel.Searchresultdtl row : searchresultdtlList) {
            if (row.isCheckedSelected) {
                totSelected++;
                totalAmnt += Globals.getDoubleValue(row.quotAmount);
                crts += Globals.getDoubleValue(row.crtwt);
                // totRAP is the benchmark value of the ticked rows: the sum of benchmarkRte times
                // crtwt.
                totRAP += Globals.getDoubleValue(row.benchmarkRte) * Globals.getDoubleValue(row.crtwt);
            }
        }
        if (totSelected != 0) {
            // Example with two ticked rows: quotAmount 900 and 1800, crtwt 1 and 2, benchmarkRte
            // 1000 each. That gives totalAmnt 2700, crts 3 and totRAP 3000, so avgDis is
            // 270000/3000 − 100 = −10 and avgPrice is 900.
            avgDis = (totalAmnt * 100) / totRAP - 100;
            avgPrice = totalAmnt / crts;
            // The header is not written here but in loadDetails's callback. Offline, loadDetails
            // returns early and the header keeps its previous values.
            loadDetails(String.valueOf(totalAmnt));
        } else {
            // With no ticked row the header shows zeros and no request is made.
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDisc.setText("0");
            tvPrice.setText("0");
            tvAmt.setText("0");
        }
    }

    private void loadDetails(String totalAmount) {
        if (!Globals.internetCheck(getActivity()))
            return;
        enqueue(getRequest("loadLoyaltyDtl", R.string.marketing_transaction_web_url,
                GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn, totalAmount, userModel.result.userdtl.xrte)), new ResponseHandler() {
            @Override
            void onSuccess(JSONObject jsonObject) {
                // The model is stored before the check. The isAnyCartSelected check stops a late
                // reply from overwriting the zeros shown after every tick was cleared.
                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                if (loadLoylatyMode == null || !isAnyCartSelected())
                    return;
                // These use the same formulas as avgDis and avgPrice, but with the server's final
                // value. With finalvlu 2565, totRAP 3000 and crts 3, finalDisc is 256500/3000 −
                // 100 = −14.5 and finalAvg is 855.
                double finalDisc = (Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) * 100) / totRAP - 100;
                double finalAvg = Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts;
                tvNo.setText(String.valueOf(totSelected));
                tvCrts.setText(Globals.getFormatedDouble(crts));
                tvDisc.setText(Globals.getFormatedDouble(finalDisc));
                tvPrice.setText(Globals.getFormatedDouble(finalAvg));
                tvAmt.setText(loadLoylatyMode.result.finalvlu);
                // The local totals, taken at the time of the reply, are copied into the model that
                // onViewClicked passes to CalculationDetailsActivity.
                loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                loadLoylatyMode.result.cts = String.valueOf(crts);
                loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                loadLoylatyMode.result.finalDisc = String.valueOf(finalDisc);
                loadLoylatyMode.result.finalAvg = String.valueOf(finalAvg);
            }
        });
    }

    /**
     * Sends the ticked rows to saveToExcel, downloads the returned link (shared when the download
     * completes) and clears the ticks.
     */
    private void emailExcel() {
        if (!Globals.internetCheck(getActivity()))
            return;
        JsonObject params = new JsonObject();
        try {
            JSONObject object = new JSONObject();
            // The flags and form name sent with the export request.
            object.put("total", "Y");
            object.put("header", "N");
            object.put("source", "android");
            object.put("formNme", "mobileStockResult");
            JSONObject stockDtl = new JSONObject();
            JSONArray stockIdnList = new JSONArray();
            for (SearchResultModel.Searchresultdtl row : searchresultdtlList) {
                if (row.isCheckedSelected) {
                    JSONObject stock = new JSONObject();
                    stock.put("quot", row.quot);
                    stock.put("status", row.status);
                    stock.put("exh_rte", row.exh_rte);
                    stock.put("pkt_code", row.pktCode);
                    stock.put("quot_dis", row.quotDis);
                    stock.put("stock_idn", row.stockIdn);
                    stock.put("asking_rte", row.askingRte);
                    stock.put("stock_type", row.stockType);
                    stock.put("quot_amount", row.quotAmount);
                    // stockDtl is keyed by stockIdn. A stock id that appears twice keeps only its
                    // last row in stockDtl but appears twice in stockIdnList.
                    stockDtl.put(row.stockIdn, stock);
                    stockIdnList.put(row.stockIdn);
                }
            }
            object.put("stockDtl", stockDtl);
            object.put("stockIdnList", stockIdnList);
            // The org.json text is parsed again into the Gson JsonObject that getRequest takes. If
            // building it throws, params stays an empty object and the request is still sent.
            params = (JsonObject) new JsonParser().parse(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        // This request uses its own callback because success here means any status other than
        // "fail", not SUCCESS.
        getRequest("saveToExcel", R.string.marketing_excel_url, params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded())
                    return;
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() == null) {
                    globals.showUnexpectedErrorToast(getActivity());
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    // The message is shown whatever the status; optString gives an empty string if
                    // it is missing.
                    Toast.makeText(getActivity(), object.optString(Constants.MESSAGE), Toast.LENGTH_SHORT).show();
                    if (!object.getString(Constants.STATUS).equalsIgnoreCase("fail")) {
                        // downloadFile returns a path, which is kept for the receiver to share
                        // when the download completes.
                        filePath = Uri.parse(globals.downloadFile(object.getString("link")));
                        // After an export every tick is cleared, so the recalculation that follows
                        // sets the header to zeros.
                        for (SearchResultModel.Searchresultdtl row : searchresultdtlList)
                            row.isCheckedSelected = false;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        calculateHeaderData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded())
                    return;
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }

    private void removeFromCartList(SearchResultModel.Searchresultdtl row) {
        realm.beginTransaction();
        // Every cart entry with this stock id is deleted, inside a single transaction.
        realm.where(CartListModel.class).equalTo("stockIdn", row.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Copies the row into the offline buy ("wap"), hold ("wh") or view-request ("wr") list.
     */
    private void addToOfflineList(String key, SearchResultModel.Searchresultdtl row) {
        // One transaction per row. copyToRealmOrUpdate overwrites an object whose primary key
        // already exists instead of adding a second one.
        realm.beginTransaction();
        if (key.equals("wap")) {
            BuyListModel model = new BuyListModel();
            model.setStockIdn(row.stockIdn);
            model.setQuot(row.quot);
            model.setQuotAmount(row.quotAmount);
            model.setQuotDis(row.quotDis);
            model.setCrtwt(row.crtwt);
            model.setBenchmarkRte(row.benchmarkRte);
            model.setStockStatus(row.status);
            model.setBuy(true);
            realm.copyToRealmOrUpdate(model);
        } else if (key.equals("wh")) {
            HoldListModel model = new HoldListModel();
            model.setStockIdn(row.stockIdn);
            model.setQuot(row.quot);
            model.setQuotAmount(row.quotAmount);
            model.setQuotDis(row.quotDis);
            model.setCrtwt(row.crtwt);
            model.setBenchmarkRte(row.benchmarkRte);
            model.setStockStatus(row.status);
            model.setHold(true);
            realm.copyToRealmOrUpdate(model);
        } else {
            ViewRequestListModel model = new ViewRequestListModel();
            model.setStockIdn(row.stockIdn);
            model.setQuot(row.quot);
            model.setQuotAmount(row.quotAmount);
            model.setQuotDis(row.quotDis);
            model.setCrtwt(row.crtwt);
            model.setBenchmarkRte(row.benchmarkRte);
            model.setStockStatus(row.status);
            model.setViewRequest(true);
            realm.copyToRealmOrUpdate(model);
        }
        realm.commitTransaction();
    }

    /**
     * Builds the cart from the Realm cart entries and their stored diamonds.
     */
    private void setOfflineItems() {
        // Only cart entries with the ISCART flag set are shown.
        RealmResults<CartListModel> cartList = realm.where(CartListModel.class).equalTo(Constants.ISCART, true).findAll();
        if (cartList.isEmpty()) {
            showNoRecordFound();
            return;
        }
        String[] stockIds = new String[cartList.size()];
        for (int i = 0; i < cartList.size(); i++)
            stockIds[i] = cartList.get(i).getStockIdn();
        // The in() query returns the diamonds in Realm's order, not cart order. Cart entries that
        // have no stored diamond are left out.
        RealmResults<DiamondModel> diamonds = realm.where(DiamondModel.class).in("stockIdn", stockIds).findAll();
        if (diamonds.isEmpty()) {
            showNoRecordFound();
            return;
        }
        SearchResultModel model = new SearchResultModel();
        model.status = "SUCCESS";
        model.result = new SearchResultModel.Result();
        model.result.imagedtl = new SearchResultModel.Imagedtl();
        RealmResults<ImageDetailModel> images = realm.where(ImageDetailModel.class).findAll();
        // Only the first stored image-detail record supplies the image and video URL fields.
        if (!images.isEmpty() && images.get(0) != null) {
            ImageDetailModel image = images.get(0);
            model.result.imagedtl.heartImage = image.getHeartImage();
            model.result.imagedtl.heart_image_D = image.getHeart_image_D();
            model.result.imagedtl.plotimg = image.getPlotimg();
            model.result.imagedtl.plotimg_D = image.getPlotimg_D();
            model.result.imagedtl.videosUrl = image.getVideosUrl();
            model.result.imagedtl.videos_url_D = image.getVideos_url_D();
            model.result.imagedtl.certImage = image.getCertImage();
            model.result.imagedtl.cert_image_D = image.getCert_image_D();
            model.result.imagedtl.stockImage = image.getStockImage();
            model.result.imagedtl.stock_image_D = image.getStock_image_D();
        }
        model.result.searchresultdtl = new ArrayList<>();
        for (DiamondModel diamond : diamonds)
            model.result.searchresultdtl.add(toRow(diamond));
        // showList takes the offline model through the same path as a server reply.
        showList(model);
    }

    /**
     * Maps a stored diamond to a row. Fields that are strings are copied as they are; the rest go
     * through String.valueOf, so the totals can read them with Globals.getDoubleValue like the
     * fields of online rows.
     */
    private SearchResultModel.Searchresultdtl toRow(DiamondModel d) {
        SearchResultModel.Searchresultdtl row = new SearchResultModel.Searchresultdtl();
        row.measurement = d.getMeasurement();
        row.plotimg = d.getPlotimg();
        row.stockIdn = d.getStockIdn();
        row.po = d.getPo();
        row.dspStt = d.getDspStt();
        row.grdl = d.getGrdl();
        row.ro = d.getRo();
        row.benchmarkRte = d.getBenchmarkRte();
        row.ct = d.getCt();
        row.cu = d.getCu();
        row.inscription = d.getInscription();
        row.lab = d.getLab();
        row.fl = d.getFl();
        row.it = d.getIt();
        row.videosUrl = d.getVideosUrl();
        row.bidtype = d.getBidType();
        row.askingRte = d.getAskingRte();
        row.certImage = d.getCertImage();
        row.qtyOnHand = d.getQtyOnHand();
        row.milky = d.getMilky();
        row.stockImage = d.getStockImage();
        row.sy = d.getSy();
        row.ha = d.getHa();
        row.transactiontype = d.getTransactionType();
        row.pu = d.getPu();
        row.stockType = d.getStockType();
        row.nt = d.getNt();
        row.ktsview = d.getKtsview();
        row.sh = d.getSh();
        row.co = d.getCo();
        row.white = d.getWhite();
        row.lw = d.getLw();
        row.loc = d.getLoc();
        row.sort = d.getSort();
        row.certno = d.getCertno();
        row.dspSttColor = d.getDspSttColor();
        row.status = d.getStatus();
        row.pktCode = d.getPktCode();
        row.trfDte = d.getTrfDte();
        row.tinge = d.getTinge();
        row.typeiia = d.getTypeiia();
        row.lab_comm = d.getLab_comm();
        row.lrHalf = String.valueOf(d.getLrHalf());
        row.ch = String.valueOf(d.getCh());
        row.rapRte = String.valueOf(d.getRapRte());
        row.quot = String.valueOf(d.getQuot());
        row.weightOnHand = String.valueOf(d.getWeightOnHand());
        row.ht = String.valueOf(d.getHt());
        row.pa = String.valueOf(d.getPa());
        row.quotDis = String.valueOf(d.getQuotDis());
        row.ca = String.valueOf(d.getCa());
        row.pd = String.valueOf(d.getPd());
        row.dp = String.valueOf(d.getDp());
        row.quotAmount = String.valueOf(d.getQuotAmount());
        row.stP = String.valueOf(d.getStP());
        row.tbl = String.valueOf(d.getTbl());
        row.crtwt = String.valueOf(d.getCrtwt());
        return row;
    }
}
