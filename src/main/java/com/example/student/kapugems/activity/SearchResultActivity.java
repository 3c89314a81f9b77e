/*
 * Shows the stock rows returned by a search and lets the user add rows to the cart or track list,
 * open a row's details, video or certificate image, and edit a bid in a popup. init reads the
 * intent and calls doSendSearchData, whose response fills pktdtlList and the adapter. Row taps
 * come back through the adapter's listener methods, which set clickedPosition and infoModel before
 * any transaction call; dataTrnsDTLLIst and the request builders read both. A successful cart or
 * track-list call leads to getBasketCount, then calculateHeaderData, then loadDetails, which fills
 * the totals header. AuctionClick fetches bid data and opens showRatePopup, whose countdown Timer
 * must be stopped on every way the dialog closes.
 */
package com.example.student.kapugems.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.SearchResultAdapter;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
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
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends AppCompatActivity implements SearchResultAdapter.OnItemClickListner {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.ly_header)
    LinearLayout lyHeader;
    @BindView(R.id.ly_cart_n_track)
    LinearLayout lyCartNTrack;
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
    @BindView(R.id.tv_view_cart)
    TextView tvViewCart;
    @BindView(R.id.tv_track_list)
    TextView tvTrackList;
    /**
     * Chooses the request body in doSendSearchData: true searches by the packets string, false by
     * searchIdn.
     */
    private boolean isPacket;
    /**
     * Packet list from the intent. It is used only when the PKTS extra is present and isPacket is
     * true.
     */
    private String packets = "";
    /**
     * Saved search id from the intent. It is read only when no PKTS extra was sent.
     */
    private String searchIdn = "";
    /**
     * Rows on screen. After a successful search this is the same list object as
     * searchResultModel.result.searchresultdtl, so clearing or changing it also changes the
     * model's list.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    private UserModel userModel;
    private SearchResultAdapter adapter;
    private SearchResultAdapter.OnItemClickListner onItemClickListner;
    private SearchResultModel searchResultModel;
    private Globals globals;
    /**
     * Index into pktdtlList of the row last acted on. Later async callbacks, the popup and
     * dataTrnsDTLLIst read it, so a second tap before a response arrives moves every later read to
     * the new row.
     */
    private int clickedPosition;
    /**
     * Process info for the current transaction type, parsed by loadTransactionInfo. Its processIdn
     * is sent by the add, count, cancel and edit-bid requests.
     */
    private TransactionInfoModel infoModel;
    private LoadToEditBidModel loadToEditBidModel;
    /**
     * Countdown timer of the bid popup. It is null when no countdown is running, and stopTimer
     * cancels it.
     */
    Timer timer;
    private Preferences preferences;
    /**
     * Bid popup and its editable fields. They are set only by showRatePopup and never cleared, so
     * dataTrnsDTLLIst still reads the last popup's values after that dialog closes.
     */
    private Dialog dialog;
    private TextView tvTimer;
    private EditText edtDisc, edtPrice;
    /**
     * Bid bounds and step, recomputed for each popup. minLimit and maxLimit bound the price; jump
     * is the price change per stepper tap; diff is the discount change per tap; amount is scratch
     * space for the steppers.
     */
    double minLimit = 0, maxLimit = 0, amount = 0, jump = 0, diff = 0;
    /**
     * Chooses which counter label doGetCountRequest updates: true updates the cart label, false
     * the track-list label.
     */
    private boolean isCart = true;
    private int totSelected = 0;
    /**
     * Totals over cart-selected rows, rebuilt by calculateHeaderData and copied into
     * loadLoylatyMode after loadDetails succeeds.
     */
    private double totalAmnt = 0.0, crts = 0.0, avgDis = 0.0, avgPrice = 0.0;
    /**
     * Sum of benchmark rate times carat weight over cart-selected rows. It is the base for the
     * average and final discount percentages.
     */
    private double totRAP = 0;
    /**
     * Last loyalty response, with the local totals copied into it. It stays null until loadDetails
     * succeeds, and it is passed to the details and calculation screens.
     */
    private LoadLoylatyModel loadLoylatyMode;

    /**
     * Binds the annotated views before init runs, because init uses the toolbar and the search
     * callbacks use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Sets up helpers, the cached user and the action bar, reads the search input from the intent,
     * then starts the search request.
     */
    private void init() {
        pktdtlList = new ArrayList<>();
        globals = new Globals(SearchResultActivity.this);
        preferences = new Preferences(this);
        userModel = new Preferences(this).getUserData();
        onItemClickListner = this;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_search_result));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // With no extras, isPacket stays false and searchIdn stays empty, so the search still runs
        // with an empty id.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            isPacket = data.getBoolean(Constants.IS_PACKET);

            // PKTS takes precedence: when it is present, SEARCH_IDN is ignored, even if both were
            // sent.
            if (data.containsKey(Constants.PKTS)) {
                packets = data.getString(Constants.PKTS);
            } else {
                searchIdn = data.getString(Constants.SEARCH_IDN);
            }
        }
        // Loads the rows right away. The list stays hidden until the response decides between the
        // list and the no-record view.
        doSendSearchData();
    }


    /**
     * Footer buttons open the cart or track-list screens. Those screens are not refreshed from
     * here; the counts in the labels come from doGetCountRequest.
     */
    @OnClick({R.id.tv_track_list, R.id.tv_view_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_track_list:
                displayTrackListScreen();
                break;
            case R.id.tv_view_cart:
                displayViewCartScreen();
                break;
        }
    }

    private void displayViewCartScreen() {
        startActivity(new Intent(SearchResultActivity.this, ViewCartActivity.class));
    }

    private void displayTrackListScreen() {
        startActivity(new Intent(SearchResultActivity.this, ViewTrackListActivity.class));
    }

    /**
     * Posts the search to the marketing search URL and, on a SUCCESS status, shows the rows or the
     * no-record view. With no connection it returns before showing the loading indicator, and the
     * screen stays as it is.
     */
    private void doSendSearchData() {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        JsonObject returnResult = null;
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        // Packet searches send only the login id and the packets string. Saved searches send the
        // employee, buyer and terms ids with the search id, an empty string and false.
        if (isPacket) {
            returnResult = GetRequestParam.getSearchByPacketsParams(userModel.result.logid, packets);
        } else {
            returnResult = GetRequestParam.getSearchResultParams(userModel.result.userdtl.empidn,
                    userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchIdn, "", false);
        }

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "search",
                "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_search_url), returnResult);
        // The indicator is stopped in both callbacks, so it never stays on screen after a response
        // or a failure.
        globals.startIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
                // A null body, such as an HTTP error, only hides the indicator. Neither the list
                // nor the no-record view is shown.
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            // The status check reads the raw JSON first. Gson mapping happens only
                            // for SUCCESS, so an error payload is never mapped onto
                            // SearchResultModel.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                // Stores the exchange rate sent with the response through Globals.
                                // Every successful handler in this class does the same before
                                // using the payload.
                                globals.saveExchRateFromResponse(jsonObject);
                                searchResultModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);
                                // Takes the parsed list itself, not a copy. Later selection flags
                                // are set on these same row objects.
                                pktdtlList = searchResultModel.result.searchresultdtl;
                                if (pktdtlList == null || pktdtlList.isEmpty()) {
                                    showNoRecordFound();
                                } else {
                                    hideNoRecordFound();
                                    setAdapter();
                                }
                            } else {
                                // A non-SUCCESS status clears any rows already shown, then shows
                                // the server's message.
                                showNoRecordFound();
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure also clears the list and shows the no-record view.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
            }
        });
    }

    /**
     * Builds the adapter and layout manager only on the first call. Later calls only pass the new
     * list to doRefresh, so the image details given to the adapter stay those of the first search.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new SearchResultAdapter(SearchResultActivity.this, searchResultModel.result.imagedtl, onItemClickListner);
            rvList.setLayoutManager(new LinearLayoutManager(SearchResultActivity.this));
            rvList.setAdapter(adapter);
        }

        adapter.doRefresh(pktdtlList);
    }

    /**
     * Shows the list, its header and the cart and track-list footer together.
     */
    private void hideNoRecordFound() {
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        lyCartNTrack.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Clears the rows in place and notifies the adapter, so a stale list cannot be tapped. Then it
     * hides the list, header and footer.
     */
    private void showNoRecordFound() {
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

    /**
     * Home goes back. The call still falls through to super, so the default handling also runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the detail screen for the tapped row with its stock id, the row object, the shared
     * image info and the loyalty model. The loyalty model is null until loadDetails has succeeded
     * at least once.
     */
    @Override
    public void OnItemClick(int position) {
        Intent resultIntent = new Intent(SearchResultActivity.this, SearchResultDetailsActivity.class);
        resultIntent.putExtra(Constants.STOCKIDN, pktdtlList.get(position).stockIdn);
        resultIntent.putExtra(Constants.SEARCH_MODEL, pktdtlList.get(position));
        resultIntent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
        resultIntent.putExtra(Constants.LOAD_LOYALTY_MODEL, loadLoylatyMode);
        startActivity(resultIntent);
    }

    /**
     * Toggles the row's cart flag and redraws it, then sends an add or a cancel for that row. The
     * flag changes before the request, so a failed request leaves the row showing the new state.
     */
    @Override
    public void onCartClicks(int position) {
        // Set before the request so that the later count response updates the cart label.
        isCart = true;
        clickedPosition = position;
        if (pktdtlList.get(position).isCartSelected) {
            pktdtlList.get(position).isCartSelected = false;
            adapter.notifyDataSetChanged();
        } else {
            pktdtlList.get(position).isCartSelected = true;
            adapter.notifyDataSetChanged();
        }

        // Loads the process info stored under the key bkt before building the request, because
        // doAddToCartCall and doRemoveRequest send infoModel.processIdn.
        loadTransactionInfo("bkt");
        // Reads the flag after the toggle: a newly selected row is added; a deselected row is
        // cancelled with isRemoveClicked false, so the count is refreshed afterwards.
        if (pktdtlList.get(clickedPosition).isCartSelected) {
            doAddToCartCall();
        } else {
            doRemoveRequest(false);
        }
    }

    /**
     * Same flow as onCartClicks for the track list: it toggles isLikeSelected, uses the bk key tl,
     * and clears isCart so that the count response updates the track-list label.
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
        if (pktdtlList.get(clickedPosition).isLikeSelected) {
            doAddToCartCall();
        } else {
            doRemoveRequest(false);
        }
    }

    /**
     * No action for checkbox taps.
     */
    @Override
    public void onCheckBoxClicks(int position) {

    }

    /**
     * Opens the row's video or certificate image. Each path joins the base path from the shared
     * image details with the row's relative path.
     */
    @Override
    public void onVideoClicked(int position, boolean isVideo) {
        if (isVideo) {
            // Without image details the base path is unknown, so the no-connection dialog is
            // shown.
            if (searchResultModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(SearchResultActivity.this);
            } else {
                Intent intent = new Intent(SearchResultActivity.this, DiamondWebActivity.class);
                // Example: a base videosUrl of a/ and a row value v1 give the path a/v1. The null
                // check here always passes, because the outer branch already excluded null.
                intent.putExtra(Constants.DIAMOND_WEB_PATH, (searchResultModel.result.imagedtl != null) ? searchResultModel.result.imagedtl.videosUrl + pktdtlList.get(position).videosUrl : "");
                intent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
                intent.putExtra("DiamondDetails", searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        } else {
            if (searchResultModel.result.imagedtl == null) {
                Globals.showNoConnectionDialog(SearchResultActivity.this);
            } else {
                Intent intent = new Intent(SearchResultActivity.this, DiamondImageActivity.class);
                // The certificate image path is built the same way, and the row's bare certImage
                // value is sent as the image name.
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, (searchResultModel.result.imagedtl != null) ? searchResultModel.result.imagedtl.certImage + pktdtlList.get(position).certImage : "");
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, pktdtlList.get(position).certImage);
                intent.putExtra(Constants.IMAGE_MODEL, searchResultModel.result.imagedtl);
                intent.putExtra("DiamondDetails", searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        }
    }

    /**
     * Adds the clicked row to the current transaction, cart or track list depending on infoModel,
     * by posting issuePackets with a one-row array. On success it refreshes the counter through
     * doGetCountRequest.
     */
    private void doAddToCartCall() {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        // dataTrnsDTLLIst reads the clicked row and the popup fields, if a popup was ever opened,
        // when the request is built, before the call is sent.
        JsonObject returnResult = GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst());

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), returnResult);
        globals.startIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                // The count request runs only after the add succeeds, so the label
                                // reflects the server after the change.
                                doGetCountRequest();
                            } else {
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
            }
        });
    }

    /**
     * Asks for the item count of the current transaction, recomputes the totals header, then
     * writes the count into the cart or track-list label chosen by isCart.
     */
    private void doGetCountRequest() {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        // Uses the processIdn loaded for the last action, so the count belongs to the same
        // transaction type that was just changed.
        JsonObject returnResult = GetRequestParam.getBasketCountParams(infoModel.processIdn, userModel.result.userdtl.buyerTermsIdn);

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "getBasketCount", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), returnResult);
        globals.startIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("GetCount", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                // Header totals are recomputed only after a successful count. This
                                // is the only place in this class that calls calculateHeaderData.
                                calculateHeaderData();
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                                // isCart keeps the value from the last onCartClicks or
                                // onLikeClicks. A track-list change after a cart change updates
                                // only the track-list label.
                                if (isCart) {
                                    tvViewCart.setText(getString(R.string.action_view_cart, dataModel.result.count));
                                } else {
                                    tvTrackList.setText(getString(R.string.action_view_track_list, dataModel.result.count));
                                }
                            } else {
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
            }
        });
    }

    /**
     * Sums piece count, amount, carats and rap value over the cart-selected rows, and derives the
     * average discount and price. Track-list selections are not counted.
     */
    private void calculateHeaderData() {
        totSelected = 0;
        totalAmnt = 0.0;
        crts = 0.0;
        avgDis = 0.0;
        avgPrice = 0.0;
        totRAP = 0.0;
        // Example: a row of 1.0 ct with rate 5000 and amount 4000, plus a row of 0.5 ct with rate
        // 4000 and amount 1800, give totSelected 2, totalAmnt 5800, crts 1.5 and totRAP 7000.
        for (int i = 0; i < pktdtlList.size(); i++) {
            if (pktdtlList.get(i).isCartSelected) {
                totSelected++;
                totalAmnt = totalAmnt + Globals.getDoubleValue(pktdtlList.get(i).quotAmount);
                crts = crts + Globals.getDoubleValue(pktdtlList.get(i).crtwt);
                // The rap value is rate times weight, so heavier stones weigh more in the average
                // discount.
                totRAP = totRAP + (Globals.getDoubleValue(pktdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(i).crtwt));
            }
        }

        // Guards the divisions: with nothing selected, totRAP and crts are 0. With the example
        // above, avgDis = 5800*100/7000 - 100 ≈ -17.14 and avgPrice = 5800/1.5 ≈ 3866.67.
        if (totSelected != 0) {
            avgDis = ((totalAmnt * 100) / totRAP) - 100;
            avgPrice = totalAmnt / crts;
        }

        // With a selection, the header is filled only after loadDetails returns the loyalty value.
        // With none, every header field is reset to 0.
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
     * Sends the selected total to the loyalty endpoint. From the returned final value it computes
     * the final discount and average, fills the header, and stores all the totals in
     * loadLoylatyMode for the other screens.
     */
    private void loadDetails(String totalAmount) {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        // The total arrives as String.valueOf of a double, for example "5800.0", and the user's
        // xrte is sent with it.
        JsonObject returnResult = GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, totalAmount, userModel.result.userdtl.xrte);

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadLoyaltyDtl", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), returnResult);
        globals.startIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                                // Checks the selection again because the response is asynchronous.
                                // If the user cleared every cart row in the meantime, the header
                                // is left as calculateHeaderData set it.
                                if (loadLoylatyMode != null && isAnyCartSelected()) {
                                    // Uses the server's final value in place of the local sum.
                                    // Example: finalvlu 5600 with totRAP 7000 and crts 1.5 gives
                                    // finalDisc = 560000/7000 - 100 = -20 and finalAvg ≈ 3733.33.
                                    double finalDisc = ((Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) * 100) / totRAP) - 100;
                                    double finalAvg = Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts;
                                    tvNo.setText(String.valueOf(totSelected));
                                    tvCrts.setText(Globals.getFormatedDouble(crts));
                                    tvDisc.setText(Globals.getFormatedDouble(finalDisc));
                                    tvPrice.setText(Globals.getFormatedDouble(finalAvg));
                                    tvAmt.setText(loadLoylatyMode.result.finalvlu);

                                    // Writes the local totals into the response model so that the
                                    // detail and calculation screens receive both the pre-loyalty
                                    // and the final figures in one object.
                                    loadLoylatyMode.result.pcs = String.valueOf(totSelected);
                                    loadLoylatyMode.result.cts = String.valueOf(crts);
                                    loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
                                    loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
                                    loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
                                    loadLoylatyMode.result.finalDisc = String.valueOf(finalDisc);
                                    loadLoylatyMode.result.finalAvg = String.valueOf(finalAvg);
                                }
                            } else {
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
            }
        });
    }

    /**
     * Scans every row, with no early exit. An empty list returns false.
     */
    private boolean isAnyCartSelected() {
        boolean isSelected = false;
        for (SearchResultModel.Searchresultdtl stock : pktdtlList) {
            if (stock.isCartSelected) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the bid editor for a row: it loads the process info keyed by the row's bidtype, then
     * requests the existing bid. The popup opens only when that request succeeds.
     */
    @Override
    public void AuctionClick(int position) {
        clickedPosition = position;
        loadTransactionInfo(pktdtlList.get(position).bidtype);
        doLoadToEditRequest();
    }

    /**
     * Parses the stored transaction map from preferences and maps the entry under bidType onto
     * infoModel. If the map cannot be parsed or has no such key, infoModel keeps its previous
     * value, and it stays null if nothing was ever loaded.
     */
    private void loadTransactionInfo(String bidType) {
        JSONObject getTrxnMap = null;
        try {
            // The map is read again from preferences on every call, so a change saved elsewhere is
            // used on the next tap.
            getTrxnMap = new JSONObject(preferences.getTransactionMap());
            JSONObject jsonObject = getTrxnMap.getJSONObject(bidType);
            getTrxnMap = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            getTrxnMap = null;
        }

        if (getTrxnMap != null) {
            infoModel = new Gson().fromJson(getTrxnMap.toString(), TransactionInfoModel.class);
        }
    }

    /**
     * Fetches the current bid data for the clicked row, sending its stock id, quoted price and
     * quoted discount, and opens the popup with the result.
     */
    private void doLoadToEditRequest() {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        JsonObject returnResult = GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn, pktdtlList.get(clickedPosition).stockIdn, pktdtlList.get(clickedPosition).quot, pktdtlList.get(clickedPosition).quotDis);

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadToEditBid", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), returnResult);
        globals.startIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                loadToEditBidModel = new Gson().fromJson(jsonObject.toString(), LoadToEditBidModel.class);
                                // The popup reads loadToEditBidModel and clickedPosition, so both
                                // must be set before this point.
                                showRatePopup();
                            } else {
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
            }
        });
    }

    /**
     * Builds a non-cancelable bid dialog that shows the row and its bid window countdown, limits
     * the price to a band around the quote, and links the discount and price fields through
     * discToPrice and priceToDisc. The dialog closes only through Cancel, a successful save or a
     * successful remove.
     */
    private void showRatePopup() {
        dialog = new Dialog(SearchResultActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close the dialog, so every close goes through a handler
        // that can also stop the timer.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvRap = (TextView) dialog.findViewById(R.id.tv_rap);
        TextView tvDisc = (TextView) dialog.findViewById(R.id.tv_disc);
        TextView tvDiscMinus = (TextView) dialog.findViewById(R.id.tv_disc_minus);
        TextView tvDiscPlus = (TextView) dialog.findViewById(R.id.tv_disc_plus);
        TextView tvPrice = (TextView) dialog.findViewById(R.id.tv_price);
        TextView tvPriceMinus = (TextView) dialog.findViewById(R.id.tv_price_minus);
        TextView tvPricePlus = (TextView) dialog.findViewById(R.id.tv_price_plus);
        TextView tvRemove = (TextView) dialog.findViewById(R.id.tv_remove);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSave = (TextView) dialog.findViewById(R.id.tv_save);
        tvTimer = (TextView) dialog.findViewById(R.id.tv_timer);
        edtDisc = (EditText) dialog.findViewById(R.id.edt_disc);
        edtPrice = (EditText) dialog.findViewById(R.id.edt_price);

        // Resets the shared limits so that values from an earlier popup are never reused.
        long differenceStartDate;
        diff = 0;
        jump = 0;
        minLimit = 0;
        maxLimit = 0;
        UserModel.Transactioninfo transactioninfo = userModel.result.transactioninfo;

        LoadToEditBidModel.Result loadtoEditbid = loadToEditBidModel.result;
        // The countdown runs only when both times are present and non-empty and at least one is
        // positive. Every other case shows Time Over and hides Remove and Save, so an expired bid
        // cannot be changed.
        if (loadtoEditbid.startDateTime != null && loadtoEditbid.endDateTime != null) {
            if (!loadtoEditbid.startDateTime.isEmpty() && !loadtoEditbid.endDateTime.isEmpty()) {
                if ((Globals.getDoubleValue(loadtoEditbid.startDateTime) > 0) || (Globals.getDoubleValue(loadtoEditbid.endDateTime) > 0)) {
                    try {
                        // A negative start means the window has already opened, so the text counts
                        // down to the end. Otherwise it counts down to the start. Example: start
                        // -1000 with end 60000 shows End with the countdown of 60000.
                        differenceStartDate = Long.parseLong(loadtoEditbid.startDateTime);
                        if (differenceStartDate < 0) {
                            tvTimer.setText("End: " + Globals.getCountDown(loadtoEditbid.endDateTime));
                        } else {
                            tvTimer.setText("Start:" + Globals.getCountDown(loadtoEditbid.startDateTime));
                        }
                    } catch (NumberFormatException e) {
                    }
                    // The timer starts even if parsing failed above, and its own ticks swallow the
                    // same parse errors.
                    setTimerForTextViewTImer();
                } else {
                    tvTimer.setText("Time Over");
                    tvRemove.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                }
            } else {
                tvTimer.setText("Time Over");
                tvRemove.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
            }
        } else {
            tvTimer.setText("Time Over");
            tvRemove.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
        }

        // Runs after the time checks. When delete is allowed, the button is shown only for an
        // existing bid. When delete is not allowed, the button is hidden whatever the time state.
        if (transactioninfo.eb != null) {
            if (transactioninfo.eb.deleteallowed.equals("Y")) {
                if (Globals.getDoubleValue(loadtoEditbid.bidexists) > 0) {
                    tvRemove.setVisibility(View.VISIBLE);
                }
            } else {
                tvRemove.setVisibility(View.GONE);
            }
        }

        String applyon = "";
        double downBy = 0.0;
        double upBy = 0.0;
        // Server values decide the step percent, the band below and above the quote (6 when
        // absent), and whether steps apply to the rap rate or the price. An empty diffpct means 0.
        if (loadtoEditbid != null) {
            diff = (loadtoEditbid.diffpct != null && !loadtoEditbid.diffpct.isEmpty()) ? Globals.getDoubleValue(loadtoEditbid.diffpct) : 0;
            downBy = (loadtoEditbid.downby != null) ? Globals.getDoubleValue(loadtoEditbid.downby) : 6;
            upBy = (loadtoEditbid.upby != null) ? Globals.getDoubleValue(loadtoEditbid.upby) : 6;
            applyon = (loadtoEditbid.applyon != null) ? loadtoEditbid.applyon : "price";
        }
        double o = 0.0;
        // The base o for the percentages is the rap rate in rap mode and the quoted price
        // otherwise. Only the stepper pair for that mode stays visible.
        if (applyon.equals("rap")) {
            o = Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
        } else {
            o = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }

        // With no step percent, all steppers are hidden and both fields can be typed in. With a
        // step percent, the fields are not focusable and can change only through the steppers.
        if (diff == 0) {
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            edtPrice.setFocusable(true);
            edtDisc.setFocusable(true);
        } else {
            edtPrice.setFocusable(false);
            edtDisc.setFocusable(false);
            // The price step per tap is computed by Globals.getPercentageValue from o and diff.
            jump = Globals.getPercentageValue(o, diff);
        }
        // The band is always centred on the quoted price, even in rap mode, where only its width
        // comes from the rap base o.
        minLimit = (Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot)) - (Globals.getPercentageValue(o, downBy));
        maxLimit = (Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot)) + (Globals.getPercentageValue(o, upBy));

        // Fills the read-only row summary and seeds the fields with the requested discount and
        // rate from the server, not with the quote.
        if (loadToEditBidModel != null) {
            tvHeader.setText(loadToEditBidModel.result.print);
            tvTitle.setText(pktdtlList.get(clickedPosition).sh + " | " + pktdtlList.get(clickedPosition).crtwt + " " + pktdtlList.get(clickedPosition).co + " " + pktdtlList.get(clickedPosition).ca + " | " + pktdtlList.get(clickedPosition).fl);
            tvRap.setText(pktdtlList.get(clickedPosition).benchmarkRte);
            tvDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            tvPrice.setText(pktdtlList.get(clickedPosition).quot);
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }

        // On Done, the typed discount is converted to a price. If that price falls outside the
        // band, both fields are reset to the quote and an alert is shown.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        Globals.showAlertDialog(SearchResultActivity.this, "Please enter valid value");
                    } else {
                        // Example: rate 5000, exchange rate 1 and a discount of -20 give a price
                        // of 4000, which is accepted only if it lies between minLimit and
                        // maxLimit.
                        double amt = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(amt));
                        if (amt < minLimit || amt > maxLimit) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(SearchResultActivity.this, "Please enter valid value");
                        } else {
                            edtPrice.setText(Globals.getFormatedDouble(amt));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // On Done, the typed price is checked against the band before the discount is derived from
        // it. The bounds are inclusive here.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        Globals.showAlertDialog(SearchResultActivity.this, "Please enter valid value");
                    } else {
                        double priceValue = Globals.getDoubleValue(edtPrice.getText().toString());
                        if (priceValue < minLimit || priceValue > maxLimit) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(SearchResultActivity.this, "Please enter valid value");
                        } else {
                            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Each stepper reads the current price, moves it by jump and the discount by diff. The
        // discount and price steppers use the same arithmetic; only the visible pair differs by
        // mode.
        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount = amount - jump;
                // The bound is strict: if the stepped price would equal minLimit exactly, the tap
                // does nothing, even though a typed price equal to the bound passes validation.
                if (amount > minLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) - diff));
                }
            }
        });

        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount = amount + jump;
                if (amount < maxLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) + diff));
                }
            }
        });

        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount = amount - jump;
                if (amount > minLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) - diff));
                }
            }
        });

        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = Globals.getDoubleValue(edtPrice.getText().toString());
                amount = amount + jump;
                if (amount < maxLimit) {
                    edtPrice.setText(Globals.getFormatedDouble(amount));
                    edtDisc.setText(Globals.getFormatedDouble(Globals.getDoubleValue(edtDisc.getText().toString()) + diff));
                }
            }
        });

        // Save checks both fields for empty input, rebuilds the price from the discount, checks it
        // against the band, then rebuilds the discount from that price before sending the bid.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    // The discount field wins on save. The price is overwritten from the discount
                    // before the range check, so a typed price alone does not survive.
                    double amt = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                    edtPrice.setText(Globals.getFormatedDouble(amt));
                    if (amt < minLimit || amt > maxLimit) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        isError = true;
                    }
                }

                // This second check sees the price that was just derived. The reverse conversion
                // keeps the discount consistent with the formatted price that is sent.
                if (!isError) {
                    double priceValue = Globals.getDoubleValue(edtPrice.getText().toString());
                    if (priceValue < minLimit || priceValue > maxLimit) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        isError = true;
                    } else {
                        edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                    }
                }

                if (isError) {
                    Globals.showAlertDialog(SearchResultActivity.this, "Please enter valid value");
                } else {
                    // Sends the bid with the infoModel loaded for the row's bidtype.
                    // dataTrnsDTLLIst reads the validated field values.
                    doAddBidRequest(infoModel);
                }
            }
        });

        // Remove cancels the row's bid and, on success, closes the dialog instead of refreshing
        // counters.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRemoveRequest(true);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTimer();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Every 1000 ms, starting at once, moves the stored countdown values one second closer on the
     * UI thread and redraws the timer text. The values are stored back into loadToEditBidModel as
     * strings.
     */
    private void setTimerForTextViewTImer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // While start is negative, only the end value decreases. Otherwise
                            // both decrease, so the gap between them stays fixed. Example: start
                            // 1500 becomes 500, then -500, and from the next tick the text
                            // switches to End.
                            if (Long.parseLong(loadToEditBidModel.result.startDateTime) < 0) {
                                long difference = Long.parseLong(loadToEditBidModel.result.endDateTime);
                                difference = difference - 1000;
                                loadToEditBidModel.result.endDateTime = String.valueOf(difference);
                                tvTimer.setText("End: " + Globals.getCountDown(loadToEditBidModel.result.endDateTime));
                            } else {
                                long difference = Long.parseLong(loadToEditBidModel.result.startDateTime);
                                difference = difference - 1000;
                                loadToEditBidModel.result.startDateTime = String.valueOf(difference);
                                loadToEditBidModel.result.endDateTime = String.valueOf(Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                                tvTimer.setText("Start:" + Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancelling and nulling makes repeated calls harmless, so the cancel, save, remove and
     * destroy paths can all call it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops the countdown so that its task no longer posts updates once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    /**
     * Cancels the clicked row in the current transaction. With isRemoveClicked true it closes the
     * bid popup; otherwise it refreshes the counter. No loading indicator is shown for this call.
     */
    private void doRemoveRequest(boolean isRemoveClicked) {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        JsonObject returnResult = GetRequestParam.getRemoveParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, pktdtlList.get(clickedPosition).stockIdn, userModel.result.userdtl.xrte);

        // Sends the row's stock id and the user's xrte to the cancel endpoint, with the processIdn
        // loaded for the current action.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "cancel", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), returnResult);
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
                                if (isRemoveClicked) {
                                    if (dialog != null) {
                                        stopTimer();
                                    }
                                    dialog.dismiss();
                                } else {
                                    // Cart and track-list deselection comes here with false, so
                                    // the counters and totals are refreshed just as after an add.
                                    doGetCountRequest();
                                }
                            } else {
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
            }
        });
    }

    /**
     * Posts the edited bid to issuePackets using the given process info. On success it stops the
     * countdown and closes the dialog; on a failure status the dialog stays open with the server
     * message.
     */
    private void doAddBidRequest(TransactionInfoModel infoModel) {
        if (!Globals.internetCheck(SearchResultActivity.this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(SearchResultActivity.this).create(ApiCall.class);
        JsonObject returnResult = GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst());

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_API_KEY", userModel.result.logid, "android", getString(R.string.marketing_transaction_web_url), returnResult);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultActivity.this);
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
                            } else {
                                Toast.makeText(SearchResultActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(SearchResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultActivity.this);
            }
        });
    }

    /**
     * Builds the single-row array sent by issuePackets, using the clicked row's exchange rate,
     * weight, rate, quote, stock id and status, a quantity of 1, and the popup's requested rate
     * and discount.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, pktdtlList.get(clickedPosition).exh_rte);
        jsonObject.addProperty(Constants.QTY, "1");
        jsonObject.addProperty(Constants.WEIGHT, pktdtlList.get(clickedPosition).crtwt);
        jsonObject.addProperty(Constants.RTE, pktdtlList.get(clickedPosition).benchmarkRte);
        jsonObject.addProperty(Constants.QUOT, pktdtlList.get(clickedPosition).quot);
        // Before any popup has been built, the requested rate and discount are sent as empty
        // strings. After one has been built, they hold the last popup's text, even for cart and
        // track-list adds.
        jsonObject.addProperty(Constants.REQ_RTE, (edtPrice == null) ? "" : edtPrice.getText().toString());
        jsonObject.addProperty(Constants.REQ_DIS, (edtDisc != null) ? edtDisc.getText().toString() : "");
        jsonObject.addProperty(Constants.STOCK_IDN, pktdtlList.get(clickedPosition).stockIdn);
        jsonObject.addProperty(Constants.STOCK_STATUS, pktdtlList.get(clickedPosition).status);
        jsonArray.add(jsonObject);
        return jsonArray;
    }

    /**
     * Converts a discount percent into a price: rate times exchange rate times (100 +
     * discount)/100. Example: 5000 × 1 × (100 - 20)/100 = 4000.
     */
    private double discToPrice(double discValue) {
        double price = Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte) * ((discValue + 100) / 100);
        Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return price;
    }

    /**
     * Inverse of discToPrice: the argument is a price, despite its name. Example: 4000 × 100 /
     * (5000 × 1) - 100 = -20.
     */
    private double priceToDisc(double discValue) {
        double disc = ((discValue * 100) / (Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte))) - 100;
        Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return disc;
    }

    /**
     * Opens the calculation screen with the loyalty model only when at least one cart row was
     * counted by calculateHeaderData. Otherwise it does nothing.
     */
    public void onViewClicked() {
        if (totSelected > 0){
            startActivity(new Intent(SearchResultActivity.this, CalculationDetailsActivity.class).putExtra("loyaltyModel",loadLoylatyMode));
        }
    }
}
