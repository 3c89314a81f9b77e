/*
 * Shows the user's tracked stones in a list and lets them move stones to the cart, bid on them,
 * remove them, raise a view request, or export checked rows to a spreadsheet file. Every server
 * call goes through ApiCall.getRequest with a method name and a params object built by
 * GetRequestParam, and most successful calls end by reloading the list through doGetTrackList.
 * Before any request that reads infoModel.processIdn, loadTransactionInfo must load the shared
 * infoModel for the right key. Rows live in searchresultdtlList, and clickedPosition tells the
 * single-row calls which row to act on. When the device is offline, the same actions fall back to
 * Realm tables of track, cart and view-request rows.
 */
package com.example.student.kapugems.fragments;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.activity.ViewCartActivity;
import com.example.student.kapugems.adapter.TrackAdapter;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.ImageDetailModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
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
 * Acts as its own TrackAdapter listener, so every row tap lands in one of the overridden callbacks
 * below, which record clickedPosition or switch infoModel before starting a request.
 */
public class ViewTrackListFragment extends Fragment implements TrackAdapter.OnItemClickListner {

    RecyclerView rvList;


    TextView tvNo;
    TextView tvCrts;
    TextView tvDiscMain;
    TextView tvPriceMain;
    TextView tvAmt;
    TextView tvViewCart;
    LinearLayout lyIndicator;
    LinearLayout lyBottomBtn;
    TextView tvNoRecord;
    LinearLayout lyHeader;
    AVLoadingIndicatorView indicatorView;
    TextView tvViewRequest;
    /**
     * Root view inflated once; onCreateView returns this same view again when isSaveState is set,
     * so the rows and their flags survive a return from the back stack.
     */
    private View loView;
    private UserModel userModel;
    private Preferences preferences;
    private Globals globals;
    /**
     * Holds the last parsed list response, or the one rebuilt from Realm when offline; its
     * result.imagedtl supplies the base paths for media links and the details screen.
     */
    private SearchResultModel viewCartModel;
    /**
     * Row models shown by the adapter, replaced by a new list on each load; the per-row flags
     * isCartSelected and isCheckedSelected drive the header totals, the export and the view
     * request.
     */
    private List<SearchResultModel.Searchresultdtl> searchresultdtlList;
    private TrackAdapter.OnItemClickListner onItemClickListner;
    /**
     * Result of loadDetails, extended with the locally computed totals and handed to
     * CalculationDetailsActivity when the discount header is tapped.
     */
    private LoadLoylatyModel loadLoylatyMode;
    private TrackAdapter adapter;
    private LoadToEditBidModel loadToEditBidModel;
    private Dialog dialog;
    private TextView tvDisc;
    private TextView tvDiscMinus;
    private TextView tvDiscPlus;
    private TextView tvPrice;
    private TextView tvPriceMinus;
    private TextView tvPricePlus;
    private TextView tvSave;
    private EditText edtPrice;
    private EditText edtDisc;
    /**
     * Lowest price the rate popup accepts; set in showRatePopup from the row's quot minus a
     * percentage of the base amount, and checked by every editor, stepper and save path.
     */
    double minLimit = 0;
    /**
     * Highest accepted price, built the same way as minLimit but with upby in place of downby.
     */
    double maxLimit = 0;
    double amount = 0;
    /**
     * Price change per stepper tap, derived in showRatePopup from the base amount and diffpct;
     * stays 0 when diffpct is missing, and the steppers are then hidden.
     */
    double jump = 0;
    /**
     * Discount change per discount-stepper tap, taken straight from diffpct.
     */
    double diff = 0;
    /**
     * Current discount the steppers move, seeded with reqDis from the load-to-edit response.
     */
    double diffValue = 0;
    /**
     * Current price the steppers move, seeded with reqRte from the load-to-edit response; the
     * stepper range checks compare this value, not the discount.
     */
    double defaultValue = 0;
    /**
     * Index into searchresultdtlList of the row the last cart, auction or like tap came from; the
     * request builders, the popup and both converters read this row.
     */
    private int clickedPosition;
    private int totSelected = 0;
    private Realm realm;
    /**
     * Header totals, rebuilt from zero on each calculateHeaderData call; only rows with
     * isCartSelected count toward them.
     */
    private double totalAmnt = 0;
    private double crts = 0;
    private double avgDis = 0;
    private double avgPrice = 0;
    private double totRAP = 0;

    /**
     * Transaction settings for the current action, replaced by loadTransactionInfo; its processIdn
     * goes into most request params.
     */
    private TransactionInfoModel infoModel;
    /**
     * Set only by a cart tap, so a successful add or cancel recalculates the header totals; the
     * other taps clear it.
     */
    private boolean isCart = false;
    /**
     * Set when another fragment replaces this one, so the next onCreateView reuses loView instead
     * of inflating the layout and loading the list again.
     */
    private boolean isSaveState = false;
    private TextView tvTimer;
    /**
     * Ticks the bid countdown in the rate popup; replaced on each setTimerForTextViewTImer call
     * and nulled by stopTimer.
     */
    Timer timer = new Timer();
    /**
     * Mirrors the select-all menu state; reset after a successful export so the menu icon shows
     * unchecked.
     */
    private boolean isAllChecked = false;
    /**
     * Select-all menu item, kept from onCreateOptionsMenu so emailExcel can reset its icon.
     */
    private MenuItem menuItem;
    View viewDivider;
    /**
     * Local path of the last exported file; once it is set, the download-complete receiver shares
     * it.
     */
    private Uri filePath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment put its select-all item in the activity's menu through
        // onCreateOptionsMenu.
        setHasOptionsMenu(true);
        // Filter for the receiver registered in onResume, so that receiver hears only
        // DownloadManager completion broadcasts.
        intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("View Track List");

