/*
 * Shows the user's tracked stones, lets them bid on one or remove one, and rebuilds the list from
 * local Realm records when there is no connection. On start, the settings stored under the "tl"
 * key are read and a "loadList" request fills the RecyclerView through TrackAdapter. Adapter
 * callbacks set clickedPosition. The load-to-edit request, the bid popup, the price/discount
 * conversions, and the add-bid and cancel requests all use that index to find the selected row in
 * searchresultdtlList. The bid popup keeps its limits and step sizes in shared fields and runs a
 * one-second Timer that is cancelled when the popup closes. A successful removal reloads the whole
 * list.
 */
package com.example.student.kapugems.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.TrackAdapter;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.ImageDetailModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TrackListModel;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own TrackAdapter listener, so row events come back to this activity. Only
 * AuctionClick and onLikeClickListner start any work; the other callbacks are empty or only reset
 * isCart.
 */
public class ViewTrackListActivity extends AppCompatActivity implements TrackAdapter.OnItemClickListner {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_view_cart)
    TextView tvViewCart;
    @BindView(R.id.tv_packet)
    TextView tvPacket;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.ly_bottom_btn)
    LinearLayout lyBottomBtn;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    /**
     * Set to this in init and handed to the adapter when it is first created.
     */
    private TrackAdapter.OnItemClickListner onItemClickListner;
    /**
     * The rows currently shown. Each successful load or offline rebuild replaces this list, and
     * every position the adapter reports is an index into it.
     */
    private List<SearchResultModel.Searchresultdtl> searchresultdtlList;
    private TrackAdapter adapter;
    /**
     * Parsed list response, or a model built from Realm when offline; setAdapter takes the image
     * details from it only when it first creates the adapter.
     */
    private SearchResultModel viewCartModel;
    private Globals globals;
    private Dialog dialog;
    /**
     * The popup views below are looked up again each time showRatePopup runs. The timer and the
     * two edit fields are fields because the timer task, dataTrnsDTLLIst and the listeners read
     * them outside that method.
     */
    private TextView tvTimer;
    private LoadToEditBidModel loadToEditBidModel;
    private EditText edtDisc;
    private EditText edtPrice;
    /**
     * Row index written by AuctionClick or onLikeClickListner before any request or popup reads
     * searchresultdtlList with it.
     */
    private int clickedPosition;
    /**
     * Popup state shared with the listeners: the allowed price range, the step applied per button
     * press (jump), the discount step (diff), and the last stepped price (amount). showRatePopup
     * resets the first four each time it opens.
     */
    double minLimit = 0, maxLimit = 0, amount = 0, jump = 0, diff = 0;
    Timer timer = new Timer();
    private UserModel userModel;
    /**
     * Settings for the current bid type; its processIdn is sent with every request. It keeps its
     * previous value when loadTransactionInfo cannot read the requested key.
     */
    private TransactionInfoModel infoModel;
    private Realm realm;
    private boolean isCart = false;
    private Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_track_list);
        // Views must be bound before init, because init sets up the toolbar and the requests use
        // the indicator views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        globals = new Globals(this);
        preferences = new Preferences(this);
        // Every request takes the client key, login id and buyer details from this stored user
        // model.
        userModel = new Preferences(this).getUserData();
        // Kept for setOfflineItems, which queries tracked stones and their details from this
        // instance.
        realm = Realm.getDefaultInstance();
        onItemClickListner = this;
        searchresultdtlList = new ArrayList<>();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_view_track_list));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before doGetTrackList, because the list request reads infoModel.processIdn.
        loadTransactionInfo("tl");
        doGetTrackList();
    }

    /**
     * Loads the tracked list from the server, or from Realm when there is no connection, and
     * switches between the list and the empty-state view.
     */
    private void doGetTrackList() {

        if (!Globals.internetCheck(ViewTrackListActivity.this)) {
            setOfflineItems();
            return;
        }
        ApiCall request = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        // The "loadList" action with the buyer's ids, terms, process id and exchange rate builds
        // the list; the response body is a JSON object with status, message and result fields.
        Call<JsonObject> call = request.getRequest(
                userModel.result.clientkey,
                "loadList",
                "application/json",
                "YOUR_HEADER_TOKEN",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getViewCartParams(
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        infoModel.processIdn,
                        userModel.result.userdtl.xrte
                ));

        // The indicator starts before the call is queued and is stopped in both callbacks, so it
        // never stays on after a response or failure.
        globals.startIndicator(indicatorView, lyIndicator, this);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewTrackListActivity.this);
                // A null body, such as from an error status code, only hides the indicator and
                // leaves the current list in place.
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());

                            // Any status other than "SUCCESS" empties the list and shows the
                            // server's message text.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);

                                // Old rows are cleared and the adapter notified before the list
                                // reference is replaced, so the adapter never shows rows from the
                                // previous load.
                                if (searchresultdtlList != null)
                                    searchresultdtlList.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                Gson gson = new Gson();
                                viewCartModel = gson.fromJson(response.body().toString(), SearchResultModel.class);
                                // The list reference is replaced here; setAdapter then passes it
                                // to the adapter with doRefresh.
                                searchresultdtlList = viewCartModel.result.searchresultdtl;

                                if (searchresultdtlList != null && !searchresultdtlList.isEmpty()) {
                                    hideNoRecordFound();
                                    setAdapter();
                                } else {
                                    showNoRecordFound();
                                }
                            } else {
                                showNoRecordFound();
                                Toast.makeText(ViewTrackListActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the list is emptied first, then a generic error toast is
                // shown.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewTrackListActivity.this);
            }
        });
    }

    /**
     * Creates the adapter and layout manager only once. The image details and the user's wr
     * setting are captured at that moment; later calls only push the new rows through doRefresh.
     */
    private void setAdapter() {

        if (adapter == null) {
            adapter = new TrackAdapter(this, viewCartModel.result.imagedtl, onItemClickListner
                    , userModel.result.userSettings.wr);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(searchresultdtlList);
    }

    /**
     * Shows the list and the bottom buttons together, so the cart button is only visible when
     * there are rows.
     */
    private void hideNoRecordFound() {

        rvList.setVisibility(View.VISIBLE);
        lyBottomBtn.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Empties the in-memory list and the adapter before hiding the list, so a stale position
     * cannot be clicked after a failed load.
     */
    private void showNoRecordFound() {

        if (searchresultdtlList != null)
            searchresultdtlList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
        lyBottomBtn.setVisibility(View.GONE);
    }

    /**
     * Reads the JSON map of transaction settings from preferences and parses the entry for the
     * given bid type, for example "tl". If the JSON is bad or the key is missing, infoModel is not
     * assigned and keeps whatever it held before, which is null before the first successful read.
     */
    private void loadTransactionInfo(String bidtype) {

        JSONObject infoJsonObject = null;
        try {
            JSONObject transactionJsonObject = new JSONObject(preferences.getTransactionMap());
            infoJsonObject = transactionJsonObject.getJSONObject(bidtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (infoJsonObject != null) {
            infoModel = new Gson().fromJson(infoJsonObject.toString(), TransactionInfoModel.class);
        }
    }

    @Override
    public void OnItemClick(int position) {
        isCart = false;

    }

    /**
     * Puts the row's stone into the cart, or takes it out, on the "bkt" process; both requests
     * reload the list when they succeed.
     */
    @Override
    public void onCartClicks(int position) {
        clickedPosition = position;
        edtPrice = null;
        edtDisc = null;
        searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
        loadTransactionInfo("bkt");
        if (searchresultdtlList.get(position).isCartSelected) {
            doAddBidRequest();
        } else {
            doRemoveRequest();
        }
    }

    @Override
    public void onCheckedClickListner(int position) {
    }

    /**
     * Opens the row's video page, or its certificate image, from the image details' base paths.
     */
    @Override
    public void onVideoClicked(int position, boolean isVideo) {
        if (viewCartModel.result.imagedtl == null) {
            Globals.showNoConnectionDialog(this);
            return;
        }
        Intent intent;
        if (isVideo) {
            intent = new Intent(this, DiamondWebActivity.class);
            intent.putExtra(Constants.DIAMOND_WEB_PATH, viewCartModel.result.imagedtl.videosUrl + searchresultdtlList.get(position).videosUrl);
        } else {
            intent = new Intent(this, DiamondImageActivity.class);
            intent.putExtra(Constants.DIAMOND_IMAGE_PATH, viewCartModel.result.imagedtl.certImage + searchresultdtlList.get(position).certImage);
            intent.putExtra(Constants.DIAMOND_IMAGE_NAME, searchresultdtlList.get(position).certImage);
        }
        intent.putExtra(Constants.IMAGE_MODEL, viewCartModel.result.imagedtl);
        intent.putExtra("DiamondDetails", searchresultdtlList.get(position));
        startActivity(intent);
    }

    /**
     * The row's own bid type chooses the settings before the edit request, because that request
     * sends infoModel.processIdn for this stone.
     */
    @Override
    public void AuctionClick(int position) {
        isCart = false;
        clickedPosition = position;
        loadTransactionInfo(searchresultdtlList.get(position).bidtype);
        doLoadToEditRequest();
    }

    /**
     * Removal always uses the "tl" settings; clickedPosition is stored first, since the confirmed
     * request reads the row from it.
     */
    @Override
    public void onLikeClickListner(int clickPosition) {
        clickedPosition = clickPosition;
        loadTransactionInfo("tl");
        displayRemoveConfirmationDialog();
    }

    /**
     * Only the Remove button sends the cancel request; Cancel, the back key or an outside tap just
     * close the dialog.
     */
    private void displayRemoveConfirmationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Stone Exchange");
        builder.setMessage("Are you sure, You want to remove this Diamond?");
        builder.setCancelable(true);
        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                isCart = false;
                doRemoveRequest();
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the server for the existing bid and its limits on the clicked stone, then opens the bid
     * popup. Without a connection it returns silently and no popup appears.
     */
    private void doLoadToEditRequest() {
        if (!Globals.internetCheck(this)) {
            return;
        }

        ApiCall request = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        // The "loadToEditBid" action sends the stone id with its current price (quot) and discount
        // (quotDis) from the clicked row.
        Call<JsonObject> call = request.getRequest(
                userModel.result.clientkey,
                "loadToEditBid",
                "application/json",
                "YOUR_HEADER_TOKEN",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getEditToBidParams(
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        infoModel.processIdn,
                        searchresultdtlList.get(clickedPosition).stockIdn,
                        searchresultdtlList.get(clickedPosition).quot,
                        searchresultdtlList.get(clickedPosition).quotDis));

        globals.startIndicator(indicatorView, lyIndicator, this);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewTrackListActivity.this);
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());

                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                // The model must be parsed before showRatePopup, which reads its
                                // dates, limits and requested values.
                                loadToEditBidModel = new Gson().fromJson(jsonObject.toString(), LoadToEditBidModel.class);

                                showRatePopup();
                            } else {
                                Toast.makeText(ViewTrackListActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, ViewTrackListActivity.this);
            }
        });
    }

    /**
     * Builds the bid popup. The discount and price fields are kept in step through discToPrice and
     * priceToDisc, and every entry is checked against minLimit and maxLimit. The popup cannot be
     * cancelled by touch or back key, so it closes only through Save, Cancel or a successful
     * add-bid response, each of which also stops the countdown timer.
     */
    private void showRatePopup() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvRap = dialog.findViewById(R.id.tv_rap);
        TextView tvDisc = dialog.findViewById(R.id.tv_disc);
        TextView tvDiscMinus = dialog.findViewById(R.id.tv_disc_minus);
        TextView tvDiscPlus = dialog.findViewById(R.id.tv_disc_plus);
        TextView tvPrice = dialog.findViewById(R.id.tv_price);
        TextView tvPriceMinus = dialog.findViewById(R.id.tv_price_minus);
        TextView tvPricePlus = dialog.findViewById(R.id.tv_price_plus);
        TextView tvRemove = dialog.findViewById(R.id.tv_remove);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        tvTimer = dialog.findViewById(R.id.tv_timer);
        edtDisc = dialog.findViewById(R.id.edt_disc);
        edtPrice = dialog.findViewById(R.id.edt_price);


        // Resets the shared limits so values from an earlier popup cannot carry over.
        diff = 0;
        jump = 0;
        minLimit = 0;
        maxLimit = 0;

        UserModel.Transactioninfo transactioninfo =
                userModel.result.transactioninfo;
        LoadToEditBidModel.Result result = loadToEditBidModel.result;

        // A negative startDateTime means the start has passed, so the timer counts down to the end
        // instead. A non-numeric start leaves the timer text blank until the ticking task sets it.
        try {
            if ((Long.parseLong(result.startDateTime) < 0)) {
                tvTimer.setText("End: " +
                        Globals.getCountDown(result.endDateTime));
            } else {
                tvTimer.setText("Start:" +
                        Globals.getCountDown(result.startDateTime));
            }
        } catch (NumberFormatException ignored) {
        }

        setTimerForTextViewTImer();

        // The Remove button is shown only when deletion is allowed and bidexists is above zero,
        // meaning a bid is already placed. If the eb settings are absent, the layout's default
        // visibility is kept.
        if (transactioninfo.eb != null) {
            if (transactioninfo.eb.deleteallowed.equals("Y")) {
                if (Globals.getDoubleValue(result.bidexists) > 0) {
                    tvRemove.setVisibility(View.VISIBLE);
                }
            } else {
                tvRemove.setVisibility(View.GONE);
            }
        }

        // A missing start or end time means there is no bidding window, so remove, save and the
        // countdown are hidden.
        if (result.startDateTime == null || result.startDateTime.isEmpty() || result.endDateTime == null ||
                result.endDateTime.isEmpty()) {
            tvRemove.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);
        }

        String applyon = "";
        double upper = 0, lower = 0;

        // Defaults when the server omits a value: no step (diff 0), 6 percent down and up, and
        // steps applied to price.
        if (result != null) {

            if (result.diffpct == null || result.diffpct.isEmpty()) {
                diff = 0;
            } else {
                diff = Globals.getDoubleValue(result.diffpct);
            }

            if (result.downby != null) {
                lower = Globals.getDoubleValue(result.downby);
            } else {
                lower = 6;
            }

            if (result.upby != null) {
                upper = Globals.getDoubleValue(result.upby);
            } else {
                upper = 6;
            }

            if (result.applyon != null) {
                applyon = result.applyon;
            } else {
                applyon = "price";
            }
        }


        double currentValue = 0;

        // With applyon "rap", the steps are sized from the benchmark rate and only the discount
        // buttons are shown. Any other value sizes them from the current price and shows only the
        // price buttons.
        if (applyon.equals("rap")) {
            currentValue = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);

        } else { //PRICE
            currentValue = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }

        // When diff is zero there are no step buttons and both fields accept typing. Otherwise the
        // fields cannot take focus, so values change only through the buttons, each press moving
        // by jump.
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
            jump = Globals.getPercentageValue(currentValue, diff);
        }

        // Both limits are centred on the current price (quot), while their widths are percentages
        // of currentValue, which may be the benchmark rate when applyon is "rap".
        minLimit = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).quot) - Globals.getPercentageValue(currentValue, lower);
        maxLimit = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).quot) + Globals.getPercentageValue(currentValue, upper);

        if (loadToEditBidModel != null) {
            tvHeader.setText(loadToEditBidModel.result.print);
            // The title shows the row's sh, crtwt, co, ca and fl values, separated by spaces and
            // bars.
            tvTitle.setText("" + searchresultdtlList.get(clickedPosition).sh + " | " +
                    searchresultdtlList.get(clickedPosition).crtwt + " " +
                    searchresultdtlList.get(clickedPosition).co + " " +
                    searchresultdtlList.get(clickedPosition).ca + " | " +
                    searchresultdtlList.get(clickedPosition).fl);
            tvRap.setText(searchresultdtlList.get(clickedPosition).benchmarkRte);
            tvDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
            tvPrice.setText(searchresultdtlList.get(clickedPosition).quot);

            // The fields start from the discount and rate already requested, as returned by the
            // load-to-edit response.
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }

        // On Done, an empty discount is restored to the row's quotDis. Otherwise the discount is
        // turned into a price; if that price is outside minLimit..maxLimit, both fields go back to
        // the row's values and an alert is shown.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                        Globals.showAlertDialog(ViewTrackListActivity.this, "Please enter valid value");
                    } else {

                        double currentPrice = Globals.getDoubleValue(edtDisc.getText().toString());
                        double amount = discToPrice(currentPrice);

                        edtPrice.setText(Globals.getFormatedDouble(amount));

                        if (amount < minLimit || amount > maxLimit) {
                            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(ViewTrackListActivity.this, "Please enter valid value");
                        } else {
                            edtPrice.setText(Globals.getFormatedDouble(amount));
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        // On Done, the typed price is checked against the limits directly, and only an accepted
        // price is turned into a discount. An empty field or a price out of range restores the
        // row's values.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);

                        Globals.showAlertDialog(ViewTrackListActivity.this, "Please enter valid value");
                    } else {

                        double currentPrice = Globals.getDoubleValue(edtPrice.getText().toString());
                        if (currentPrice < minLimit || currentPrice > maxLimit) {
                            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(ViewTrackListActivity.this, "Please enter valid value");
                        } else {
                            double amount = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                            edtDisc.setText(Globals.getFormatedDouble(amount));
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        // Each minus press lowers the price by jump and the discount by diff, but only if the new
        // price stays strictly above minLimit. For example, with price 3500, jump 35 and minLimit
        // 3480, 3465 is rejected and nothing changes. The price minus button below does the same.
        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount -= jump;
                if (amount > minLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) - diff));
                }
            }
        });

        // Each plus press raises the price by jump and the discount by diff, only while the new
        // price stays strictly below maxLimit. The price plus button below behaves the same way.
        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount += jump;
                if (amount < maxLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) + diff));
                }
            }
        });

        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount -= jump;
                if (amount > minLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) - diff));
                }
            }
        });

        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount += jump;
                if (amount < maxLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) + diff));
                }
            }
        });

        // Validates in three stages: both fields must be non-empty; the discount, turned into a
        // price, must fall within the limits; then the price must fall within the limits and the
        // discount is recalculated from it. The discount sent is therefore always derived from the
        // price sent. Any failure restores the row's values and shows one alert.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isValdationFailed = false;
                if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                    edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                    isValdationFailed = true;
                }
                if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                    edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                    isValdationFailed = true;
                }

                if (!isValdationFailed) {
                    double currentPrice = Globals.getDoubleValue(edtDisc.getText().toString());
                    double amount = discToPrice(currentPrice);

                    edtPrice.setText(Globals.getFormatedDouble(amount));

                    if (amount < minLimit || amount > maxLimit) {
                        edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                        edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                        isValdationFailed = true;
                    } else {
                        edtPrice.setText(Globals.getFormatedDouble(amount));
                    }
                }

                if (!isValdationFailed) {
                    double currentPrice = Globals.getDoubleValue(edtPrice.getText().toString());
                    if (currentPrice < minLimit || currentPrice > maxLimit) {
                        edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                        edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                        isValdationFailed = true;
                    } else {
                        double amount2 = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                        edtDisc.setText(Globals.getFormatedDouble(amount2));
                        isValdationFailed = false;
                    }
                }

                if (isValdationFailed) {
                    Globals.showAlertDialog(ViewTrackListActivity.this, "Please enter valid value");
                } else {
                    // The bid is sent before the popup closes, because dataTrnsDTLLIst reads the
                    // entered values from edtPrice and edtDisc.
                    doAddBidRequest();
                    stopTimer();
                    dialog.dismiss();
                }
            }
        });

        // Sends the cancel request for the clicked row while the popup stays open; on success, the
        // remove response stops the timer and reloads the list.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRemoveRequest();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Every 1000 ms the task moves to the UI thread and takes 1000 off the end time, and off the
     * start time while it is still counting.
     * Because one is subtracted per one-second tick, the values are treated as milliseconds. The
     * changed value is written back into loadToEditBidModel, so each tick continues from the last
     * one. Parse errors, or a null model, are silently ignored for that tick.
     */
    private void setTimerForTextViewTImer() {

        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ((Long.parseLong(loadToEditBidModel.result.startDateTime) < 0)) {
                                long temp = Long.parseLong(loadToEditBidModel.result.endDateTime);
                                temp = temp - 1000;
                                loadToEditBidModel.result.endDateTime = String.valueOf(temp);

                                tvTimer.setText("End: " +
                                        Globals.getCountDown(loadToEditBidModel.result.endDateTime));
                            } else {

                                long temp = Long.parseLong(loadToEditBidModel.result.startDateTime);
                                temp = temp - 1000;
                                loadToEditBidModel.result.startDateTime = String.valueOf(temp);

                                tvTimer.setText("Start:" +
                                        Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                                loadToEditBidModel.result.endDateTime = String.valueOf(
                                        Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }, 0, 1000);//1000 = 1 sec.
    }

    /**
     * Cancelling drops any pending ticks, and nulling the field makes a second call do nothing.
     * setTimerForTextViewTImer always creates a new Timer.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Price = benchmarkRte × exh_rte × (disc + 100) / 100. For example, benchmark 5000, rate 1 and
     * discount -30 give 5000 × 1 × 0.70 = 3500.
     */
    private double discToPrice(double disc) {

        double x = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).benchmarkRte)
                * Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte) * ((disc + 100) / 100);

        Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte);


        return x;
    }

    /**
     * Inverse of discToPrice: disc = price × 100 / (benchmarkRte × exh_rte) - 100. For example,
     * 3500 × 100 / 5000 - 100 = -30. In double arithmetic, a zero benchmark or rate gives an
     * infinite or NaN result.
     */
    private double priceToDisc(double price) {

        double x = price * 100 / (Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte)) - 100;

        Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte);

        return x;
    }

    /**
     * Sends the entered bid, or the cart entry, using the "issuePackets" action, then reloads the
     * list. Without a connection it returns silently, even though Save has already closed the popup.
     */
    private void doAddBidRequest() {
        if (!Globals.internetCheck(this)) {
            return;
        }

        ApiCall request = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        Call<JsonObject> call = request.getRequest(
                userModel.result.clientkey,
                "issuePackets",
                "application/json",
                "YOUR_HEADER_TOKEN",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getAddBidParams(
                        infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        dataTrnsDTLLIst()));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ViewTrackListActivity.this);
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());

                            // On success the popup is closed if it is still open; the server's
                            // message is toasted whether or not the bid succeeded.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);

                                if (dialog != null) {
                                    stopTimer();
                                    dialog.dismiss();
                                }
                                loadTransactionInfo("tl");
                                doGetTrackList();
                            }
                            Toast.makeText(ViewTrackListActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
            }
        });
    }

    /**
     * Builds a one-element array describing the clicked stone and the entered bid. Quantity is
     * always "1". If the popup was never built, the entered price and discount are sent as empty
     * strings.
     */
    private JsonArray dataTrnsDTLLIst() {

        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, searchresultdtlList.get(clickedPosition).exh_rte);// Exchange Rate
        jsonObject.addProperty(Constants.QTY, "1");// Qty fixed 1
        jsonObject.addProperty(Constants.WEIGHT, searchresultdtlList.get(clickedPosition).crtwt);// Wt
        jsonObject.addProperty(Constants.RTE, searchresultdtlList.get(clickedPosition).benchmarkRte);// Rap Rate
        jsonObject.addProperty(Constants.QUOT, searchresultdtlList.get(clickedPosition).quot);// Current price
        jsonObject.addProperty(Constants.REQ_RTE, edtPrice == null ? "" : edtPrice.getText().toString());// Entered price
        jsonObject.addProperty(Constants.REQ_DIS, edtDisc == null ? "" : edtDisc.getText().toString());// Entered discount
        jsonObject.addProperty(Constants.STOCK_IDN, searchresultdtlList.get(clickedPosition).stockIdn);// StockIdn
        jsonObject.addProperty(Constants.STOCK_STATUS, searchresultdtlList.get(clickedPosition).status);//Status

        jsonArray.add(jsonObject);
        return jsonArray;
    }

    /**
     * Cancels the bid on the clicked stone. Without a connection it shows the stored offline list
     * instead of sending anything.
     */
    private void doRemoveRequest() {
        if (!Globals.internetCheck(this)) {
            setOfflineItems();
            return;
        }

        ApiCall request = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        Call<JsonObject> call = request.getRequest(
                userModel.result.clientkey,
                "cancel",
                "application/json",
                "YOUR_HEADER_TOKEN",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getRemoveParams(
                        infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        searchresultdtlList.get(clickedPosition).stockIdn,
                        userModel.result.userdtl.xrte));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());

                            // A successful cancel reloads the list from the server, so the removed
                            // stone disappears, and stops any running popup countdown.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);

                                loadTransactionInfo("tl");
                                doGetTrackList();
                                stopTimer();
                            }
                            Toast.makeText(ViewTrackListActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(ViewTrackListActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow behaves like the back key; the call then falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound by ButterKnife to the view-cart button and opens the cart screen.
     */
    @OnClick({R.id.tv_view_cart})
    public void onViewClicked() {
        displayCartScreen();
    }

    private void displayCartScreen() {
        Intent packetIntent = new Intent(this, ViewCartActivity.class);
        startActivity(packetIntent);
    }

    /**
     * Rebuilds the list from Realm. It finds TrackListModel entries marked as tracked, collects
     * their stock ids, and loads the matching DiamondModel records. The data is wrapped in a
     * SearchResultModel with status "SUCCESS", so the same adapter path as a network load can be
     * used.
     */
    private void setOfflineItems() {

        RealmResults<TrackListModel> resultData = realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true)
                .findAll();

        // No tracked entries means the empty state is shown, without querying the stone details.
        if (!resultData.isEmpty()) {
            String[] idnList = new String[resultData.size()];
            for (int i = 0; i < resultData.size(); i++) {
                idnList[i] = resultData.get(i).getStockIdn();
            }

            RealmResults<DiamondModel> resultData1 = realm.where(DiamondModel.class).in("stockIdn", idnList).findAll();
            System.out.println("Result Size ::::::::: " + resultData1.size());

            int count = resultData1.size();

            // Only the first stored ImageDetailModel record is used; it supplies the image details
            // passed to the adapter.
            RealmResults<ImageDetailModel> realmResults = realm.where(ImageDetailModel.class).findAll();

            SearchResultModel.Imagedtl images = new SearchResultModel.Imagedtl();
            if (realmResults != null && realmResults.size() > 0) {
                images.heartImage = realmResults.get(0).getHeartImage();
                images.heart_image_D = realmResults.get(0).getHeart_image_D();
                images.plotimg = realmResults.get(0).getPlotimg();
                images.plotimg_D = realmResults.get(0).getPlotimg_D();
                images.videosUrl = realmResults.get(0).getVideosUrl();
                images.videos_url_D = realmResults.get(0).getVideos_url_D();
                images.certImage = realmResults.get(0).getCertImage();
                images.cert_image_D = realmResults.get(0).getCert_image_D();
                images.stockImage = realmResults.get(0).getStockImage();
                images.stock_image_D = realmResults.get(0).getStock_image_D();
            }

            // The count is zero when none of the tracked ids have a matching stored stone.
            if (count == 0) {
                showNoRecordFound();
            } else {
                viewCartModel = new SearchResultModel();
                viewCartModel.status = "SUCCESS";
                viewCartModel.result = new SearchResultModel.Result();
                viewCartModel.result.imagedtl = images;
                viewCartModel.result.searchresultdtl = new ArrayList<>();

                for (int i = 0; i < resultData1.size(); i++) {

                    DiamondModel model = resultData1.get(i);
                    SearchResultModel.Searchresultdtl searchresultdtl = new SearchResultModel.
                            Searchresultdtl();

                    searchresultdtl.measurement = model.getMeasurement();
                    searchresultdtl.plotimg = model.getPlotimg();
                    searchresultdtl.stockIdn = model.getStockIdn();
                    searchresultdtl.po = model.getPo();
                    searchresultdtl.dspStt = model.getDspStt();
                    searchresultdtl.grdl = model.getGrdl();
                    searchresultdtl.ro = model.getRo();
                    searchresultdtl.benchmarkRte = model.getBenchmarkRte();
                    searchresultdtl.ct = model.getCt();
                    searchresultdtl.cu = model.getCu();
                    searchresultdtl.inscription = model.getInscription();
                    searchresultdtl.lab = model.getLab();
                    searchresultdtl.fl = model.getFl();
                    searchresultdtl.it = model.getIt();
                    searchresultdtl.videosUrl = model.getVideosUrl();
                    searchresultdtl.bidtype = model.getBidType();
                    searchresultdtl.askingRte = model.getAskingRte();
                    searchresultdtl.certImage = model.getCertImage();
                    searchresultdtl.qtyOnHand = model.getQtyOnHand();
                    searchresultdtl.milky = model.getMilky();
                    searchresultdtl.stockImage = model.getStockImage();
                    searchresultdtl.sy = model.getSy();
                    searchresultdtl.ha = model.getHa();
                    searchresultdtl.transactiontype = model.getTransactionType();
                    searchresultdtl.pu = model.getPu();
                    searchresultdtl.stockType = model.getStockType();
                    searchresultdtl.nt = model.getNt();
                    searchresultdtl.ktsview = model.getKtsview();
                    searchresultdtl.sh = model.getSh();
                    searchresultdtl.co = model.getCo();
                    searchresultdtl.white = model.getWhite();
                    searchresultdtl.lw = model.getLw();
                    searchresultdtl.loc = model.getLoc();
                    searchresultdtl.sort = model.getSort();
                    searchresultdtl.certno = model.getCertno();
                    searchresultdtl.dspSttColor = model.getDspSttColor();
                    searchresultdtl.status = model.getStatus();
                    searchresultdtl.pktCode = model.getPktCode();
                    searchresultdtl.trfDte = model.getTrfDte();
                    searchresultdtl.tinge = model.getTinge();
                    searchresultdtl.typeiia = model.getTypeiia();
                    searchresultdtl.lab_comm = model.getLab_comm();

                    // These values are turned into strings with String.valueOf, because the popup
                    // and the price/discount conversions parse the row fields as text.
                    searchresultdtl.lrHalf = String.valueOf(model.getLrHalf());
                    searchresultdtl.ch = String.valueOf(model.getCh());
                    searchresultdtl.rapRte = String.valueOf(model.getRapRte());
                    searchresultdtl.quot = String.valueOf(model.getQuot());
                    searchresultdtl.weightOnHand = String.valueOf(model.getWeightOnHand());
                    searchresultdtl.ht = String.valueOf(model.getHt());

                    searchresultdtl.pa = String.valueOf(model.getPa());
                    searchresultdtl.quotDis = String.valueOf(model.getQuotDis());
                    searchresultdtl.ca = String.valueOf(model.getCa());
                    searchresultdtl.pd = String.valueOf(model.getPd());
                    searchresultdtl.dp = String.valueOf(model.getDp());
                    searchresultdtl.quotAmount = String.valueOf(model.getQuotAmount());
                    searchresultdtl.stP = String.valueOf(model.getStP());
                    searchresultdtl.tbl = String.valueOf(model.getTbl());
                    searchresultdtl.crtwt = String.valueOf(model.getCrtwt());
                    viewCartModel.result.searchresultdtl.add(searchresultdtl);
                }

                // The rebuilt list replaces the current rows, so later clicks index into the
                // offline data.
                searchresultdtlList = viewCartModel.result.searchresultdtl;
                if (searchresultdtlList != null && !searchresultdtlList.isEmpty()) {
                    hideNoRecordFound();
                    setAdapter();
                } else {
                    showNoRecordFound();
                }
            }
        } else {
            showNoRecordFound();
        }
    }
}
