/*
 * Runs the cart review screen: it builds rows from the Realm buy-list entries joined with stored
 * diamond records, keeps header totals over the checked rows, and lets the user remove rows or buy
 * the checked ones. Rows go from setOfflineItems into searchresultdtlList, then through
 * setAdapter, which checks every row, and into calculateHeaderData, which either asks the server
 * for loyalty figures or fills them in locally. The purchase and cancel requests read
 * infoModel.processIdn, so loadTransactionInfo must run before them. Server replies either trim
 * the Realm buy list and reload, or flag missing and repriced rows in place.
 */
package com.example.student.kapugems.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.adapter.ReviewCartAdapter;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.OfflinePurchaseModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TransactionInfoModel;
import com.example.student.kapugems.model.UserModel;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewCartFragment extends Fragment implements ReviewCartAdapter.OnItemClickListner {
    /**
     * Kept across back-stack returns so onCreateView can hand back the same view once isSaveState
     * is true.
     */
    private View loView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_loader)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.tv_noRecordFound)
    TextView tvNoRecord;
    @BindView(R.id.ly_header)
    LinearLayout lyHeader;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.ly_bottom_btn)
    LinearLayout lyBottomBtn;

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
     * Rebuilt by setAdapter on every reload of the list.
     */
    ReviewCartAdapter adapter;
    /**
     * Rows on screen; each row's isCheckedSelected decides whether it counts in the totals and
     * whether it goes into a purchase request.
     */
    List<SearchResultModel.Searchresultdtl> searchresultdtlList;
    private ReviewCartAdapter.OnItemClickListner onItemClickListner;
    /**
     * Its result.imagedtl is passed to the adapter and to the detail fragment, so it must be set
     * before setAdapter or OnItemClick runs.
     */
    SearchResultModel viewCartModel;
    private UserModel userModel;
    /**
     * Totals over the checked rows, reset and rebuilt by every calculateHeaderData call; the
     * loadDetails reply and the buy dialog read them later, so they reflect the most recent
     * recalculation.
     */
    private int totSelected = 0;
    private double totalAmnt = 0.0, crts = 0.0, avgDis = 0.0, avgPrice = 0.0, totRAP = 0;
    Globals globals;
    /**
     * Set by onCartClicks and onCheckBoxClicks; doRemoveRequest reads it to choose the stock id to
     * cancel.
     */
    private int clickedPosition;
    private boolean isBuy = false;
    private Preferences preferences;
    /**
     * Filled by loadTransactionInfo from the "bkt" or "wap" entry; its processIdn goes into the
     * purchase and cancel requests.
     */
    private TransactionInfoModel infoModel;
    /**
     * Opened in init and closed in onDestroy; every buy-list read, write and delete goes through
     * this one instance.
     */
    private Realm realm;
    /**
     * Set by setFragment; once true, onCreateView skips inflating, binding and reloading.
     */
    private boolean isSaveState = false;
    /**
     * Figures for the buy dialog and the calculation screen. It is replaced by each successful
     * loadDetails reply or by the offline branch of calculateHeaderData, and it is null until one
     * of them has run.
     */
    private LoadLoylatyModel loadLoylatyMode;
    private String API_RESPOSE = "{\"status\": \"FAIL\",\"message\": \"Packets price has been Changed\",\"result\": {\"PKTDTL\": [{\"stock_idn\": \"244608\",\"pkt_code\": \"1001194176\",\"stock_type\": \"NR\",\"transactionType\": \"bkt\",\"bidType\": \"\",\"benchmark_rte\": \"3900\",\"qty_on_hand\": \"1\",\"weight_on_hand\": \"0.3\",\"asking_rte\": \"3120\",\"sort\": \"1002700011002000500300\",\"dsp_stt\": \"-\",\"grp_stt\": \"MKAV\",\"dsp_stt_color\": \"#FFFFFF\",\"vnm\": \"1001194176\",\"loc\": \"INDIA\",\"sh\": \"Round\",\"crtwt\": \"0.30\",\"quot\": \"3330.60\",\"quot_dis\": \"-14.6\",\"rap_rte\": \"3900\",\"quot_amount\": \"999.18\",\"co\": \"D\",\"tinge\": \" \",\"pu\": \"FL\",\"ct\": \"EX\",\"po\": \"EX\",\"sy\": \"EX\",\"fl\": \"None\",\"lab\": \"GIA\",\"measurement\": \"4.36-4.34\",\"trf_dte\": \"26-Oct-2018\",\"nt\": \"-\",\"white\": \"-\",\"it\": \"-\",\"milky\": \"None\",\"ha\": \"-\",\"ht\": \"2.65\",\"dp\": \"61\",\"tbl\": \"59\",\"grdl\": \"MED to STK\",\"ca\": \"33.5\",\"pa\": \"41.2\",\"ch\": \"14\",\"pd\": \"43.5\",\"cu\": \"None\",\"st_p\": \"50\",\"lr_half\": \"75\",\"lw\": \"\",\"typeiia\": \"-\",\"inscription\": \"GIA 6197757551\",\"certno\": \"6197757551\",\"ro\": \"Canada Mark\",\"ktsview\": \"-\",\"cert_image\": \"6197757551.jpg\",\"plotimg\": \"N\",\"stock_image\": \"1001194176/still.jpg\",\"videos_url\": \"1001194176/1001194176.html\",\"undefined\": \"\",\"status\": \"MKAV\"}, {\"stock_idn\": \"248929\",\"pkt_code\": \"1001199480\",\"stock_type\": \"NR\",\"transactionType\": \"bkt\",\"bidType\": \"\",\"benchmark_rte\": \"3900\",\"qty_on_hand\": \"1\",\"weight_on_hand\": \"0.3\",\"asking_rte\": \"3132.09\",\"sort\": \"1002700011002000500300\",\"dsp_stt\": \"-\",\"grp_stt\": \"MKAV\",\"dsp_stt_color\": \"#FFFFFF\",\"vnm\": \"1001199480\",\"loc\": \"INDIA\",\"sh\": \"Round\",\"crtwt\": \"0.30\",\"quot\": \"3342.30\",\"quot_dis\": \"-14.3\",\"rap_rte\": \"3900\",\"quot_amount\": \"1002.69\",\"co\": \"D\",\"tinge\": \" \",\"pu\": \"FL\",\"ct\": \"EX\",\"po\": \"EX\",\"sy\": \"EX\",\"fl\": \"None\",\"lab\": \"GIA\",\"measurement\": \"4.37-4.35\",\"trf_dte\": \"22-Nov-2018\",\"nt\": \"-\",\"white\": \"-\",\"it\": \"-\",\"milky\": \"None\",\"ha\": \"-\",\"ht\": \"2.65\",\"dp\": \"60.7\",\"tbl\": \"59\",\"grdl\": \"MED to STK\",\"ca\": \"34\",\"pa\": \"41.2\",\"ch\": \"13.5\",\"pd\": \"43.5\",\"cu\": \"None\",\"st_p\": \"50\",\"lr_half\": \"75\",\"lw\": \"\",\"typeiia\": \"-\",\"inscription\": \"GIA 6194818082\",\"certno\": \"6194818082\",\"ro\": \"-\",\"ktsview\": \"-\",\"cert_image\": \"6194818082.jpg\",\"plotimg\": \"N\",\"stock_image\": \"1001199480/still.jpg\",\"videos_url\": \"1001199480/1001199480.html\",\"undefined\": \"\",\"status\": \"MKAV\"}],\"HDRDTL\": [\"vnm\", \"loc\", \"sh\", \"crtwt\", \"quot\", \"quot_dis\", \"rap_rte\", \"quot_amount\", \"co\", \"tinge\", \"pu\", \"ct\", \"po\", \"sy\", \"fl\", \"lab\", \"measurement\", \"trf_dte\", \"nt\", \"white\", \"it\", \"milky\", \"ha\", \"ht\", \"dp\", \"tbl\", \"grdl\", \"ca\", \"pa\", \"ch\", \"pd\", \"cu\", \"st_p\", \"lr_half\", \"lw\", \"typeiia\", \"inscription\", \"certno\", \"ro\", \"ktsview\", \"cert_image\", \"plotimg\", \"stock_image\", \"videos_url\"],\"notFoundPackets\": [\"244608\"],\"invalidPackets\": [{\"pkt_code\": \"1001194176\",\"type\": \"Price\",\"reqVal\": \"3310.60\",\"currentVal\": \"3330.60\"}, {\"pkt_code\": \"1001199480\",\"type\": \"Price\",\"reqVal\": \"3312.30\",\"currentVal\": \"3342.30\"}]}}";
    String request = "{\"processIdn\":236,\"formNme\":\"mobileStockResult\",\"empIdn\":\"48942\",\"buyerIdn\":\"46345\",\"buyer_terms_idn\":27249,\"dataTrnsDtlList\":[{\"quot_exh_rte\":\"1\",\"qty\":\"1\",\"weight\":\"0.23\",\"rte\":\"1700\",\"quot\":\"3130\",\"req_rte\":\"\",\"req_dis\":\"\",\"stock_idn\":\"240722\",\"stock_status\":\"MKAV\"},{\"quot_exh_rte\":\"1\",\"qty\":\"1\",\"weight\":\"0.23\",\"rte\":\"1700\",\"quot\":\"3130\",\"req_rte\":\"\",\"req_dis\":\"\",\"stock_idn\":\"243088\",\"stock_status\":\"MKAV\"},{\"quot_exh_rte\":\"1\",\"qty\":\"1\",\"weight\":\"0.23\",\"rte\":\"1700\",\"quot\":\"3130\",\"req_rte\":\"\",\"req_dis\":\"\",\"stock_idn\":\"251616\",\"stock_status\":\"MKAV\"}]}";
    String response1 = "{\n  \"status\": \"FAIL\",\n  \"message\": \"Packets price has been Changed\",\n  \"result\": {\n    \"PKTDTL\": [\n      {\n        \"stock_idn\": \"245198\",\n        \"pkt_code\": \"1001194930\",\n        \"stock_type\": \"NR\",\n        \"transactionType\": \"bkt\",\n        \"bidType\": \"\",\n        \"benchmark_rte\": \"1670\",\n        \"qty_on_hand\": \"1\",\n        \"weight_on_hand\": \"0.23\",\n        \"asking_rte\": \"3774.03\",\n        \"sort\": \"1002800011002000500230\",\n        \"dsp_stt\": \"-\",\n        \"grp_stt\": \"MKAV\",\n        \"dsp_stt_color\": \"#FFFFFF\",\n        \"vnm\": \"1001194930\",\n        \"loc\": \"INDIA\",\n        \"sh\": \"Round\",\n        \"crtwt\": \"0.23\",\n        \"quot\": \"4024.71\",\n        \"quot_dis\": \"141.0\",\n        \"rap_rte\": \"1670\",\n        \"quot_amount\": \"925.68\",\n        \"co\": \"D\",\n        \"tinge\": \" \",\n        \"pu\": \"FL\",\n        \"ct\": \"EX\",\n        \"po\": \"EX\",\n        \"sy\": \"EX\",\n        \"fl\": \"None\",\n        \"lab\": \"GIA\",\n        \"measurement\": \"4.04-4.01\",\n        \"trf_dte\": \"27-Feb-2019\",\n        \"nt\": \"-\",\n        \"white\": \"-\",\n        \"it\": \"-\",\n        \"milky\": \"None\",\n        \"ha\": \"VG\",\n        \"ht\": \"2.44\",\n        \"dp\": \"60.6\",\n        \"tbl\": \"57\",\n        \"grdl\": \"MED to STK\",\n        \"ca\": \"31.5\",\n        \"pa\": \"41.4\",\n        \"ch\": \"13.5\",\n        \"pd\": \"44\",\n        \"cu\": \"None\",\n        \"st_p\": \"50\",\n        \"lr_half\": \"80\",\n        \"lw\": \"\",\n        \"typeiia\": \"-\",\n        \"inscription\": \"GIA 2317917144\",\n        \"certno\": \"2317917144\",\n        \"ro\": \"-\",\n        \"ktsview\": \"-\",\n        \"cert_image\": \"2317917144.jpg\",\n        \"plotimg\": \"N\",\n        \"stock_image\": \"1001194930/still.jpg\",\n        \"videos_url\": \"1001194930/1001194930.html\",\n        \"undefined\": \"\",\n        \"status\": \"MKAV\"\n      },\n      {\n        \"stock_idn\": \"244509\",\n        \"pkt_code\": \"1001194075\",\n        \"stock_type\": \"NR\",\n        \"transactionType\": \"bkt\",\n        \"bidType\": \"\",\n        \"benchmark_rte\": \"1670\",\n        \"qty_on_hand\": \"1\",\n        \"weight_on_hand\": \"0.23\",\n        \"asking_rte\": \"3314.95\",\n        \"sort\": \"1002800011002000500230\",\n        \"dsp_stt\": \"-\",\n        \"grp_stt\": \"MKAV\",\n        \"dsp_stt_color\": \"#FFFFFF\",\n        \"vnm\": \"1001194075\",\n        \"loc\": \"HK\",\n        \"sh\": \"Round\",\n        \"crtwt\": \"0.23\",\n        \"quot\": \"3540.40\",\n        \"quot_dis\": \"112.0\",\n        \"rap_rte\": \"1670\",\n        \"quot_amount\": \"814.29\",\n        \"co\": \"D\",\n        \"tinge\": \" \",\n        \"pu\": \"FL\",\n        \"ct\": \"EX\",\n        \"po\": \"EX\",\n        \"sy\": \"EX\",\n        \"fl\": \"None\",\n        \"lab\": \"GIA\",\n        \"measurement\": \"3.98-3.95\",\n        \"trf_dte\": \"22-Nov-2018\",\n        \"nt\": \"-\",\n        \"white\": \"-\",\n        \"it\": \"-\",\n        \"milky\": \"None\",\n        \"ha\": \"-\",\n        \"ht\": \"2.46\",\n        \"dp\": \"62.1\",\n        \"tbl\": \"57\",\n        \"grdl\": \"MED to STK\",\n        \"ca\": \"33.5\",\n        \"pa\": \"41.6\",\n        \"ch\": \"14\",\n        \"pd\": \"44.5\",\n        \"cu\": \"None\",\n        \"st_p\": \"50\",\n        \"lr_half\": \"80\",\n        \"lw\": \"\",\n        \"typeiia\": \"-\",\n        \"inscription\": \"GIA 7306971607\",\n        \"certno\": \"7306971607\",\n        \"ro\": \"-\",\n        \"ktsview\": \"-\",\n        \"cert_image\": \"7306971607.jpg\",\n        \"plotimg\": \"N\",\n        \"stock_image\": \"N\",\n        \"videos_url\": \"N\",\n        \"undefined\": \"\",\n        \"status\": \"MKAV\"\n      }\n    ],\n    \"HDRDTL\": [\n      \"vnm\",\n      \"loc\",\n      \"sh\",\n      \"crtwt\",\n      \"quot\",\n      \"quot_dis\",\n      \"rap_rte\",\n      \"quot_amount\",\n      \"co\",\n      \"tinge\",\n      \"pu\",\n      \"ct\",\n      \"po\",\n      \"sy\",\n      \"fl\",\n      \"lab\",\n      \"measurement\",\n      \"trf_dte\",\n      \"nt\",\n      \"white\",\n      \"it\",\n      \"milky\",\n      \"ha\",\n      \"ht\",\n      \"dp\",\n      \"tbl\",\n      \"grdl\",\n      \"ca\",\n      \"pa\",\n      \"ch\",\n      \"pd\",\n      \"cu\",\n      \"st_p\",\n      \"lr_half\",\n      \"lw\",\n      \"typeiia\",\n      \"inscription\",\n      \"certno\",\n      \"ro\",\n      \"ktsview\",\n      \"cert_image\",\n      \"plotimg\",\n      \"stock_image\",\n      \"videos_url\"\n    ],\n    \"invalidPackets\": [\n      {\n        \"pkt_code\": \"1001194930\",\n        \"type\": \"Price\",\n        \"reqVal\": \"3130\",\n        \"currentVal\": \"4024.70\"\n      },\n      {\n        \"pkt_code\": \"1001194075\",\n        \"type\": \"Price\",\n        \"reqVal\": \"3130\",\n        \"currentVal\": \"3540.40\"\n      }\n    ]\n  }\n}";

    /**
     * Sets the action bar title on every call, which needs the host to be a UserLandingActivity.
     * It inflates, binds and loads the cart only on the first call. After a detail fragment has
     * been pushed, returning here reuses loView with its rows, checks and totals as they were.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Review Cart");
        if (!isSaveState) {
            loView = inflater.inflate(R.layout.fragment_review_cart, container, false);
            ButterKnife.bind(this, loView);
            init();
        }
        return loView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Opens the calculation screen only when at least one row is checked, passing loadLoylatyMode
     * as the "loyaltyModel" extra. Online it holds the last loadDetails reply, so a tap made
     * before that reply arrives passes the previous model or null.
     */
    @OnClick(R.id.ly_footer)
    public void onViewClicked() {
        if (totSelected > 0) {
            Intent intent = new Intent(getActivity(), CalculationDetailsActivity.class);
            intent.putExtra("loyaltyModel", loadLoylatyMode);
            startActivity(intent);
        }
    }

    /**
     * Does nothing unless isValid finds a checked row. Confirm switches infoModel to the "wap"
     * entry before doReQuestForPlaceOrder reads its processIdn, so those two calls must keep this
     * order.
     */
    @OnClick({R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_buy:
                if (isValid()) {
                    isBuy = true;
                    // Without a loyalty reply the local total stands in for the final value.
                    String finalValue = loadLoylatyMode != null ? String.valueOf(loadLoylatyMode.result.finalvlu) : String.valueOf(totalAmnt);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Kapu Gems");
                    // An xrte of "1" puts "$" before the amount, and any other value uses the
                    // R.string.rs prefix; for example a finalValue of "800.0" with xrte "1" reads
                    // "$800.0 Confirm to buy".
                    alertDialog.setMessage(userModel.result.userdtl.xrte.equals("1") ? "$" + finalValue + " Confirm to buy" : getString(R.string.rs) + finalValue + " Confirm to buy");
                    alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadTransactionInfo("wap");
                            doReQuestForPlaceOrder();
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }

                break;
        }
    }

    /**
     * Order matters: globals, preferences, userModel and realm must exist before
     * loadTransactionInfo and doGetViewCartList use them, and onItemClickListner must be set
     * before setAdapter passes it to the adapter.
     */
    private void init() {
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        userModel = new Preferences(getActivity()).getUserData();
        realm = Realm.getDefaultInstance();
        onItemClickListner = this;
        searchresultdtlList = new ArrayList<>();
        // With no userSettings the buy button stays visible; otherwise a wap value other than "1"
        // hides it.
        if (userModel.result.userSettings != null) {
            if (userModel.result.userSettings.wh.equals("1")) {

            } else {
            }
            if (userModel.result.userSettings.wap.equals("1")) {

            } else {
                tvBuy.setVisibility(View.GONE);
            }

            if (userModel.result.userSettings.wr.equals("1")) {
            } else {
            }
        }
        // The "bkt" entry is the transaction info in force while the cart is browsed; the buy flow
        // switches to "wap".
        loadTransactionInfo("bkt");
        doGetViewCartList();
    }

    /**
     * Scans the whole list without stopping early; an empty list gives false, so the buy dialog
     * never opens on an empty cart.
     */
    private boolean isValid() {
        boolean isValid = false;
        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (searchresultdtlList.get(i).isCheckedSelected)
                isValid = true;
        }
        return isValid;
    }

    /**
     * Builds one JSON entry for each checked row, in list order. Each entry has qty fixed at "1"
     * and an empty requested rate and discount, so every row is requested at its current quot.
     * Rows that a FAIL reply flagged as not found were also unchecked, so they are left out as
     * well.
     */
    private JsonArray getDataTrnsDtlList() {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (searchresultdtlList.get(i).isCheckedSelected) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(Constants.QUOT_EXH_RTE, searchresultdtlList.get(i).exh_rte);
                jsonObject.addProperty(Constants.QTY, "1");
                jsonObject.addProperty(Constants.WEIGHT, searchresultdtlList.get(i).crtwt);
                jsonObject.addProperty(Constants.RTE, searchresultdtlList.get(i).benchmarkRte);
                jsonObject.addProperty(Constants.QUOT, searchresultdtlList.get(i).quot);
                jsonObject.addProperty(Constants.REQ_RTE, "");
                jsonObject.addProperty(Constants.REQ_DIS, "");
                jsonObject.addProperty(Constants.STOCK_IDN, searchresultdtlList.get(i).stockIdn);
                jsonObject.addProperty(Constants.STOCK_STATUS, searchresultdtlList.get(i).status);
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Returns without a message when Globals.internetCheck fails. Otherwise it posts
     * "purchaseOffline" with infoModel.processIdn, the user's ids and the checked rows; the
     * callback then either clears the bought rows or repairs the list in place.
     */
    private void doReQuestForPlaceOrder() {
        if (!Globals.internetCheck(getActivity()))
            return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "purchaseOffline",
                "application/json",
                "YOUR_API_KEY",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getPlaceOrderParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        getDataTrnsDtlList()));
        // Started just before enqueue, and both onResponse and onFailure stop it as their first or
        // last step.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                // A null body, which Retrofit returns for a non-2xx reply, leaves the screen
                // unchanged and shows no message.
                if (response.body() != null) {
                    try {
                        // The reply is parsed twice: Gson reads status, message and result, and
                        // org.json supplies the object for saveExchRateFromResponse.
                        OfflinePurchaseModel model = new Gson().fromJson(response.body().toString(), OfflinePurchaseModel.class);
                        if (model.status.equals("SUCCESS")) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            globals.saveExchRateFromResponse(jsonObject);
                            // If every row was either checked or flagged missing, nothing remains:
                            // updateList deletes those rows from Realm and the dashboard replaces
                            // this screen. Otherwise only those rows are deleted, the "wap" info
                            // is reloaded, and the list is rebuilt from what is left in the buy
                            // list.
                            if (checkAllSelected()) {
                                updateList();
                                UserLandingActivity.getInstance().loadDashboardFragment();
                            } else {
                                updateList();
                                loadTransactionInfo("wap");
                                doGetViewCartList();
                            }
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_LONG).show();
                        } else if (model.status.equals("FAIL")) {
                            if (model.result != null) {

                                // packets no longer available get flagged and unchecked
                                if (model.result.notFoundPackets != null && model.result.notFoundPackets.size() > 0) {
                                    // Matching is by stockIdn, and the inner break means only the
                                    // first row with a given id is flagged.
                                    for (String notFound : model.result.notFoundPackets) {
                                        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
                                            if (searchresultdtl.stockIdn.equals(notFound)) {
                                                searchresultdtl.notFoundPackets = true;
                                                searchresultdtl.isCheckedSelected = false;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // packets whose price changed take the current price, keeping the requested one
                                if (model.result.invalidPackets != null && model.result.invalidPackets.size() > 0) {
                                    for (OfflinePurchaseModel.InvalidPackets invalidPackets : model.result.invalidPackets) {
                                        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
                                            // Invalid packets are matched to rows by pktCode, and
                                            // the new figures come from the PKTDTL entry with the
                                            // same pktCode; a row with no such entry keeps its old
                                            // values.
                                            if (searchresultdtl.pktCode.equals(invalidPackets.pktCode)) {
                                                if (model.result.PKTDTL != null && model.result.PKTDTL.size() > 0) {
                                                    for (OfflinePurchaseModel.PKTDTL pktdtl : model.result.PKTDTL) {
                                                        if (searchresultdtl.pktCode.equals(pktdtl.pktCode)) {
                                                            // Only a quot that differs is replaced. reqQuot
                                                            // keeps the old value and quotAmount is recomputed
                                                            // from the new price, e.g. quot "3000" and crtwt
                                                            // "0.5" give "1500.0" (String.valueOf of the
                                                            // product), taking Globals.getDoubleValue as the
                                                            // parsed number.
                                                            if (!searchresultdtl.quot.equals(pktdtl.quot)) {
                                                                searchresultdtl.reqQuot = searchresultdtl.quot;
                                                                searchresultdtl.quot = pktdtl.quot;
                                                                searchresultdtl.quotAmount = String.valueOf(Globals.getDoubleValue(pktdtl.quot) * Globals.getDoubleValue(searchresultdtl.crtwt));
                                                            }
                                                            // The discount is handled the same way: the old one
                                                            // moves to reqQuotDis only when the server's value
                                                            // differs as a string.
                                                            if (!searchresultdtl.quotDis.equals(pktdtl.quotDis)) {
                                                                searchresultdtl.reqQuotDis = searchresultdtl.quotDis;
                                                                searchresultdtl.quotDis = pktdtl.quotDis;
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The recomputed totals leave out the unchecked not-found rows and use
                            // the new prices; the adapter then redraws the flags and prices.
                            calculateHeaderData();
                            adapter.doRefresh(searchresultdtlList);
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_LONG).show();
                        } else {
                            // Statuses other than SUCCESS and FAIL show only the generic error
                            // toast.
                            globals.showUnexpectedErrorToast(getActivity());
                        }


                    } catch (Exception e) {
                        // Any exception here, including one from Gson or a missing field, is only
                        // printed, and the screen stays as it was once the indicator stopped.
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
     * True when every row is either checked or flagged as not found, and also true for an empty
     * list; after a successful purchase it tells whether any row is left to show.
     */
    private boolean checkAllSelected() {
        boolean checkAllSelected = true;
        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (!searchresultdtlList.get(i).isCheckedSelected && !searchresultdtlList.get(i).notFoundPackets)
                checkAllSelected = false;
        }
        return checkAllSelected;
    }

    /**
     * Always rebuilds from local Realm data; the reply handlers call it after each server change
     * to redraw the cart.
     */
    final void doGetViewCartList() {
        setOfflineItems();
    }

    /**
     * Resets every row to in cart, not liked and checked, so each reload starts with all rows
     * selected and drops earlier unchecks. A new adapter is built on each call from
     * viewCartModel.result.imagedtl, so viewCartModel must already be set.
     */
    final void setAdapter() {
        for (SearchResultModel.Searchresultdtl model : searchresultdtlList) {
            model.isCartSelected = true;
            model.isLikeSelected = false;
            model.isCheckedSelected = true;
        }
        adapter = new ReviewCartAdapter(getActivity(),
                viewCartModel.result.imagedtl, onItemClickListner);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);
        adapter.doRefresh(searchresultdtlList);
    }

    final void hideNoRecordFound() {
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        lyBottomBtn.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Empties the list before hiding the header and buttons, so totals computed from it afterwards
     * come out as zero.
     */
    final void showNoRecordFound() {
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


    /**
     * Opens the detail fragment with the tapped row's stock id, the row itself and the image
     * details; setFragment marks this view for reuse when the user comes back.
     */
    @Override
    public void OnItemClick(int position) {
        setFragment(SearchResultDetailsFragment.newInstance(searchresultdtlList.get(position).stockIdn,
                searchresultdtlList.get(position), viewCartModel.result.imagedtl), "");
    }

    /**
     * Replaces the content of R.id.mainFrame and records the change on the back stack, so Back
     * returns to this fragment; isSaveState is set first so that onCreateView reuses loView on
     * return.
     */
    private void setFragment(Fragment fragment, String tag) {
        isSaveState = true;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainFrame, fragment);
        fragmentTransaction.addToBackStack("root_fragment");
        fragmentTransaction.commit();
    }

    /**
     * The cart flag flips right away so the row redraws, and then a dialog asks for confirmation.
     * Cancel flips it back. Remove deletes the row's buy-list entry and then either sends the
     * cancel request (online) or rebuilds the list from Realm (offline).
     */
    @Override
    public void onCartClicks(final int position) {
        clickedPosition = position;
        searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
        adapter.notifyDataSetChanged();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Kapu Gems");
        alertDialog.setMessage("Are you sure ? You want to remove this diamond from cart.");
        alertDialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Globals.isConnected(getActivity())) {
                    // Both drop the row from the local buy list; online the server's cart is
                    // cancelled too and the list reloads in the callback.
                    removeFromCartList(searchresultdtlList.get(position));
                    doRemoveRequest();
                } else {
                    // Offline there is no server reply to wait for, so the list is rebuilt from
                    // Realm at once and the removed row disappears.
                    removeFromCartList(searchresultdtlList.get(position));
                    setOfflineItems();
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Undoes the toggle made before the dialog opened.
                searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onCheckBoxClicks(int position) {
        clickedPosition = position;
        searchresultdtlList.get(position).isCheckedSelected = !searchresultdtlList.get(position).isCheckedSelected;
        adapter.notifyDataSetChanged();
        if (searchresultdtlList.get(position).isCheckedSelected)
            doAddToCartCall();
        else
            calculateHeaderData();

    }

    /**
     * Deletes every buy-list entry with this stockIdn in one write transaction, then has
     * UserLandingActivity reload its transaction count; the row stays in searchresultdtlList until
     * the list is rebuilt.
     */
    private void removeFromCartList(SearchResultModel.Searchresultdtl searchresultdtl) {
        realm.beginTransaction();
        realm.where(BuyListModel.class).equalTo("stockIdn", searchresultdtl.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    private void doAddToCartCall() {
        calculateHeaderData();
    }

    /**
     * Resets the totals, then sums over the checked rows: one per row into totSelected, quotAmount
     * into totalAmnt, crtwt into crts, and benchmarkRte times crtwt into totRAP. Example, taking
     * Globals.getDoubleValue as the parsed number: two checked rows with quotAmount 300 and 500,
     * crtwt 0.5 each and benchmarkRte 1000 give totalAmnt 800, crts 1.0 and totRAP 1000.
     */
    final void calculateHeaderData() {
        totSelected = 0;
        totalAmnt = 0.0;
        crts = 0.0;
        avgDis = 0.0;
        avgPrice = 0.0;
        totRAP = 0;

        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (searchresultdtlList.get(i).isCheckedSelected) {
                totSelected++;
                totalAmnt = totalAmnt + Globals.getDoubleValue(searchresultdtlList.get(i).quotAmount);
                crts = crts + Globals.getDoubleValue(searchresultdtlList.get(i).crtwt);
                totRAP = totRAP + (Globals.getDoubleValue(searchresultdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(i).crtwt));
            }
        }

        // avgDis is totalAmnt as a percent of totRAP minus 100, and avgPrice is the amount per
        // carat; in the example 800*100/1000-100 = -20 and 800/1.0 = 800. Skipped when no row is
        // checked; if checked rows have totRAP or crts summing to zero, double division gives
        // Infinity or NaN and does not throw.
        if (totSelected != 0) {
            avgDis = (totalAmnt * 100.0 / totRAP) - 100.0;
            avgPrice = totalAmnt / crts;
        }

        // Online the header is filled later by the loadDetails reply; offline it is filled here
        // from the local sums.
        if (isAnyCartSelected()) {
            if (Globals.isConnected(getActivity())) {
                loadDetails(String.valueOf(totalAmnt));
            } else {
                tvNo.setText(String.valueOf(totSelected));
                tvCrts.setText(Globals.getFormatedDouble(crts));
                tvDisc.setText(Globals.getFormatedDouble(avgDis));
                tvPrice.setText(Globals.getFormatedDouble(avgPrice));
                tvAmt.setText(Globals.getFormatedDouble(totalAmnt));

                // offline: no loyalty details, so the final values are the plain totals
                loadLoylatyMode = new LoadLoylatyModel();
                loadLoylatyMode.result = new LoadLoylatyModel.Result();
                loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                loadLoylatyMode.result.cts = String.valueOf(crts);
                loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                loadLoylatyMode.result.finalDisc = String.valueOf(avgDis);
                loadLoylatyMode.result.finalAvg = String.valueOf(avgPrice);

                // With no server figures offline, the loyalty fields get fixed values and finalvlu
                // is the plain total, which the buy dialog then shows.
                loadLoylatyMode.result.loyaltypct = String.valueOf(-1);
                loadLoylatyMode.result.lmemberdiscount = String.valueOf(0);
                loadLoylatyMode.result.loyaltyctg = String.valueOf(0);
                loadLoylatyMode.result.finalvlu = String.valueOf(totalAmnt);
                loadLoylatyMode.result.ldiff = String.valueOf(0);
            }
        } else {
            // With nothing checked the header shows zeros and loadLoylatyMode keeps its last
            // value; the footer click is blocked anyway because totSelected is 0.
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDisc.setText("0");
            tvPrice.setText("0");
            tvAmt.setText("0");
        }
    }

    /**
     * Same test as totSelected > 0 after calculateHeaderData; the loadDetails reply runs it again
     * because rows may have been unchecked since the request was sent.
     */
    private boolean isAnyCartSelected() {
        boolean isAnyCartSelected = false;
        for (SearchResultModel.Searchresultdtl resultModel : searchresultdtlList) {
            if (resultModel.isCheckedSelected)
                isAnyCartSelected = true;
        }
        return isAnyCartSelected;
    }

    /**
     * Sends the local total as finalvlu in a "loadLoyaltyDtl" request together with the user's ids
     * and xrte. Without a connection it returns at once and the header stays as it was.
     */
    private void loadDetails(String finalvlu) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "loadLoyaltyDtl",
                "application/json",
                "YOUR_API_KEY",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getLoadLoyaltyParams(
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        finalvlu, userModel.result.userdtl.xrte));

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
                                // The reply replaces loadLoylatyMode as a whole, and the header
                                // shows the server's finalvlu as the amount.
                                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                                if (loadLoylatyMode != null) {
                                    if (isAnyCartSelected()) {
                                        // The final discount and average reuse totRAP and crts
                                        // from the last calculateHeaderData: with totRAP 1000,
                                        // crts 1.0 and finalvlu 760, finalDisc is 760*100/1000-100
                                        // = -24 and finalAvg is 760.
                                        double finalDisc = (Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) * 100.0 / totRAP) - 100.0, finalAvg = Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts;
                                        tvNo.setText(String.valueOf(totSelected));
                                        tvCrts.setText(Globals.getFormatedDouble(crts));
                                        tvDisc.setText(Globals.getFormatedDouble(finalDisc));
                                        tvPrice.setText(Globals.getFormatedDouble(finalAvg));
                                        tvAmt.setText(loadLoylatyMode.result.finalvlu);
                                        // The local sums before loyalty are written into the
                                        // reply's model beside the final figures, so the
                                        // calculation screen receives both.
                                        loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                                        loadLoylatyMode.result.cts = String.valueOf(crts);
                                        loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                                        loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                                        loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                                        loadLoylatyMode.result.finalDisc = String.valueOf(finalDisc);
                                        loadLoylatyMode.result.finalAvg = String.valueOf(finalAvg);
                                    }
                                }
                            } else {
                                // A non-success reply only shows its message; loadLoylatyMode and
                                // the header keep their earlier values.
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
     * Sends "cancel" for the row at clickedPosition with infoModel.processIdn. That row is still
     * in searchresultdtlList at this point, because removeFromCartList changes only Realm.
     */
    private void doRemoveRequest() {
        if (!Globals.internetCheck(getActivity()))
            return;
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "cancel",
                "application/json",
                "YOUR_API_KEY",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getRemoveParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        searchresultdtlList.get(clickedPosition).stockIdn,
                        userModel.result.userdtl.xrte));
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
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                            // Whatever the status, a parsed reply reloads the "bkt" info and
                            // rebuilds the list from Realm, where the entry is already gone; after
                            // a null body or a failure the list is not rebuilt.
                            loadTransactionInfo("bkt");
                            doGetViewCartList();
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
     * Builds the same entry shape as getDataTrnsDtlList, but only for the row at clickedPosition,
     * whether or not it is checked.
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
     * Reads the stored transaction map, a JSON object keyed by transaction type such as "bkt" or
     * "wap", and parses the chosen entry into infoModel. If the map does not parse or lacks that
     * key, the JSONException is printed and infoModel keeps its earlier value, which is null
     * before the first successful load.
     */
    final void loadTransactionInfo(String type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(preferences.getTransactionMap()).getJSONObject(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            infoModel = new Gson().fromJson(jsonObject.toString(), TransactionInfoModel.class);
        }
    }

    /**
     * Collects the stock ids of checked rows and of rows flagged as not found, then deletes all
     * matching buy-list entries in one transaction. When the list is empty, Realm is not touched
     * and the count is not reloaded. Runs after a successful purchase so that bought and missing
     * rows leave the local cart.
     */
    private void updateList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (searchresultdtlList.get(i).isCheckedSelected || searchresultdtlList.get(i).notFoundPackets) {
                list.add(searchresultdtlList.get(i).stockIdn);
            }
        }

        if (list.size() > 0) {
            String[] array = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
            realm.beginTransaction();
            realm.where(BuyListModel.class).in("stockIdn", array).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            UserLandingActivity.reloadTransactionCount();
        }

    }

    /**
     * Takes the stock ids of buy-list entries flagged ISBUY, loads the stored DiamondModel records
     * with those ids and turns each one into a row. An entry with no stored record is dropped, and
     * row order follows the DiamondModel query rather than the buy list. No entries, or no
     * matching records, gives the no-record view.
     */
    private void setOfflineItems() {
        RealmResults<BuyListModel> realmResults = realm.where(BuyListModel.class).equalTo(Constants.ISBUY, true).findAll();
        if (!realmResults.isEmpty()) {
            String[] array = new String[realmResults.size()];
            for (int i = 0; i < realmResults.size(); i++) {
                BuyListModel buyListModel = realmResults.get(i);
                array[i] = buyListModel.getStockIdn();
            }
            RealmResults<DiamondModel> realmResults1 = realm.where(DiamondModel.class).in("stockIdn", array).findAll();
            System.out.println("Result Size ::::::::: " + realmResults1.size());
            if (realmResults1.size() == 0) {
                showNoRecordFound();
            } else {
                // A local SUCCESS model is built so that setAdapter, OnItemClick and the reply
                // handlers can read viewCartModel the same way after either kind of load.
                viewCartModel = new SearchResultModel();
                viewCartModel.status = "SUCCESS";
                viewCartModel.result = new SearchResultModel.Result();
                viewCartModel.result.searchresultdtl = new ArrayList<>();
                for (int i = 0; i < realmResults1.size(); i++) {

                    SearchResultModel.Searchresultdtl searchresultdtl1 = new SearchResultModel.Searchresultdtl();
                    DiamondModel diamondModel = realmResults1.get(i);

                    searchresultdtl1.measurement = diamondModel.getMeasurement();
                    searchresultdtl1.plotimg = diamondModel.getPlotimg();
                    searchresultdtl1.stockIdn = diamondModel.getStockIdn();
                    searchresultdtl1.po = diamondModel.getPo();
                    searchresultdtl1.dspStt = diamondModel.getDspStt();
                    searchresultdtl1.grdl = diamondModel.getGrdl();
                    searchresultdtl1.ro = diamondModel.getRo();
                    searchresultdtl1.benchmarkRte = diamondModel.getBenchmarkRte();
                    searchresultdtl1.ct = diamondModel.getCt();
                    searchresultdtl1.cu = diamondModel.getCu();
                    searchresultdtl1.inscription = diamondModel.getInscription();
                    searchresultdtl1.lab = diamondModel.getLab();
                    searchresultdtl1.fl = diamondModel.getFl();
                    searchresultdtl1.it = diamondModel.getIt();
                    searchresultdtl1.videosUrl = diamondModel.getVideosUrl();
                    searchresultdtl1.bidtype = diamondModel.getBidType();
                    searchresultdtl1.askingRte = diamondModel.getAskingRte();
                    searchresultdtl1.certImage = diamondModel.getCertImage();
                    searchresultdtl1.qtyOnHand = diamondModel.getQtyOnHand();
                    searchresultdtl1.milky = diamondModel.getMilky();
                    searchresultdtl1.stockImage = diamondModel.getStockImage();
                    searchresultdtl1.sy = diamondModel.getSy();
                    searchresultdtl1.ha = diamondModel.getHa();
                    searchresultdtl1.transactiontype = diamondModel.getTransactionType();
                    searchresultdtl1.pu = diamondModel.getPu();
                    searchresultdtl1.stockType = diamondModel.getStockType();
                    searchresultdtl1.nt = diamondModel.getNt();
                    searchresultdtl1.ktsview = diamondModel.getKtsview();
                    searchresultdtl1.sh = diamondModel.getSh();
                    searchresultdtl1.co = diamondModel.getCo();
                    searchresultdtl1.white = diamondModel.getWhite();
                    searchresultdtl1.lw = diamondModel.getLw();
                    searchresultdtl1.loc = diamondModel.getLoc();
                    searchresultdtl1.sort = diamondModel.getSort();
                    searchresultdtl1.certno = diamondModel.getCertno();
                    searchresultdtl1.dspSttColor = diamondModel.getDspSttColor();
                    searchresultdtl1.status = diamondModel.getStatus();
                    searchresultdtl1.pktCode = diamondModel.getPktCode();
                    searchresultdtl1.trfDte = diamondModel.getTrfDte();
                    searchresultdtl1.tinge = diamondModel.getTinge();
                    searchresultdtl1.typeiia = diamondModel.getTypeiia();
                    searchresultdtl1.lab_comm = diamondModel.getLab_comm();
                    searchresultdtl1.lrHalf = String.valueOf(diamondModel.getLrHalf());
                    searchresultdtl1.ch = String.valueOf(diamondModel.getCh());
                    searchresultdtl1.rapRte = String.valueOf(diamondModel.getRapRte());
                    // quot always gets exactly two decimals, e.g. 3130.5 becomes "3130.50", while
                    // quotAmount and the other numbers use String.valueOf, e.g. "1500.0". The FAIL
                    // handler compares quot strings with the server's values, so this format
                    // decides whether a price counts as changed.
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    searchresultdtl1.quot = decimalFormat.format(diamondModel.getQuot());
                    searchresultdtl1.weightOnHand = String.valueOf(diamondModel.getWeightOnHand());
                    searchresultdtl1.ht = String.valueOf(diamondModel.getHt());
                    searchresultdtl1.pa = String.valueOf(diamondModel.getPa());
                    searchresultdtl1.quotDis = String.valueOf(diamondModel.getQuotDis());
                    searchresultdtl1.ca = String.valueOf(diamondModel.getCa());
                    searchresultdtl1.pd = String.valueOf(diamondModel.getPd());
                    searchresultdtl1.dp = String.valueOf(diamondModel.getDp());
                    searchresultdtl1.quotAmount = String.valueOf(diamondModel.getQuotAmount());
                    searchresultdtl1.stP = String.valueOf(diamondModel.getStP());
                    searchresultdtl1.tbl = String.valueOf(diamondModel.getTbl());
                    searchresultdtl1.crtwt = String.valueOf(diamondModel.getCrtwt());
                    viewCartModel.result.searchresultdtl.add(searchresultdtl1);
                }
                // The field now points at a new list of fresh row objects, so flags set on rows
                // from earlier loads do not carry over.
                searchresultdtlList = viewCartModel.result.searchresultdtl;
                if (searchresultdtlList == null || searchresultdtlList.isEmpty()) {
                    showNoRecordFound();
                } else {
                    hideNoRecordFound();
                    setAdapter();
                    calculateHeaderData();
                }
            }
        } else {
            showNoRecordFound();
        }
    }

    /**
     * Writes one buy-list entry from the row's id, price, amount, discount, weight, benchmark rate
     * and status, flagged as buy so that setOfflineItems picks it up, then reloads the transaction
     * count.
     */
    private void addToBuyList(SearchResultModel.Searchresultdtl searchresultdtl) {
        realm.beginTransaction();
        BuyListModel buyListModel = new BuyListModel();
        buyListModel.setStockIdn(searchresultdtl.stockIdn);
        buyListModel.setQuot(searchresultdtl.quot);
        buyListModel.setQuotAmount(searchresultdtl.quotAmount);
        buyListModel.setQuotDis(searchresultdtl.quotDis);
        buyListModel.setCrtwt(searchresultdtl.crtwt);
        buyListModel.setBenchmarkRte(searchresultdtl.benchmarkRte);
        buyListModel.setStockStatus(searchresultdtl.status);
        buyListModel.setBuy(true);
        realm.copyToRealmOrUpdate(buyListModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Public hook for leaving the screen: buy-list entries for rows that a failed purchase flagged
     * as not found are deleted from Realm so they do not return on the next load, and all other
     * rows stay.
     */
    public void onUserBack() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < searchresultdtlList.size(); i++) {
            if (searchresultdtlList.get(i).notFoundPackets) {
                list.add(searchresultdtlList.get(i).stockIdn);
            }
        }

        if (list.size() > 0) {
            String[] array = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
            realm.beginTransaction();
            realm.where(BuyListModel.class).in("stockIdn", array).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            UserLandingActivity.reloadTransactionCount();
        }

    }
}