        // On first creation the layout is inflated and loaded. After a back-stack return
        // isSaveState is true, and the saved view is returned as it is, with no new request.
        if (!isSaveState) {
            loView = inflater.inflate(R.layout.fragment_view_track_list, container, false);
            // Binds the @OnClick handlers declared in this class to views inside loView.
            ButterKnife.bind(this, loView);
            init();
        }
        return loView;

    }

    private void init() {

        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());

        // The stored user data supplies the client key, log id and buyer ids that every request
        // sends; init expects it and its result to be present.
        userModel = new Preferences(getActivity()).getUserData();
        // Realm instance used for all the offline reads and writes below.
        realm = Realm.getDefaultInstance();

        onItemClickListner = this;
        searchresultdtlList = new ArrayList<>();

        // Hides the view-request button and its divider when user settings exist and wr is
        // anything but "1"; with no settings both stay visible.
        if (userModel.result.userSettings != null && !userModel.result.userSettings.wr.equals("1")) {
            tvViewRequest.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }

        // The tl transaction info has to be loaded before doGetTrackList, because that request
        // reads infoModel.processIdn for its params.
        loadTransactionInfo("tl");
        doGetTrackList();
    }

    private void doGetTrackList() {

        // With no connection the list is rebuilt from Realm instead, and no request is sent.
        if (!Globals.isConnected(getActivity())) {
            setOfflineItems();
            return;
        }

        // A new Retrofit service is created for each request. The call names the server method,
        // here loadList, and sends the user's keys with the params for the tl process.
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        Call<JsonObject> searchResultCall = apiCall.getRequest(userModel.result.clientkey, "loadList"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getViewTrackParams
                        (userModel.result.userdtl.empidn, userModel.result.userdtl.byridn,
                                userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn, userModel.result.userdtl.xrte));

        // The indicator stays up until one of the two callbacks stops it.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        searchResultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

                // An empty body leaves the screen as it was, with the indicator already stopped.
                if (response.body() != null) {


                    try {
                        if (response.body() != null) {

                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                // A successful response may carry an exchange rate, which Globals
                                // stores from the whole JSON object.
                                globals.saveExchRateFromResponse(jsonObject);
                                // Clears the old rows and notifies the old adapter first, so it
                                // shows no stale rows while the new model is parsed.
                                if (searchresultdtlList != null) {
                                    searchresultdtlList.clear();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                viewCartModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);

                                // The list field now points at the parsed model's own list, so
                                // setAdapter and later taps work on the same row objects
                                // viewCartModel holds.
                                searchresultdtlList = viewCartModel.result.searchresultdtl;
                                if (searchresultdtlList != null && !searchresultdtlList.isEmpty()) {

                                    hideNoRecordFound();
                                    setAdapter();
                                } else {
                                    showNoRecordFound();
                                }
                            } else {

                                // A non-SUCCESS status empties the list and shows the server's
                                // message.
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

                // A failure also empties the list, so no stale rows stay clickable.
                showNoRecordFound();

                globals.showUnexpectedErrorToast(getActivity());

                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });

    }

    private void setAdapter() {
        // Every row starts out not in the cart and marked liked, since every row here is a tracked
        // stone; cart selections made before a reload are dropped.
        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
            searchresultdtl.isCartSelected = false;
            searchresultdtl.isLikeSelected = true;
        }
        // A new adapter is built on each load, with the image base paths and the wr setting.
        adapter = new TrackAdapter(getActivity(), viewCartModel.result.imagedtl, onItemClickListner,
                userModel.result.userSettings != null ? userModel.result.userSettings.wr : "1");
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);
        adapter.doRefresh(searchresultdtlList);
    }

    private void hideNoRecordFound() {

        rvList.setVisibility(View.VISIBLE);
        lyBottomBtn.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Clears the row list as well as switching views, so later totals, exports and selections see
     * no rows.
     */
    private void showNoRecordFound() {
        if (searchresultdtlList != null) {
            searchresultdtlList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
        lyBottomBtn.setVisibility(View.GONE);
        lyHeader.setVisibility(View.GONE);
    }

    /**
     * Reads the stored transaction map from preferences and picks the object stored under val. If
     * the map cannot be parsed or has no such key, the exception is logged and infoModel keeps
     * whatever the previous call set, so the next request uses that earlier processIdn.
     */
    private void loadTransactionInfo(String val) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(preferences.getTransactionMap());
            jsonObject = jsonObject.getJSONObject(val);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        if (jsonObject != null) {
            infoModel = new Gson().fromJson(jsonObject.toString(), TransactionInfoModel.class);
        }
    }

    private void calculateHeaderData() {

        // Resets the totals on each call, so repeated toggles do not add up.
        totSelected = 0;
        totalAmnt = 0;
        crts = 0;
        avgDis = 0;
        avgPrice = 0;
        totRAP = 0;
        for (int i = 0; i < searchresultdtlList.size(); i++) {

            if (searchresultdtlList.get(i).isCartSelected) {
                totSelected++;
                totalAmnt = totalAmnt + (Globals.getDoubleValue(searchresultdtlList.get(i).quotAmount));
                crts = crts + (Globals.getDoubleValue(searchresultdtlList.get(i).crtwt));

                // A row's rap value is its benchmark rate times its carat weight; the sum of these
                // is the basis for the average discount.
                double multip = Globals.getDoubleValue(searchresultdtlList.get(i).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(i).crtwt);
                totRAP += multip;
            }
        }

        // Guarded so nothing is divided by a zero count. Example: rows with quotAmount 1000 and
        // 2000, crtwt 0.5 and 1.0, and benchmarkRte 4000 and 5000 give totalAmnt 3000, crts 1.5
        // and totRAP 7000, so avgDis is 3000*100/7000-100, about -57.14, and avgPrice is 2000.
        if (totSelected != 0) {
            avgDis = (totalAmnt * 100 / totRAP) - 100;
            avgPrice = (totalAmnt / crts);
        }
        // With a selection, the header waits for loadDetails to fill it; with none, it is reset to
        // zeros at once.
        if (isAnyCartSelected())
            loadDetails(totalAmnt + "");
        else {
            tvNo.setText("0");
            tvCrts.setText("0");
            tvDiscMain.setText("0");
            tvPriceMain.setText("0");
            tvAmt.setText("0");
        }
    }


    /**
     * Sends the selected total to the server and fills the header from the final value it returns;
     * the request starts only when Globals.internetCheck passes.
     */
    private void loadDetails(String amount) {

        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        // loadLoyaltyDtl receives the selected total as a string, together with the buyer ids and
        // xrte.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadLoyaltyDtl"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, amount, userModel.result.userdtl.xrte));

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
                                // Checks the selection again, because rows may have been toggled
                                // or reloaded while the request was in flight.
                                if (loadLoylatyMode != null && isAnyCartSelected()) {
                                    // The shown discount and average use the server's finalvlu,
                                    // not the local total. Example: finalvlu 2800 with totRAP 7000
                                    // and crts 1.5 gives 2800*100/7000-100 = -60, and an average
                                    // of about 1866.67.
                                    double discount = (Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) * 100 / totRAP) - 100;
                                    double avg = Globals.getDoubleValue(loadLoylatyMode.result.finalvlu) / crts;
                                    tvNo.setText(totSelected + "");
                                    tvCrts.setText(Globals.getFormatedDouble(crts));
                                    tvDiscMain.setText(Globals.getFormatedDouble(discount));
                                    tvPriceMain.setText(Globals.getFormatedDouble(avg));
                                    tvAmt.setText(loadLoylatyMode.result.finalvlu);
                                    // Stores the local figures on the model next to the server's,
                                    // so CalculationDetailsActivity can show both.
                                    loadLoylatyMode.result.pcs = totSelected + "";
                                    loadLoylatyMode.result.cts = crts + "";
                                    loadLoylatyMode.result.avgDisc = avgDis + "";
                                    loadLoylatyMode.result.avgPrice = avgPrice + "";
                                    loadLoylatyMode.result.totalAmt = totalAmnt + "";
                                    loadLoylatyMode.result.finalDisc = discount + "";
                                    loadLoylatyMode.result.finalAvg = avg + "";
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
     * Scans every row with no early exit; returns false for an empty list.
     */
    private boolean isAnyCartSelected() {

        boolean isSelected = false;

        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {

            if (searchresultdtl.isCartSelected) {
                isSelected = true;
            }
        }
        return isSelected;
    }


    @Override
    public void onCartClicks(int position) {

        // Marks this as a cart action, so a successful add or cancel recalculates the header.
        isCart = true;
        clickedPosition = position;

        // The flag is flipped before the branch, so the new value decides whether the row is added
        // or removed.
        searchresultdtlList.get(position).isCartSelected = !searchresultdtlList.get(position).isCartSelected;
        adapter.notifyDataSetChanged();

        // Cart requests read processIdn from the bkt entry.
        loadTransactionInfo("bkt");

        if (searchresultdtlList.get(position).isCartSelected) {
            if (Globals.isConnected(getActivity())) {
                doAddToCartCall();
            } else {
                // When offline, the row is copied into the Realm cart table and dropped from the
                // Realm track table. The list is then rebuilt from Realm, which clears every row's
                // selection.
                addToCartList(searchresultdtlList.get(position));
                removeFromTrackList(searchresultdtlList.get(position));
                setOfflineItems();
            }
        } else {
            if (Globals.isConnected(getActivity())) {
                doRemoveRequest();
            } else {
                // An offline unselect only deletes the row from the Realm cart table; the track
                // table is left as it is.
                removeFromCartList(searchresultdtlList.get(position));
            }
        }
    }

    /**
     * Writes one cart row inside a transaction; copyToRealmOrUpdate replaces any stored object
     * with the same primary key. The activity's transaction count is reloaded afterwards.
     */
    private void addToCartList(SearchResultModel.Searchresultdtl searchResultDetail) {
        realm.beginTransaction();
        CartListModel cartListModel = new CartListModel();
        cartListModel.setStockIdn(searchResultDetail.stockIdn);
        cartListModel.setQuot(searchResultDetail.quot);
        cartListModel.setQuotAmount(searchResultDetail.quotAmount);
        cartListModel.setQuotDis(searchResultDetail.quotDis);
        cartListModel.setCrtwt(searchResultDetail.crtwt);
        cartListModel.setBenchmarkRte(searchResultDetail.benchmarkRte);
        cartListModel.setStockStatus(searchResultDetail.status);
        cartListModel.setCart(true);
        realm.copyToRealmOrUpdate(cartListModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Deletes every cart row with this stockIdn in one transaction, so duplicates go together; if
     * no row matches, nothing is deleted.
     */
    private void removeFromCartList(SearchResultModel.Searchresultdtl searchResultDetail) {
        realm.beginTransaction();
        realm.where(CartListModel.class).equalTo("stockIdn", searchResultDetail.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    @Override
    public void OnItemClick(int position) {
        // Clearing isCart keeps a later add or cancel response from recalculating the header
        // totals.
        isCart = false;
        // Opens the details screen for the row and passes the image base paths, so that screen can
        // build media links.
        setFragment(SearchResultDetailsFragment.newInstance(searchresultdtlList.get(position)
                .stockIdn, searchresultdtlList.get(position), viewCartModel.result.imagedtl), "");
    }

    @Override
    public void AuctionClick(int position) {
        isCart = false;
        // Recorded so doLoadToEditRequest and the rate popup read this row.
        clickedPosition = position;

        // Uses the row's own bidtype as the key into the stored transaction map.
        loadTransactionInfo(searchresultdtlList.get(position).bidtype);

        doLoadToEditRequest();
    }

    @Override
    public void onLikeClickListner(int position) {
        isCart = false;
        clickedPosition = position;

        // Removal from the track list uses the tl entry; the cancel request itself waits for the
        // dialog's Remove button.
        loadTransactionInfo("tl");

        displayRemoveConfirmationDialog();
    }

    @Override
    public void onCheckedClickListner(int position) {
        // Check marks are separate from cart selection and only feed the export and the view
        // request.
        searchresultdtlList.get(position).isCheckedSelected = !searchresultdtlList.get(position).isCheckedSelected;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoClicked(int position, boolean isVideo) {
        // A video link joins the base path from imagedtl with the row's relative video path. A
        // null imagedtl shows the no-connection dialog instead of opening a screen.
        if (isVideo) {
            if (viewCartModel.result.imagedtl == null)
                Globals.showNoConnectionDialog(getActivity());
            else {
                Intent intent = new Intent(getActivity(), DiamondWebActivity.class);
                intent.putExtra(Constants.DIAMOND_WEB_PATH, viewCartModel.result.imagedtl == null ?
                        "" :
                        viewCartModel.result.imagedtl.videosUrl + searchresultdtlList.get(position).videosUrl);
                intent.putExtra(Constants.IMAGE_MODEL, viewCartModel.result.imagedtl);
                intent.putExtra("DiamondDetails", viewCartModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        } else {
            if (viewCartModel.result.imagedtl == null)
                Globals.showNoConnectionDialog(getActivity());
            else {
                // Builds the certificate image path the same way from certImage; the bare
                // certImage is also sent as the image name.
                Intent intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, viewCartModel.result.imagedtl == null ?
                        "" :
                        viewCartModel.result.imagedtl.certImage + searchresultdtlList.get(position).certImage);
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, searchresultdtlList.get(position).certImage);
                intent.putExtra(Constants.IMAGE_MODEL, viewCartModel.result.imagedtl);
                intent.putExtra("DiamondDetails", viewCartModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        }
    }

    /**
     * Only the Remove button sends the cancel request, for the row at clickedPosition that
     * onLikeClickListner set.
     */
    private void displayRemoveConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Stone Market");
        builder.setMessage("Are you sure, You want to remove this Diamond?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Remove",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        isCart = false;
                        doRemoveRequest();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Sends a one-row issuePackets request for the clicked row, with processIdn from bkt; skipped
     * when Globals.internetCheck fails.
     */
    private void doAddToCartCall() {

        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));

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
                                // Header totals are computed from the current rows before the
                                // reload below replaces them.
                                if (isCart) {
                                    calculateHeaderData();
                                }
                                // Switches back to the tl entry before reloading, because the list
                                // request reads processIdn.
                                loadTransactionInfo("tl");
                                doGetTrackList();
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
     * Asks the server for the clicked row's current bid values, sending its stockIdn, quot and
     * quotDis.
     */
    private void doLoadToEditRequest() {

        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadToEditBid"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn,
                        searchresultdtlList.get(clickedPosition).stockIdn,
                        searchresultdtlList.get(clickedPosition).quot,
                        searchresultdtlList.get(clickedPosition).quotDis));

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

                                loadToEditBidModel = new Gson().fromJson(jsonObject.toString(), LoadToEditBidModel.class);
                                // Starting values for the steppers: reqRte for the price and
                                // reqDis for the discount.
                                defaultValue = Globals.getDoubleValue(loadToEditBidModel.result.reqRte);
                                diffValue = Globals.getDoubleValue(loadToEditBidModel.result.reqDis);

                                // The popup is built only after a successful response, because it
                                // reads loadToEditBidModel.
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
     * Builds the bid popup for the clicked row from loadToEditBidModel and the row's values. It
     * sets the price range, the step sizes and which controls are usable, then wires the edit,
     * stepper, save, remove and cancel handlers, which all share the fields above.
     */
    private void showRatePopup() {
        // A new non-cancelable dialog is created each time, so only its own buttons close it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvRap = (TextView) dialog.findViewById(R.id.tv_rap);
        tvDisc = (TextView) dialog.findViewById(R.id.tv_disc);
        tvDiscMinus = (TextView) dialog.findViewById(R.id.tv_disc_minus);
        tvDiscPlus = (TextView) dialog.findViewById(R.id.tv_disc_plus);
        tvPrice = (TextView) dialog.findViewById(R.id.tv_price);
        tvPriceMinus = (TextView) dialog.findViewById(R.id.tv_price_minus);
        tvPricePlus = (TextView) dialog.findViewById(R.id.tv_price_plus);
        TextView tvRemove = (TextView) dialog.findViewById(R.id.tv_remove);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvSave = (TextView) dialog.findViewById(R.id.tv_save);
        tvTimer = (TextView) dialog.findViewById(R.id.tv_timer);
        this.edtDisc = (EditText) dialog.findViewById(R.id.edt_disc);
        this.edtPrice = (EditText) dialog.findViewById(R.id.edt_price);

        // Resets the step state, because these fields are shared with any earlier popup.
        diff = 0;
        jump = 0;
        minLimit = 0;
        maxLimit = 0;
        double downBy = 0;
        double upBy = 0;
        String applyOn = "";

        UserModel.Transactioninfo transactioninfo = userModel.result.transactioninfo;
        LoadToEditBidModel.Result result = loadToEditBidModel.result;
        // The response's value wins; when it is null, the user's eb transaction info decides.
        String deleteAllowed = result.deleteallowed != null ? result.deleteallowed : transactioninfo.eb.deleteallowed;

        // Remove is shown only when deletion is allowed and the response reports a non-zero
        // bidexists.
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
            // A null or empty diffpct gives a step of 0, which hides the steppers further down.
            diff = (result.diffpct != null && !result.diffpct.isEmpty()) ? Globals.getDoubleValue(result.diffpct) : 0;
            // The down and up percentages default to 6 when absent. A row whose benchmarkRte is
            // the string "1" always gets 15 for the down side.
            downBy = result.downby != null ? Globals.getDoubleValue(result.downby) : 6;
            if (searchresultdtlList.get(clickedPosition).benchmarkRte.equals("1")) {
                downBy = 15;
            }

            upBy = result.upby != null ? Globals.getDoubleValue(result.upby) : 6;
            // applyon defaults to price.
            applyOn = result.applyon != null ? result.applyon : "price";
        }

        double amountt = 0;
        // With rap, the step is a percentage of the benchmark rate and only the discount steppers
        // can stay. Otherwise the step is a percentage of quot and only the price steppers can
        // stay.
        if (applyOn.equals("rap")) {
            amountt = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
        } else {
            amountt = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }



        // A zero step means free typing: every stepper is hidden and both edit texts are
        // focusable. Otherwise the edit texts are not focusable, and values change only by steps
        // of jump.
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

            jump = Globals.getPercentageValue(amountt, diff);
        }

        // The countdown needs both times present and at least one of them positive; otherwise the
        // bid is shown as over and saving is disabled.
        if (result.startDateTime != null && result.endDateTime != null && !result.startDateTime.isEmpty() && !result.endDateTime.isEmpty()) {

            if (Globals.getDoubleValue(result.startDateTime) > 0 || Globals.getDoubleValue(result.endDateTime) > 0) {

                try {
                    // A start of zero or less means the bid is open, so only the end is counted
                    // down. A later start hides Save and the steppers until the timer reaches it.
                    if (Long.parseLong(result.startDateTime) <= 0) {
                        tvTimer.setText("End: " + Globals.getCountDown(result.endDateTime));
                    } else {
                        tvTimer.setText("Start:" + Globals.getCountDown(result.startDateTime));
                        tvSave.setVisibility(View.GONE);
                        tvDiscPlus.setVisibility(View.INVISIBLE);
                        tvPricePlus.setVisibility(View.INVISIBLE);
                        tvDiscMinus.setVisibility(View.INVISIBLE);
                        tvPriceMinus.setVisibility(View.INVISIBLE);
                        edtDisc.setFocusable(false);
                        edtPrice.setFocusable(false);
                    }
                } catch (NumberFormatException e) {
                }


                // The timer starts even when the parse above failed; its ticks then catch the same
                // parse error and change nothing.
                setTimerForTextViewTImer();
            } else {
                // Both times are zero or less, so the popup opens already locked.
                tvTimer.setText("Time Over");
                tvSave.setVisibility(View.GONE);
                tvDiscPlus.setVisibility(View.INVISIBLE);
                tvPricePlus.setVisibility(View.INVISIBLE);
                tvDiscMinus.setVisibility(View.INVISIBLE);
                tvPriceMinus.setVisibility(View.INVISIBLE);
                edtDisc.setFocusable(false);
                edtPrice.setFocusable(false);
            }
        } else {
            // Missing or empty time fields are treated like a finished bid.
            tvTimer.setText("Time Over");
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            edtDisc.setFocusable(false);
            edtPrice.setFocusable(false);
        }

        // The range is centred on the row's quot, and each side is a percentage of amountt.
        // Example: if quot and amountt are 4000 and getPercentageValue gives 240 for 6, the
        // accepted price runs from 3760 to 4240.
        minLimit = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).quot) - Globals.getPercentageValue(amountt, downBy);
        maxLimit = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).quot) + Globals.getPercentageValue(amountt, upBy);

        //for header
        if (loadToEditBidModel != null) {
            tvHeader.setText(loadToEditBidModel.result.print);
            // The title joins the row's fields in a fixed order with separators.
            tvTitle.setText(searchresultdtlList.get(clickedPosition).sh + " | " +
                    searchresultdtlList.get(clickedPosition).crtwt + " " +
                    searchresultdtlList.get(clickedPosition).co + " " +
                    searchresultdtlList.get(clickedPosition).pu + " | " +
                    searchresultdtlList.get(clickedPosition).ct + " - " +
                    searchresultdtlList.get(clickedPosition).po + " - " +
                    searchresultdtlList.get(clickedPosition).sy + " | " +
                    searchresultdtlList.get(clickedPosition).fl);
            tvRap.setText(searchresultdtlList.get(clickedPosition).benchmarkRte);
            tvDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
            tvPrice.setText(searchresultdtlList.get(clickedPosition).quot);

            // The edit texts start from the server's requested values, not the row's quoted ones.
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }

        // On Done, a typed discount is turned into a price and checked against the range. Empty
        // input or an out-of-range price restores the row's quoted values and shows an alert.
        // Returning true consumes the Done action; any other action falls through.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        double amount = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(amount));

                        if (amount < minLimit || amount > maxLimit) {
                            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(), "Please enter valid value");
                        } else {
                            edtPrice.setText(Globals.getFormatedDouble(amount));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // On Done, a typed price is range-checked first and only then converted to a discount.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");

                    } else {
                        double amount = Globals.getDoubleValue(edtPrice.getText().toString());

                        if (amount < minLimit || amount > maxLimit) {
                            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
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

        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discount and price move together by one step. When the price would drop below
                // minLimit, both changes are undone and a toast is shown. Example: diffValue -20
                // with diff 0.5 becomes -20.5 when in range.
                diffValue = diffValue - diff;
                defaultValue = defaultValue - jump;

                if (defaultValue < minLimit) {
                    diffValue = diffValue + diff;
                    defaultValue = defaultValue + jump;

                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }

                // The discount is shown unformatted through String.valueOf, then converted to the
                // price shown in edtPrice.
                edtDisc.setText(String.valueOf(diffValue));
                double amount = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                edtPrice.setText(Globals.getFormatedDouble(amount));
            }
        });

        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the minus handler; undone when the price would pass maxLimit.
                diffValue = diffValue + diff;
                defaultValue = defaultValue + jump;

                if (defaultValue > maxLimit) {
                    diffValue = diffValue - diff;
                    defaultValue = defaultValue - jump;

                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));
                double amount = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                edtPrice.setText(Globals.getFormatedDouble(amount));
            }
        });

        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the price moves here and the discount is derived from it. diffValue is left
                // alone, since the discount steppers are hidden whenever these are shown.
                defaultValue = defaultValue - jump;

                if (defaultValue < minLimit) {
                    defaultValue = defaultValue + jump;

                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                double amount = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                edtDisc.setText(Globals.getFormatedDouble(amount));
            }
        });

        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirror of the price minus handler; undone when the price would pass maxLimit.
                defaultValue = defaultValue + jump;

                if (defaultValue > maxLimit) {
                    defaultValue = defaultValue - jump;

                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                double amount = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                edtDisc.setText(Globals.getFormatedDouble(amount));
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With steppers the fields are not focusable and are checked below as they are;
                // otherwise checkConditions validates the field that has focus, and with neither
                // focused Save does nothing.
                if (!edtDisc.isFocusable() || checkConditions()) {


                    boolean isError = false;
                    // Empty fields are put back to the row's quoted values and flagged as errors.
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim()))

                    {
                        isError = true;
                        edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                    }

                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        isError = true;
                        edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                    }

                    // First pass: the discount decides the price, which must lie within the range.
                    if (!isError) {
                        double amount = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(amount));
                        if (amount < minLimit || amount > maxLimit) {
                            isError = true;
                            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                        } else {
                            edtPrice.setText(Globals.getFormatedDouble(amount));
                        }
                    }

                    // Second pass: rechecks the price now in edtPrice and rewrites the discount
                    // from it, so the two values sent agree.
                    if (!isError) {
                        double amount = Globals.getDoubleValue(edtPrice.getText().toString());
                        if (amount < minLimit || amount > maxLimit) {
                            isError = true;
                            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                        } else {
                            double discount = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                            edtDisc.setText(Globals.getFormatedDouble(discount));
                        }
                    }

                    if (isError)
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    else {
                        // doAddBidRequest reads both edit texts at once. The timer is stopped and
                        // the dialog dismissed without waiting for the response.
                        doAddBidRequest();
                        stopTimer();
                        dialog.dismiss();
                    }


                }
            }
        });


        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the bid for the clicked row; the dialog stays open until a successful
                // response closes it.
                doRemoveRequest();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the timer together with the dialog, so it no longer writes to the popup's
                // views.
                stopTimer();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Runs on the Timer's thread every second, after a one-second delay, and posts each tick to
     * the UI thread. A tick is skipped when the fragment has no activity.
     */
    private void setTimerForTextViewTImer() {
        // counts the bid start time down first, then the end time, once per second
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {


                                // Times are counted down in place in the model, by 1000 per tick,
                                // so each tick continues from the last. Example: start 2000 and
                                // end 5000 show a Start countdown at 1000 with the end at 4000; on
                                // the next tick the start reaches 0, the end drops to 3000 and
                                // Save is shown.
                                long time = Long.parseLong(loadToEditBidModel.result.startDateTime);
                                time = time - 1000;
                                loadToEditBidModel.result.startDateTime = String.valueOf(time);

                                // Once the start is zero or less, it keeps dropping each tick but
                                // is ignored; only the end time matters from then on.
                                if (time <= 0) {
                                    time = Long.parseLong(loadToEditBidModel.result.endDateTime);
                                    time = time - 1000;
                                    loadToEditBidModel.result.endDateTime = String.valueOf(time);
                                    // End reached: the popup is locked and the timer stops itself.
                                    if (time <= 0) {
                                        tvTimer.setText("Time Over");
                                        tvSave.setVisibility(View.GONE);
                                        tvDiscPlus.setVisibility(View.INVISIBLE);
                                        tvPricePlus.setVisibility(View.INVISIBLE);
                                        tvDiscMinus.setVisibility(View.INVISIBLE);
                                        tvPriceMinus.setVisibility(View.INVISIBLE);
                                        edtDisc.setFocusable(false);
                                        edtPrice.setFocusable(false);
                                        stopTimer();
                                    } else {
                                        tvTimer.setText("End: " + Globals.getCountDown(loadToEditBidModel.result.endDateTime));

                                        // After tvSave is made visible again, its parent row is
                                        // hidden and shown in the same tick, with a layout
                                        // request.
                                        tvSave.getParent().requestLayout();
                                        ((LinearLayout) tvSave.getParent()).setVisibility(View.GONE);
                                        ((LinearLayout) tvSave.getParent()).invalidate();

                                        tvSave.setVisibility(View.VISIBLE);
                                        ((LinearLayout) tvSave.getParent()).setVisibility(View.VISIBLE);
                                        // Typing is open only without steppers (diff 0).
                                        edtDisc.setFocusable(diff == 0);
                                        edtPrice.setFocusable(diff == 0);
                                    }
                                } else {
                                    // Before the start, each tick redraws the Start countdown and
                                    // keeps Save and the steppers hidden.
                                    loadToEditBidModel.result.endDateTime = String.valueOf(Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                                    tvTimer.setText("Start:" + Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                                    tvSave.setVisibility(View.GONE);
                                    tvDiscPlus.setVisibility(View.INVISIBLE);
                                    tvPricePlus.setVisibility(View.INVISIBLE);
                                    tvDiscMinus.setVisibility(View.INVISIBLE);
                                    tvPriceMinus.setVisibility(View.INVISIBLE);
                                    edtDisc.setFocusable(false);
                                    edtPrice.setFocusable(false);

                                    tvSave.getParent().requestLayout();
                                    ((LinearLayout) tvSave.getParent()).invalidate();
                                }


                            } catch (Exception e) {
                            }
                        }
                    });
            }
        }, 1000, 1000);
    }

    /**
     * Nulling the field makes a second call do nothing; only setTimerForTextViewTImer creates a
     * new timer.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Converts a discount into a price for the clicked row: the rap amount is benchmarkRte times
     * exh_rte, scaled by (discount + 100) / 100. Example: benchmarkRte 5000, exh_rte 1 and
     * discount -20 give 4000.
     */
    private double discToPrice(double discount) {
        double amount = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte);
        double newAmount = amount * ((discount + 100) / 100);
        double exchRte = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte);
        return newAmount;
    }

    /**
     * Inverse of discToPrice: a price of 4000 against a rap amount of 5000 gives 4000*100/5000-100
     * = -20. A zero rap amount makes the double division yield infinity or NaN rather than throw.
     */
    private double priceToDisc(double amount) {
        double rapAmount = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).benchmarkRte) * Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte);
        double disc = ((amount * 100) / rapAmount) - 100;
        double exchRte = Globals.getDoubleValue(searchresultdtlList.get(clickedPosition).exh_rte);
        return disc;
    }

    /**
     * Sends the bid for the clicked row as an issuePackets request, using the popup's price and
     * discount and the processIdn from the row's bidtype entry. The server message is toasted
     * whatever the status; a successful response also stops the timer, dismisses any popup and
     * reloads the list.
     */
    private void doAddBidRequest() {

        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));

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
                                loadTransactionInfo("tl");
                                doGetTrackList();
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
     * Builds the one-row payload for the clicked row, with quantity always "1". Before any popup
     * has been shown, edtPrice and edtDisc are null and empty strings are sent; afterwards they
     * hold the last popup's edit texts.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray jsonArray = new JsonArray();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, searchresultdtlList.get(clickedPosition).exh_rte);
        jsonObject.addProperty(Constants.QTY, "1");
        jsonObject.addProperty(Constants.WEIGHT, searchresultdtlList.get(clickedPosition).crtwt);
        jsonObject.addProperty(Constants.RTE, searchresultdtlList.get(clickedPosition).benchmarkRte);
        jsonObject.addProperty(Constants.QUOT, searchresultdtlList.get(clickedPosition).quot);
        jsonObject.addProperty(Constants.REQ_RTE, edtPrice == null ? "" : edtPrice.getText().toString());
        jsonObject.addProperty(Constants.REQ_DIS, edtDisc != null ? edtDisc.getText().toString() : "");

        jsonObject.addProperty(Constants.STOCK_IDN, searchresultdtlList.get(clickedPosition).stockIdn);
        jsonObject.addProperty(Constants.STOCK_STATUS, searchresultdtlList.get(clickedPosition).status);
        jsonArray.add(jsonObject);
        return jsonArray;
    }

    /**
     * Cancels the clicked row on the server. When offline, it deletes the row from the Realm track
     * table and rebuilds the list instead.
     */
    private void doRemoveRequest() {


        if (!Globals.isConnected(getActivity())) {
            removeFromTrackList(searchresultdtlList.get(clickedPosition));
            setOfflineItems();
            return;
        }


        // A second check through Globals.internetCheck can still stop the request after
        // isConnected has passed.
        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        // Sends the clicked row's stockIdn with the processIdn of whichever entry was loaded last:
        // bkt for a cart tap, tl for a like tap, or the row's bidtype when Remove is pressed in
        // the popup.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "cancel"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getRemoveParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchresultdtlList.get(clickedPosition).stockIdn, userModel.result.userdtl.xrte));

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
                                if (isCart) {
                                    calculateHeaderData();
                                }
                                // On success, any open popup is closed and its timer stopped,
                                // since this cancel may come from the popup's Remove button.
                                stopTimer();
                                if (dialog != null)
                                    dialog.dismiss();
                            }

                            // The message is toasted and the list reloaded with tl whatever the
                            // status, so a refused cancel still refreshes the rows.
                            Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                            loadTransactionInfo("tl");
                            doGetTrackList();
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
     * Deletes every track row with this stockIdn in one transaction, then refreshes the activity's
     * count.
     */
    private void removeFromTrackList(SearchResultModel.Searchresultdtl searchResultDetail) {
        realm.beginTransaction();
        realm.where(TrackListModel.class).equalTo("stockIdn", searchResultDetail.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Offline form of a view request: stores the row with setViewRequest true in one transaction,
     * and copyToRealmOrUpdate overwrites any object with the same primary key.
     */
    private void addToViewRequestList(SearchResultModel.Searchresultdtl searchResultDetail) {
        realm.beginTransaction();
        ViewRequestListModel viewRequestModel = new ViewRequestListModel();
        viewRequestModel.setStockIdn(searchResultDetail.stockIdn);
        viewRequestModel.setQuot(searchResultDetail.quot);
        viewRequestModel.setQuotAmount(searchResultDetail.quotAmount);
        viewRequestModel.setQuotDis(searchResultDetail.quotDis);
        viewRequestModel.setCrtwt(searchResultDetail.crtwt);
        viewRequestModel.setBenchmarkRte(searchResultDetail.benchmarkRte);
        viewRequestModel.setStockStatus(searchResultDetail.status);
        viewRequestModel.setViewRequest(true);
        realm.copyToRealmOrUpdate(viewRequestModel);
        realm.commitTransaction();
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * The bottom bar opens the cart fragment through setFragment; the export button starts
     * emailExcel.
     */
    @OnClick({R.id.ly_bottom_btn, R.id.tv_export_excel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_bottom_btn:
                setFragment(new ViewCartFragment(), "");

                break;
            case R.id.tv_export_excel:
                emailExcel();
                break;
        }
    }

    /**
     * Posts the checked rows to the excel url. On success, it downloads the returned file and
     * clears every check mark.
     */
    private void emailExcel() {

        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        JSONObject jsonBody = new JSONObject();
        JsonObject gsonObject = new JsonObject();

        try {
            // Fixed flags for the export request; the rows follow in stockDtl and stockIdnList.
            jsonBody.put("total", "Y");
            jsonBody.put("header", "N");
            jsonBody.put("source", "android");
            jsonBody.put("formNme", "mobileStockResult");

            JSONArray jsonArray = new JSONArray();
            JSONObject stockDtl = new JSONObject();
            // Only checked rows are sent. stockDtl is keyed by stockIdn, so two rows with the same
            // id keep only the later one there, while stockIdnList lists both. With nothing
            // checked, both are sent empty.
            for (int i = 0; i < searchresultdtlList.size(); i++) {
                if (searchresultdtlList.get(i).isCheckedSelected) {

                    JSONObject jsonBodyItem = new JSONObject();

                    jsonBodyItem.put("quot", searchresultdtlList.get(i).quot);
                    jsonBodyItem.put("status", searchresultdtlList.get(i).status);
                    jsonBodyItem.put("exh_rte", searchresultdtlList.get(i).exh_rte);
                    jsonBodyItem.put("pkt_code", searchresultdtlList.get(i).pktCode);
                    jsonBodyItem.put("quot_dis", searchresultdtlList.get(i).quotDis);
                    jsonBodyItem.put("stock_idn", searchresultdtlList.get(i).stockIdn);
                    jsonBodyItem.put("asking_rte", searchresultdtlList.get(i).askingRte);
                    jsonBodyItem.put("stock_type", searchresultdtlList.get(i).stockType);
                    jsonBodyItem.put("quot_amount", searchresultdtlList.get(i).quotAmount);
                    stockDtl.put(searchresultdtlList.get(i).stockIdn, jsonBodyItem);
                    jsonArray.put(searchresultdtlList.get(i).stockIdn);
                }
            }
            System.out.println("stiock dtss " + stockDtl);
            jsonBody.put("stockDtl", stockDtl);
            jsonBody.put("stockIdnList", jsonArray);

            System.out.println("json is " + jsonBody);

            // The org.json body is reparsed into the Gson JsonObject passed to getRequest; if
            // building failed, the empty object created above is sent.
            gsonObject = (JsonObject) new JsonParser().parse(jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "saveToExcel", "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_excel_url), gsonObject);

        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                SaveExcelResponse saveExcelResponse;
                SaveExcelFailedResponse saveExcelFailedResponse;

                if (response.body() != null) {
                    System.out.println("jsonis " + response.body().getAsJsonPrimitive("status").toString().toLowerCase().equals("fail"));
                }

                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

                JSONObject jsonobject = new JSONObject();

                if (response.body() != null) {

                    try {
                        jsonobject = new JSONObject(response.body().toString());
                        // The status is compared in lower case, so FAIL and fail both take the
                        // failed branch; any other status is treated as success.
                        String status = jsonobject.getString("status").toLowerCase();
                        if (status.equals("fail")) {
                            saveExcelFailedResponse = new Gson().fromJson(response.body(), SaveExcelFailedResponse.class);
                            Toast.makeText(getActivity(), saveExcelFailedResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            saveExcelResponse = new Gson().fromJson(response.body(), SaveExcelResponse.class);
                            Toast.makeText(getActivity(), saveExcelResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Globals.downloadFile returns the path kept in filePath, which the
                            // download-complete receiver later shares.
                            filePath = Uri.parse(globals.downloadFile(saveExcelResponse.getLink()));
                            isAllChecked = false;
                            for (int j = 0; j < searchresultdtlList.size(); j++) {
                                searchresultdtlList.get(j).isCheckedSelected = false;
                                adapter.notifyDataSetChanged();
                                System.out.println("clicked " + j + " >>>> " + isAllChecked);
                            }
                        }
                        System.out.println("is all checked " + isAllChecked + menuItem);
                        // The icon follows isAllChecked, which a successful export has just reset.
                        menuItem.setIcon(isAllChecked ? R.drawable.ic_checkbox_cheked_white : R.drawable.ic_checkbox_white);
                        menuItem.setChecked(isAllChecked);

                    } catch (org.json.JSONException e) {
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

    private void setFragment(Fragment fragment, String name) {

        // Set before the transaction, so returning from the back stack reuses this fragment's view
        // instead of reloading.
        isSaveState = true;

        FragmentTransaction fragmentManager;
        fragmentManager = getFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.mainFrame, fragment);
        fragmentManager.addToBackStack("root_fragment");
        fragmentManager.commit();
    }

    private void displayCartScreen() {

        Intent intent = new Intent(getActivity(), ViewCartActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the calculation details only when header totals exist, passing the loyalty model built
     * by loadDetails.
     */
    @OnClick(R.id.tv_disc_main)
    public void onHeaderClicked() {
        if (totSelected > 0) {
            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("loyaltyModel", loadLoylatyMode));
        }
    }

    @OnClick(R.id.tv_view_request)
    public void onViewRequestClicked() {
        // Needs at least one checked row. Offline it goes straight to the Realm path; online it
        // first asks for an optional comment and time.
        if (checkAnySelected()) {

            loadTransactionInfo("wr");
            if (!Globals.isConnected(getActivity())) {
                doReQuestForPlaceOrder(null);
            } else {
                displayActionDialog();
            }
        } else {
            Toast.makeText(getActivity(), "Please select atleast one packet for view request", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same scan as isAnyCartSelected, but over the check marks.
     */
    private boolean checkAnySelected() {
        boolean isSelected = false;
        for (SearchResultModel.Searchresultdtl searchresultdtl : searchresultdtlList) {
            if (searchresultdtl.isCheckedSelected) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * Issues a view request for every checked row. dataToPass carries the optional comment, date
     * and time, or is null when skipped. Offline, each checked row is copied to the Realm
     * view-request table and removed from the track table, then the list is reloaded, which falls
     * back to Realm again.
     */
    private void doReQuestForPlaceOrder(JsonObject dataToPass) {
        if (!Globals.isConnected(getActivity())) {

            for (SearchResultModel.Searchresultdtl searchResultDetail : searchresultdtlList) {
                if (searchResultDetail.isCheckedSelected) {
                    addToViewRequestList(searchResultDetail);
                    removeFromTrackList(searchResultDetail);
                }
            }

            Toast.makeText(getActivity(), R.string.message_offline_view_request, Toast.LENGTH_LONG).show();
            loadTransactionInfo("tl");

            doGetTrackList();
            return;
        }

        if (!Globals.internetCheck(getActivity()))
            return;

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);

        // issuePackets here carries processIdn from the wr entry, loaded by the caller just
        // before.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "issuePackets"
                , "application/json", "YOUR_AUTH_KEY",
                userModel.result.logid, "android",
                getString(R.string.marketing_transaction_web_url), GetRequestParam.getPlaceOrderParamsViewRequest(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, getDataTrnsDtlList(), dataToPass));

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
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);

                            }
                            // The list is reloaded with tl and the server message toasted whatever
                            // the status.
                            loadTransactionInfo("tl");

                            doGetTrackList();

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
     * Adds one entry per checked row; the requested price and discount are always sent empty and
     * quantity is "1". Returns an empty array when nothing is checked.
     */
    private JsonArray getDataTrnsDtlList() {

        JsonArray jsonArray = new JsonArray();
        for (SearchResultModel.Searchresultdtl searchResultDetail : searchresultdtlList) {
            if (searchResultDetail.isCheckedSelected) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(Constants.QUOT_EXH_RTE, searchResultDetail.exh_rte);
                jsonObject.addProperty(Constants.QTY, "1");

                jsonObject.addProperty(Constants.WEIGHT, searchResultDetail.crtwt);
                jsonObject.addProperty(Constants.RTE, searchResultDetail.benchmarkRte);
                jsonObject.addProperty(Constants.QUOT, searchResultDetail.quot);
                jsonObject.addProperty(Constants.REQ_RTE, "");
                jsonObject.addProperty(Constants.REQ_DIS, "");

                jsonObject.addProperty(Constants.STOCK_IDN, searchResultDetail.stockIdn);
                jsonObject.addProperty(Constants.STOCK_STATUS, searchResultDetail.status);
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first, so only the track-list items remain.
        menu.clear();
        inflater.inflate(R.menu.track_list_menu, menu);
        // Kept so emailExcel can update the icon later.
        menuItem = menu.findItem(R.id.action_select_all);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:

                // The menu item's checked flag decides the direction: if checked, every row's mark
                // is cleared; if unchecked, all are set. The icon and isAllChecked follow.
                if (item.isChecked()) {
                    item.setChecked(false);
                    item.setIcon(R.drawable.ic_checkbox_white);
                    for (SearchResultModel.Searchresultdtl searchResultDetail : searchresultdtlList) {
                        searchResultDetail.isCheckedSelected = false;
                    }
                    if (adapter != null) adapter.doRefresh(searchresultdtlList);
                    isAllChecked = false;

                } else {
                    item.setChecked(true);
                    item.setIcon(R.drawable.ic_checkbox_cheked_white);
                    for (SearchResultModel.Searchresultdtl searchResultDetail : searchresultdtlList) {
                        searchResultDetail.isCheckedSelected = true;
                    }
                    if (adapter != null) adapter.doRefresh(searchresultdtlList);
                    isAllChecked = true;
                }

                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Rebuilds the list offline. It reads the Realm track rows with ISTRACK true, loads the
     * DiamondModel rows with those stockIdns, and copies their fields into a SearchResultModel
     * shaped like the server response, so setAdapter and the click handlers work unchanged.
     */
    private void setOfflineItems() {
        RealmResults<TrackListModel> dataModels;
        dataModels = realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true).findAll();
        RealmResults<DiamondModel> searchResultModelResults = null;
        SearchResultModel.Imagedtl imagedtl = null;

        if (!dataModels.isEmpty()) {

            String stkIdnEntsties[] = new String[dataModels.size()];

            for (int i = 0; i < dataModels.size(); i++) {
                stkIdnEntsties[i] = dataModels.get(i).getStockIdn();
            }

            // Stock ids that have no DiamondModel row are left out of the list.
            searchResultModelResults = realm.where(DiamondModel.class).in("stockIdn", stkIdnEntsties).findAll();
            System.out.println("Result Size ::::::::: " + searchResultModelResults.size());

            int resultSize = searchResultModelResults.size();

            RealmResults<ImageDetailModel> imageDetailModelResults = realm.where(ImageDetailModel.class).findAll();
            // imagedtl is always created here; it takes its base paths from the first stored
            // ImageDetailModel row when one exists, so the media handlers see a non-null object.
            imagedtl = new SearchResultModel.Imagedtl();
            if (imageDetailModelResults != null && imageDetailModelResults.size() > 0 && imageDetailModelResults.get(0) != null) {
                imagedtl.heartImage = imageDetailModelResults.get(0).getHeartImage();
                imagedtl.heart_image_D = imageDetailModelResults.get(0).getHeart_image_D();
                imagedtl.plotimg = imageDetailModelResults.get(0).getPlotimg();
                imagedtl.plotimg_D = imageDetailModelResults.get(0).getPlotimg_D();
                imagedtl.videosUrl = imageDetailModelResults.get(0).getVideosUrl();
                imagedtl.videos_url_D = imageDetailModelResults.get(0).getVideos_url_D();
                imagedtl.certImage = imageDetailModelResults.get(0).getCertImage();
                imagedtl.cert_image_D = imageDetailModelResults.get(0).getCert_image_D();
                imagedtl.stockImage = imageDetailModelResults.get(0).getStockImage();
                imagedtl.stock_image_D = imageDetailModelResults.get(0).getStock_image_D();
            }

            // Track rows exist but none matched a stored diamond, so an empty list is shown.
            if (resultSize == 0) {

                showNoRecordFound();
                return;
            }

            viewCartModel = new SearchResultModel();
            // Status is set to SUCCESS to match the shape of a server reply.
            viewCartModel.status = "SUCCESS";
            viewCartModel.result = new SearchResultModel.Result();
            viewCartModel.result.searchresultdtl = new ArrayList<>();
            SearchResultModel.Searchresultdtl searchResultDetail;
            for (int i = 0; i < searchResultModelResults.size(); i++) {

                DiamondModel diamondModel = searchResultModelResults.get(i);
                searchResultDetail = new SearchResultModel.Searchresultdtl();
                searchResultDetail.measurement = diamondModel.getMeasurement();
                searchResultDetail.plotimg = diamondModel.getPlotimg();
                searchResultDetail.stockIdn = diamondModel.getStockIdn();
                searchResultDetail.po = diamondModel.getPo();
                searchResultDetail.dspStt = diamondModel.getDspStt();
                searchResultDetail.grdl = diamondModel.getGrdl();
                searchResultDetail.ro = diamondModel.getRo();
                searchResultDetail.benchmarkRte = diamondModel.getBenchmarkRte();
                searchResultDetail.ct = diamondModel.getCt();
                searchResultDetail.cu = diamondModel.getCu();
                searchResultDetail.inscription = diamondModel.getInscription();
                searchResultDetail.lab = diamondModel.getLab();
                searchResultDetail.fl = diamondModel.getFl();
                searchResultDetail.it = diamondModel.getIt();
                searchResultDetail.videosUrl = diamondModel.getVideosUrl();
                searchResultDetail.bidtype = diamondModel.getBidType();
                searchResultDetail.askingRte = diamondModel.getAskingRte();
                searchResultDetail.certImage = diamondModel.getCertImage();
                searchResultDetail.qtyOnHand = diamondModel.getQtyOnHand();
                searchResultDetail.milky = diamondModel.getMilky();
                searchResultDetail.stockImage = diamondModel.getStockImage();
                searchResultDetail.sy = diamondModel.getSy();
                searchResultDetail.ha = diamondModel.getHa();
                searchResultDetail.transactiontype = diamondModel.getTransactionType();
                searchResultDetail.pu = diamondModel.getPu();
                searchResultDetail.stockType = diamondModel.getStockType();
                searchResultDetail.nt = diamondModel.getNt();
                searchResultDetail.ktsview = diamondModel.getKtsview();
                searchResultDetail.sh = diamondModel.getSh();
                searchResultDetail.co = diamondModel.getCo();
                searchResultDetail.white = diamondModel.getWhite();
                searchResultDetail.lw = diamondModel.getLw();
                searchResultDetail.loc = diamondModel.getLoc();

                searchResultDetail.sort = (diamondModel.getSort());
                searchResultDetail.certno = (diamondModel.getCertno());
                searchResultDetail.dspSttColor = diamondModel.getDspSttColor();
                searchResultDetail.status = diamondModel.getStatus();
                searchResultDetail.pktCode = diamondModel.getPktCode();
                searchResultDetail.trfDte = diamondModel.getTrfDte();
                searchResultDetail.tinge = diamondModel.getTinge();
                searchResultDetail.typeiia = diamondModel.getTypeiia();
                searchResultDetail.lab_comm = diamondModel.getLab_comm();
                // Numeric getters are turned into strings, matching the string fields the server
                // response fills.
                searchResultDetail.lrHalf = String.valueOf(diamondModel.getLrHalf());
                searchResultDetail.ch = String.valueOf(diamondModel.getCh());
                searchResultDetail.rapRte = String.valueOf(diamondModel.getRapRte());
                searchResultDetail.quot = String.valueOf(diamondModel.getQuot());
                searchResultDetail.weightOnHand = String.valueOf(diamondModel.getWeightOnHand());
                searchResultDetail.ht = String.valueOf(diamondModel.getHt());
                searchResultDetail.pa = String.valueOf(diamondModel.getPa());
                searchResultDetail.quotDis = String.valueOf(diamondModel.getQuotDis());
                searchResultDetail.ca = String.valueOf(diamondModel.getCa());
                searchResultDetail.pd = String.valueOf(diamondModel.getPd());
                searchResultDetail.dp = String.valueOf(diamondModel.getDp());
                searchResultDetail.quotAmount = String.valueOf(diamondModel.getQuotAmount());
                searchResultDetail.stP = String.valueOf(diamondModel.getStP());
                searchResultDetail.tbl = String.valueOf(diamondModel.getTbl());
                searchResultDetail.crtwt = String.valueOf(diamondModel.getCrtwt());
                viewCartModel.result.searchresultdtl.add(searchResultDetail);

            }

            viewCartModel.result.imagedtl = imagedtl;

            searchresultdtlList = viewCartModel.result.searchresultdtl;
            if (searchresultdtlList != null && !searchresultdtlList.isEmpty()) {

                hideNoRecordFound();
                setAdapter();
            } else {
                showNoRecordFound();
            }

        } else {

            // No tracked rows exist in Realm.
            showNoRecordFound();
        }
    }

    /**
     * Dialog that gathers an optional comment, date and time before a view request. Save sends
     * them, Skip sends the request without them, and Cancel sends nothing.
     */
    private void displayActionDialog() {
        try {
            final Dialog dialog_download;
            dialog_download = new Dialog(getActivity());
            dialog_download.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_download.setContentView(R.layout.dialog_view_request_action);
            dialog_download.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final Spinner sp_time_hour, sp_time_minute;
            final EditText etComment;


            etComment = (EditText) dialog_download.findViewById(R.id.et_comment);
            final TextView tv_date = (TextView) dialog_download.findViewById(R.id.tv_date);
            sp_time_minute = (Spinner) dialog_download.findViewById(R.id.sp_time_minute);
            sp_time_hour = (Spinner) dialog_download.findViewById(R.id.sp_time_hour);


            // The date is today's, formatted yyyy-MM-dd in the device's default locale.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            tv_date.setText(date);

            // Hours run from 09 to 17 and minutes in quarter hours; both spinners start at their
            // first entry.
            ArrayList<String> hoursList = new ArrayList<>();
            hoursList.add("09");
            hoursList.add("10");
            hoursList.add("11");
            hoursList.add("12");
            hoursList.add("13");
            hoursList.add("14");
            hoursList.add("15");
            hoursList.add("16");
            hoursList.add("17");

            ArrayList<String> minuteList = new ArrayList<>();
            minuteList.add("00");
            minuteList.add("15");
            minuteList.add("30");
            minuteList.add("45");

            sp_time_hour.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, hoursList));
            sp_time_hour.setSelection(0);
            sp_time_minute.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, minuteList));
            sp_time_minute.setSelection(0);

            dialog_download.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (dialog_download != null) {
                        dialog_download.dismiss();
                    }

                    // The wr info is loaded again right before the request, since other taps can
                    // replace infoModel while the dialog is open.
                    loadTransactionInfo("wr");
                    String comment = etComment.getText().toString().trim();
                    String date = tv_date.getText().toString();
                    String hour = (String) sp_time_hour.getSelectedItem();
                    String minute = (String) sp_time_minute.getSelectedItem();
                    // GetRequestParam.getOptionDtl packs the four values into the optional data
                    // sent with the request.
                    doReQuestForPlaceOrder(GetRequestParam.getOptionDtl(comment, date, hour, minute));
                }
            });

            dialog_download.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_download != null) {
                        dialog_download.dismiss();
                    }
                }
            });

            dialog_download.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_download != null) {
                        dialog_download.dismiss();
                    }

                    doReQuestForPlaceOrder(null);

                }
            });
            dialog_download.show();
        } catch (Exception e) {
            // Any exception while building the dialog is logged, and no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Validates the field that has focus: a focused price is checked and turned into a discount,
     * and a focused discount into a price. Returns false when neither edit text has focus.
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
     * An empty or out-of-range price resets the fields to the row's quoted values and shows an
     * alert; otherwise the discount is rewritten from the price.
     */
    private boolean setDiscount() {

        if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
            edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        } else {
            double amount = Globals.getDoubleValue(edtPrice.getText().toString());

            if (amount < minLimit || amount > maxLimit) {
                edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                Globals.showAlertDialog(getActivity(), "Please enter valid value");
                return false;
            } else {
                //when return true
                double discount = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                System.out.println("discount is yolo " + Globals.getFormatedDouble(discount));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                return true;
            }
        }
    }

    /**
     * Converts the typed discount to a price first, then checks that price against the range.
     */
    private boolean setPrice() {
        if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
            edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        } else {
            double amount = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
            edtPrice.setText(Globals.getFormatedDouble(amount));

            if (amount < minLimit || amount > maxLimit) {
                //return false when check condition is fail
                edtPrice.setText(searchresultdtlList.get(clickedPosition).quot);
                edtDisc.setText(searchresultdtlList.get(clickedPosition).quotDis);
                Globals.showAlertDialog(getActivity(), "Please enter valid value");
                return false;
            } else {
                //when return true
                System.out.println("pricce is yolo " + Globals.getFormatedDouble(amount));
                edtPrice.setText(Globals.getFormatedDouble(amount));
                return true;
            }
        }
    }

    /**
     * Created in onCreate; matches only DownloadManager completion broadcasts.
     */
    IntentFilter intentFilter;
    /**
     * Once filePath is set, shares the exported file whenever any download completes; it does not
     * compare download ids.
     */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && filePath != null) {
                globals.shareFile(filePath.getPath());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered on every resume, so the share can run while this screen is
        // shown.
        getActivity().registerReceiver(attachmentDownloadCompleteReceive, intentFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is unregistered on every pause, matching the registration in onResume.
        getActivity().unregisterReceiver(attachmentDownloadCompleteReceive);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (realm != null) {
            realm.close();
        }
    }
}
