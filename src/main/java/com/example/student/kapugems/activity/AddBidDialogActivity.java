/*
 * Shows a bid-entry dialog for one stock item passed in through the intent extras. init finds that
 * item's transaction settings by bid type, then requests the current bid with "loadToEditBid". The
 * response fills loadToEditBidModel and seeds defaultValue and diffValue. calculateData then sets
 * the step size, the min and max limits, which stepper buttons are shown and a one-second
 * countdown. Stepper clicks move price and discount together, converting through the benchmark and
 * exchange rates. Save sends "issuePackets" and remove sends "cancel"; both read the userModel,
 * infoModel and searchresultdtl that init prepared.
 */
package com.example.student.kapugems.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.LoadToEditBidModel;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog-style activity whose state lives in the fields below and is changed by network callbacks,
 * the countdown timer and click handlers, all on the UI thread.
 */
public class AddBidDialogActivity extends AppCompatActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_rap)
    TextView tvRap;
    @BindView(R.id.tv_disc)
    TextView tvDisc;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_disc_plus)
    TextView tvDiscPlus;
    @BindView(R.id.tv_price_plus)
    TextView tvPricePlus;
    @BindView(R.id.tv_disc_minus)
    TextView tvDiscMinus;
    @BindView(R.id.tv_price_minus)
    TextView tvPriceMinus;

    @BindView(R.id.edt_disc)
    EditText edtDisc;
    @BindView(R.id.edt_price)
    EditText edtPrice;

    private UserModel userModel;
    private Preferences preferences;
    private Globals globals;
    private TransactionInfoModel infoModel;
    private LoadToEditBidModel loadToEditBidModel;
    private SearchResultModel.Searchresultdtl searchresultdtl;
    /**
     * Created by setTimerForTextViewTImer and released by stopTimer, which is called from the last
     * countdown tick and from onDestroy.
     */
    Timer timer;
    /**
     * defaultValue is the current price and diffValue the current discount; jump is the price step
     * and diff the discount step per click; minLimit and maxLimit bound defaultValue. The load
     * callback and calculateData set all of them.
     */
    double minLimit = 0.0, maxLimit = 0.0, amount = 0.0, defaultValue = 0.0, jump = 0.0, diff = 0.0, diffValue = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bid_layout);
        ButterKnife.bind(this);
        // Stretches the window to match the parent in both directions instead of sizing it to its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        init();
    }

    /**
     * One handler for every button; which case runs is chosen by the clicked view's id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_save, R.id.tv_remove, R.id.tv_disc_plus, R.id.tv_disc_minus, R.id.tv_price_plus, R.id.tv_price_minus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();

                break;
            case R.id.tv_save:
                // The request is only enqueued before finish closes the dialog, so its response
                // toast, if any, appears after the screen is gone.
                doAddBidRequest(infoModel);
                finish();
                break;
            case R.id.tv_remove:
                // Unlike save, remove leaves the dialog open after sending the cancel request.
                doRemoveRequest(true);
                break;
            case R.id.tv_disc_plus:
                // Discount and price move together by one step. For example, with diff 0.5, jump
                // 50 and defaultValue 10000, the price becomes 10050. If that exceeds maxLimit,
                // both values are rolled back and only a warning toast shows.
                diffValue = diffValue + diff;
                defaultValue = defaultValue + jump;

                if (defaultValue > maxLimit) {
                    diffValue = diffValue - diff;
                    defaultValue = defaultValue - jump;
                    Toast.makeText(this, "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));
                // The price field is derived from the discount text through discToPrice, not
                // copied from defaultValue, so the displayed price follows the discount formula.
                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
                break;
            case R.id.tv_disc_minus:
                diffValue = diffValue - diff;
                defaultValue = defaultValue - jump;
                // Same rollback as the plus case, but checked against the lower bound.
                if (defaultValue < minLimit) {
                    diffValue = diffValue + diff;
                    defaultValue = defaultValue + jump;
                    Toast.makeText(this, "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));
                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
                break;
            case R.id.tv_price_plus:
                // Only the price moves here; the discount shown is recomputed from the price text,
                // while diffValue keeps its old value for the discount steppers.
                defaultValue = defaultValue + jump;
                if (defaultValue > maxLimit) {
                    defaultValue = defaultValue - jump;
                    Toast.makeText(this, "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));

                break;
            case R.id.tv_price_minus:
                // Lower-bound version of the price step; after a rollback the fields are re-shown
                // with the unchanged price.
                defaultValue = defaultValue - jump;
                if (defaultValue < minLimit) {
                    defaultValue = defaultValue + jump;
                    Toast.makeText(this, "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the repeating countdown so no further tick updates views of a destroyed
        // activity.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Order matters here: searchresultdtl must be read first because its bidtype selects the
     * transaction settings. The load request runs only when those settings were found, because its
     * parameters use infoModel.processIdn.
     */
    private void init() {
        globals = new Globals(this);
        preferences = new Preferences(this);
        userModel = new Preferences(this).getUserData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchresultdtl = (SearchResultModel.Searchresultdtl) extras.getSerializable(Constants.SEARCH_MODEL);
        }

        if (searchresultdtl != null) {
            loadTransactionInfo(searchresultdtl.bidtype);
            if (infoModel != null) {
                doLoadToEditRequest();
            }
        }
    }

    /**
     * Price = benchmark rate × exchange rate × (100 + disc) / 100. For example, with a benchmark
     * of 5000, an exchange rate of 1 and disc -10, the price is 5000 × 1 × 0.9 = 4500.
     */
    private double discToPrice(double disc) {
        double amount = 0.0;
        amount = (Globals.getDoubleValue(searchresultdtl.benchmarkRte) * Globals.getDoubleValue(searchresultdtl.exh_rte)) * ((100 + disc) / 100);
        Globals.getDoubleValue(searchresultdtl.exh_rte);
        return amount;
    }

    /**
     * Inverse of discToPrice: with the same rates and a price of 4500, 4500 × 100 / 5000 − 100
     * gives -10. A zero benchmark or exchange rate makes the double division yield Infinity or
     * NaN.
     */
    private double priceToDisc(double amnt) {
        double disc = 0.0;
        disc = ((amnt * 100) / (Globals.getDoubleValue(searchresultdtl.benchmarkRte) * Globals.getDoubleValue(searchresultdtl.exh_rte))) - 100;
        Globals.getDoubleValue(searchresultdtl.exh_rte);
        return disc;
    }

    /**
     * The preferences hold a JSON object keyed by bid type. If the JSON does not parse or the key
     * is missing, the JSONException is printed and infoModel is left unchanged, which stops init
     * from loading the bid.
     */
    private void loadTransactionInfo(String bidType) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(preferences.getTransactionMap()).getJSONObject(bidType);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            infoModel = new Gson().fromJson(jsonObj.toString(), TransactionInfoModel.class);
        }
    }

    /**
     * Step and limits are reset first, so values from an earlier response never carry over into
     * this calculation.
     */
    private void calculateData() {
        diff = 0.0;
        jump = 0.0;
        minLimit = 0.0;
        maxLimit = 0.0;
        UserModel.Transactioninfo transactionInfo = userModel.result.transactioninfo;
        LoadToEditBidModel.Result result = loadToEditBidModel.result;
        // Remove is shown only when deletion is allowed ("Y") and a bid already exists (bidexists
        // > 0). It is hidden when deletion is not allowed, and left at its layout visibility when
        // deletion is allowed but no bid exists.
        if (transactionInfo.eb != null) {
            if (transactionInfo.eb.deleteallowed.equals("Y")) {
                if (Globals.getDoubleValue(result.bidexists) > 0.0) {
                    tvRemove.setVisibility(View.VISIBLE);
                }
            }
            else {
                tvRemove.setVisibility(View.GONE);
            }
        }
        double percentagedown = 0.0;
        double percentageUp = 0.0;
        String applyOn = "";
        if (result != null) {
            // A missing or empty diffpct means no fixed step, which turns on free typing below.
            if (result.diffpct != null && !result.diffpct.isEmpty()) {
                diff = Globals.getDoubleValue(result.diffpct);
            }
            else {
                diff = 0.0;
            }
            // When the server omits downby or upby, the limits fall back to 6 percent of amount on
            // each side.
            percentagedown = 6.0;
            if (result.downby != null) {
                percentagedown = Globals.getDoubleValue(result.downby);
            }
            percentageUp = 6.0;
            if (result.upby != null) {
                percentageUp = Globals.getDoubleValue(result.upby);
            }
            if (result.applyon != null) {
                applyOn = result.applyon;
            }
            else {
                // Any applyon value other than "rap", including a missing one, is treated as price
                // mode.
                applyOn = "price";
            }
        }

        double amount = 0.0;
        // In "rap" mode, steps are based on the benchmark rate and only the discount steppers stay
        // usable; otherwise, steps are based on the quoted price and only the price steppers stay
        // usable.
        if (applyOn.equals("rap")) {
            amount = Globals.getDoubleValue(searchresultdtl.benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);

        }
        else {
            amount = Globals.getDoubleValue(searchresultdtl.quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }

        // With no step size, all steppers are hidden and both fields accept typing. With a step,
        // typing is blocked and jump is derived from amount and diff through
        // Globals.getPercentageValue.
        if (diff == 0.0) {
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

        // Missing or empty times, or times that are both zero or less, lock the dialog as "Time
        // Over". Otherwise a negative start means bidding has begun, so the end countdown is
        // shown; a non-negative start shows the start countdown. The ticking timer is started in
        // both cases.
        if (result.startDateTime != null && result.endDateTime != null) {
            if (result.startDateTime.isEmpty() || result.endDateTime.isEmpty()) {
                tvTimer.setText("Time Over");
                tvSave.setVisibility(View.GONE);
                tvDiscPlus.setVisibility(View.INVISIBLE);
                tvPricePlus.setVisibility(View.INVISIBLE);
                tvDiscMinus.setVisibility(View.INVISIBLE);
                tvPriceMinus.setVisibility(View.INVISIBLE);
                tvDisc.setFocusable(false);
                tvPrice.setFocusable(false);
            }
            else if (Globals.getDoubleValue(result.startDateTime) > 0.0 || Globals.getDoubleValue(result.endDateTime) > 0.0) {

                try {
                    if (Long.parseLong(result.startDateTime) < 0) {
                        tvTimer.setText("End: " + Globals.getCountDown(result.endDateTime));
                    }
                    else {
                        tvTimer.setText("Start:" + Globals.getCountDown(result.startDateTime));
                    }
                }
                catch (NumberFormatException e) {
                }
                setTimerForTextViewTImer();
            }
            else { // date is over
                tvTimer.setText("Time Over");
                tvSave.setVisibility(View.GONE);
                tvDiscPlus.setVisibility(View.INVISIBLE);
                tvPricePlus.setVisibility(View.INVISIBLE);
                tvDiscMinus.setVisibility(View.INVISIBLE);
                tvPriceMinus.setVisibility(View.INVISIBLE);
                tvDisc.setFocusable(false);
                tvPrice.setFocusable(false);
            }
        }
        else {
            tvTimer.setText("Time Over");
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDisc.setFocusable(false);
            tvPrice.setFocusable(false);
        }


        // Both limits are centred on the quoted price, while their width comes from amount, which
        // is the benchmark rate in "rap" mode.
        minLimit = (Globals.getDoubleValue(searchresultdtl.quot)) - (Globals.getPercentageValue(amount, percentagedown));
        maxLimit = (Globals.getDoubleValue(searchresultdtl.quot)) + (Globals.getPercentageValue(amount, percentageUp));
        if (loadToEditBidModel != null) {
            tvHeader.setText(loadToEditBidModel.result.print);
            tvTitle.setText(searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " + searchresultdtl.ca + " | " + searchresultdtl.fl);
            tvRap.setText(searchresultdtl.benchmarkRte);
            tvDisc.setText(searchresultdtl.quotDis);
            tvPrice.setText(searchresultdtl.quot);
            // The edit fields start from the requested discount and rate returned by the server,
            // the same values used to seed diffValue and defaultValue.
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);

        }
    }

    /**
     * Ticks every 1000 ms from the start, and each tick takes 1000 off the stored time strings.
     * The update runs through runOnUiThread because Timer tasks run on a background thread.
     * Example: with start 2000 and end 5000, the ticks give start 1000/end 4000, then 0/3000, then
     * -1000/2000. Once start is negative the end is counted alone: 1000, then 0, which shows "Time
     * Over".
     */
    private void setTimerForTextViewTImer() {
        // The load callback can arrive after the activity is destroyed; no timer is scheduled in
        // that case.
        if (isDestroyed()) {
            return;
        }
        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The end time is also decremented in the start branch, so both times
                            // stay in step while waiting. A start of exactly 0 still counts as
                            // waiting for one more tick.
                            if (Long.parseLong(loadToEditBidModel.result.startDateTime) < 0) {
                                long endtime = Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000;
                                loadToEditBidModel.result.endDateTime = String.valueOf(endtime);
                                if (endtime <= 0) {
                                    tvTimer.setText("Time Over");
                                    tvSave.setVisibility(View.GONE);
                                    tvDiscPlus.setVisibility(View.INVISIBLE);
                                    tvPricePlus.setVisibility(View.INVISIBLE);
                                    tvDiscMinus.setVisibility(View.INVISIBLE);
                                    tvPriceMinus.setVisibility(View.INVISIBLE);
                                    // The buttons are locked before the timer is cancelled from
                                    // inside its own tick, and return skips the countdown text for
                                    // this tick.
                                    stopTimer();
                                    return;
                                }
                                tvTimer.setText("End: " + Globals.getCountDown(loadToEditBidModel.result.endDateTime));
                            }
                            else {
                                long startTime = Long.parseLong(loadToEditBidModel.result.startDateTime) - 1000;
                                loadToEditBidModel.result.startDateTime = String.valueOf(startTime);
                                tvTimer.setText("Start:" + Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                                long waitEndTime = Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000;
                                loadToEditBidModel.result.endDateTime = String.valueOf(waitEndTime);
                            }

                        }
                        catch (Exception e) {
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Clearing the field makes repeated calls harmless, since both the last tick and onDestroy may
     * call this.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns without a request when Globals.internetCheck fails. Otherwise it asks the server for
     * this stock's existing bid, sending the buyer, terms, process id, stock id and the quoted
     * rate and discount.
     */
    private void doLoadToEditRequest() {

        if (!Globals.internetCheck(this)) {
            return;
        }
        ApiCall api = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        Call<JsonObject> call = api.getRequest(userModel.result.clientkey, "loadToEditBid", "application/json", "YOUR_API_SECRET",
                userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn, searchresultdtl.stockIdn, searchresultdtl.quot, searchresultdtl.quotDis));

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {

                            JSONObject responseJson = new JSONObject(response.body().toString());
                            // Logs the whole response at error level under the "SearchResult" tag.
                            Log.e("SearchResult", "" + responseJson.toString());
                            if (responseJson.getString(Constants.STATUS).equals("SUCCESS")) {


                                globals.saveExchRateFromResponse(responseJson);

                                loadToEditBidModel = new Gson().fromJson(responseJson.toString(), LoadToEditBidModel.class);
                                // The price and discount are seeded before calculateData runs;
                                // that method resets the step and limits but not these two values.
                                defaultValue = Globals.getDoubleValue(loadToEditBidModel.result.reqRte);
                                diffValue = Globals.getDoubleValue(loadToEditBidModel.result.reqDis);
                                calculateData();
                            }
                            else {
                                // A non-success status shows the server's message, and the dialog
                                // keeps its layout defaults.
                                Toast.makeText(AddBidDialogActivity.this, responseJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            globals.showUnexpectedErrorToast(AddBidDialogActivity.this);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(AddBidDialogActivity.this);
            }
        });
    }

    /**
     * Sends the bid as an "issuePackets" request built from dataTrnsDTLLIst. A success only stores
     * the exchange rates from the response, and a failure shows the server message.
     */
    private void doAddBidRequest(TransactionInfoModel infoModel) {

        if (!Globals.internetCheck(this)) {
            return;
        }
        ApiCall api = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        Call<JsonObject> call = api.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_SECRET",
                userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {

                            JSONObject responseJson = new JSONObject(response.body().toString());
                            Log.e("SearchResult", "" + responseJson.toString());
                            if (responseJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(responseJson);


                            }
                            else {
                                Toast.makeText(AddBidDialogActivity.this, responseJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            globals.showUnexpectedErrorToast(AddBidDialogActivity.this);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(AddBidDialogActivity.this);
            }
        });
    }

    /**
     * Builds a one-element array describing this stock with a fixed quantity of "1". The requested
     * rate and discount are taken as typed from the edit fields, or as empty strings if a field is
     * null.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty(Constants.QUOT_EXH_RTE, searchresultdtl.exh_rte);
        object.addProperty(Constants.QTY, "1");
        object.addProperty(Constants.WEIGHT, searchresultdtl.crtwt);
        object.addProperty(Constants.RTE, searchresultdtl.benchmarkRte);
        object.addProperty(Constants.QUOT, searchresultdtl.quot);
        object.addProperty(Constants.REQ_RTE, edtPrice == null ? "" : edtPrice.getText().toString());
        object.addProperty(Constants.REQ_DIS, edtDisc == null ? "" : edtDisc.getText().toString());
        object.addProperty(Constants.STOCK_IDN, searchresultdtl.stockIdn);
        object.addProperty(Constants.STOCK_STATUS, searchresultdtl.status);
        jsonArray.add(object);
        return jsonArray;
    }


    /**
     * Sends a "cancel" request for this stock using the user's xrte. On success only the exchange
     * rates are stored, and the dialog stays as it is.
     */
    private void doRemoveRequest(boolean isRemoving) {

        if (!Globals.internetCheck(this)) {
            return;
        }
        ApiCall api = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        Call<JsonObject> call = api.getRequest(userModel.result.clientkey, "cancel", "application/json", "YOUR_API_SECRET",
                userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), GetRequestParam.getRemoveParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchresultdtl.stockIdn, userModel.result.userdtl.xrte));

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {

                            JSONObject responseJson = new JSONObject(response.body().toString());
                            Log.e("SearchResult", "" + responseJson.toString());
                            if (responseJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(responseJson);
                            }
                            else {
                                Toast.makeText(AddBidDialogActivity.this, responseJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            globals.showUnexpectedErrorToast(AddBidDialogActivity.this);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parsing failures from Retrofit end here and show the shared
                // unexpected-error toast.
                globals.showUnexpectedErrorToast(AddBidDialogActivity.this);
            }
        });
    }
}
