/*
 * Runs the home dashboard screen: it binds the layout, loads a menu grid and an image slider from
 * the server, and offers a packet search that counts matches in the local Realm database when
 * offline or asks the server when online. A status picked in a dialog sets miPosition, and the
 * server search request reads that index. Flow starts in onCreateView, goes through init to
 * doGetDashboardMenu and ends in setViewPagerWithTimer, which starts the slider Timer that
 * onDestroyView cancels. Menu taps come back through OnDashboardMenuItemClick. Every navigation
 * goes through setFragment, which swaps the content of mainFrame.
 */
package com.example.student.kapugems.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.adapter.DashboardMenuAdapter;
import com.example.student.kapugems.adapter.SliderAdapter;
import com.example.student.kapugems.model.DashboardResponseModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.FogleSearchResponseModel;
import com.example.student.kapugems.model.LoadSearchModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.model.input.DashboardRequestModel;
import com.example.student.kapugems.model.input.FogleSearchRequestModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GetHeader;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click interface so that the menu adapter built in doGetDashboardMenu,
 * given this fragment, reports taps to OnDashboardMenuItemClick.
 */
public class DashboardFragmentNew extends Fragment implements DashboardMenuAdapter.DashboardMenuItemClickListener {

    /**
     * Used as the log tag when the raw response bodies of the dashboard and search calls are
     * written.
     */
    private String TAG = DashboardFragmentNew.class.getSimpleName();
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    TabLayout indicator;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.btnOpenSpinner)
    Button btnOpenSpinner;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.iv_stock_search)
    ImageView ivStockSearch;
    @BindView(R.id.iv_track_list)
    ImageView ivTrackList;
    @BindView(R.id.iv_purchase_account)
    ImageView ivPurchaseAccount;
    @BindView(R.id.btnTrackList)
    Button btnTrackList;
    @BindView(R.id.btn_purchase_account)
    Button btnPurchaseAccount;
    /**
     * Image URLs shown by the slider; SliderTimer also reads its size to know when to wrap back to
     * the first slide.
     */
    private List<String> imageList;
    @BindView(R.id.rv_menu_dashboard)
    RecyclerView rvMenuDashboard;
    @BindView(R.id.lyIndicator)
    LinearLayout lyIndicator;
    @BindView(R.id.indicatorView)
    AVLoadingIndicatorView indicatorView;
    private Globals globals;
    private boolean isAuction = true;
    /**
     * Index into moStatusList of the status chosen in the dialog; it starts at 0, which matches
     * the label init puts on the button.
     */
    private int miPosition = 0;
    /**
     * Replaced in init by the status list of the stored user, so the dialog and the search request
     * use the server-provided entries.
     */
    private List<UserModel.Statuslist> moStatusList = new ArrayList<>();
    /**
     * Opened in init and used by the offline count, the menu click handling and the status list
     * storage.
     */
    private Realm realm;
    /**
     * Holds the Timer that drives the slider; it is created in setViewPagerWithTimer and cancelled
     * in onDestroyView.
     */
    private Timer timer;
    /**
     * User data read once in init; the offline count, the weblimit checks and
     * doGetSearchScreenData read this field, while other methods load their own copy.
     */
    private UserModel userModel;
    /**
     * Filled by the search screen response and read right after by
     * storeStatusListFromSearchResultInRealm.
     */
    private LoadSearchModel loadSearchModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard is asked to stay hidden before super.onCreate; requireNonNull throws
        // if the fragment has no activity at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Home");
        // The title set on the line above requires the host activity to be a UserLandingActivity.
        View view = inflater.inflate(R.layout.fragment_dashboard_fragment_new, container, false);
        // Binding has to happen before init, because init sets listeners and text on the bound
        // views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        // The title is set again on every resume, not only when the view is created.
        super.onResume();
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Home");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider timer goes with the view; the next view's dashboard load starts its own.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Sets up the shared state (realm, imageList, userModel, globals) first, then the images and
     * listeners, and finally starts the dashboard request that fills the menu and slider.
     */
    private void init() {
        realm = Realm.getDefaultInstance();
        imageList = new ArrayList<>();
        userModel = new Preferences(getActivity()).getUserData();
        globals = new Globals(getActivity());
        loadImagesInViews();
        ViewCompat.setNestedScrollingEnabled(rvMenuDashboard, true);

        // This local copy shadows the field inside init; both come from the same Preferences read.
        UserModel userModel = new Preferences(getActivity()).getUserData();
        moStatusList = userModel.result.statuslist;
        // The button starts with the first status label, which agrees with the default miPosition
        // of 0; an empty list leaves the label unchanged.
        if (!moStatusList.isEmpty())
            btnOpenSpinner.setText(moStatusList.get(0).print);
        btnOpenSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySpinner();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box only shows an error toast, so no request or database query
                // is made.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    doGetFogleSearch();
                } else {
                    Toast.makeText(getActivity(), R.string.error_search_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Offline: count matching packets from the local database
                if (!Globals.isConnected(getActivity())) {
                    // Reacts to a hardware Enter key event or to the keyboard's Done action; other
                    // editor actions are ignored.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        // The '*' wildcards on both sides make this a contains match on pktCode,
                        // so for example "123" matches a code such as "A1234".
                        long count = realm.where(DiamondModel.class).like("pktCode", "*" + etSearch.getText().toString().trim() + "*").count();
                        // The count is only shown, never used to open a result; the message shows
                        // whether it is within the user's weblimit, e.g. a count of 800 against a
                        // limit of 500 gets the extra "greater" note.
                        if (count <= Integer.parseInt(userModel.result.userdtl.weblimit)) {
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText("Count : " + count);
                        } else {
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText("Count : " + count + ", Search Count is greater " + userModel.result.userdtl.weblimit);
                        }
                    }

                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        // Called last so that the views and indicator it uses are already bound and set up.
        doGetDashboardMenu();
    }
    /**
     * One handler for the three static buttons; each one replaces the current screen through
     * setFragment.
     */
    @OnClick({R.id.btnTrackList, R.id.btn_purchase_account, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnTrackList:
                setFragment(new ViewTrackListFragment(), "");
                break;
            case R.id.btn_purchase_account:
                setFragment(new BidFragment(), "");
                break;
            case R.id.btn_search:
                // Before a fresh stock search, every status row is marked as selected and the
                // shared search data is reset, and only then is the search screen opened with
                // true.
                Globals.makeAllSelected(realm);
                resetData();
                setFragment(DiamondSearchFragment.newInstance(true), "");
                break;
        }
    }

    /**
     * Loads the three tile images from URL string resources, and Glide caches both the source and
     * the decoded images on disk.
     */
    private void loadImagesInViews() {

        //Load images
        Glide.with(getActivity()).load(getString(R.string.stock_search_url)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivStockSearch);
        Glide.with(getActivity()).load(getString(R.string.track_list_url)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTrackList);
        Glide.with(getActivity()).load(getString(R.string.my_bid_url)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPurchaseAccount);
    }

    /**
     * Builds the dashboard request from the stored user data and the "all" status values, sends it
     * asynchronously, and on success fills the menu grid and the slider.
     */
    private void doGetDashboardMenu() {

        // When the check fails the method returns without a request, so the menu and slider stay
        // empty.
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        UserModel userModel = new Preferences(getActivity()).getUserData();
        DashboardRequestModel dashboardRequestModel = new DashboardRequestModel();
        dashboardRequestModel.setFormNme("");
        dashboardRequestModel.setBuyer_terms_idn(userModel.result.userdtl.buyerTermsIdn);
        dashboardRequestModel.setExh_rte(userModel.result.userdtl.xrte);
        dashboardRequestModel.setBuyerIdn(userModel.result.userdtl.byridn);
        List<String> statusListString = new ArrayList<>();
        String statusValues = "";
        // The value of the entry keyed "all" is used; if several match, the last one wins, and if
        // none match statusValues stays empty.
        for (UserModel.Statuslist statuslist : userModel.result.statuslist) {
            if (statuslist.key.equals("all"))
                statusValues = statuslist.value;
        }
        // Split on bare commas without trimming, so "A,B" gives ["A","B"] and an empty value gives
        // a list with one empty string.
        String[] split = statusValues.split(",");

        for (String statusValue : split) {
            statusListString.add(statusValue);
        }
        dashboardRequestModel.setStatusList(statusListString);

        // The action name "loadFromMobile" and the dashboard URL resource select the endpoint; the
        // client key and login id come from the stored user.
        Call<JsonObject> diamondRequest = apiCall.getRequest(userModel.result.clientkey, "loadFromMobile", "application/json", "API_TOKEN_PLACEHOLDER", userModel.result.logid, "android", getString(R.string.dashboard), GetRequestParam.getDashboardRequestJsonObject(dashboardRequestModel));
        // The indicator started here is stopped first thing in both onResponse and onFailure, so
        // it never stays on after a reply.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        diamondRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                try {
                    Log.e(TAG, String.valueOf(response.body()));
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // The status text is compared without regard to case, and on success the
                        // exchange rate in the response is saved before the model is parsed.
                        if (jsonObject.getString(Constants.STATUS).equalsIgnoreCase("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            DashboardResponseModel responseString = new Gson().fromJson(jsonObject.toString(), DashboardResponseModel.class);
                            // The menu is laid out as a two-column grid, and the adapter gets this
                            // fragment as its click listener.
                            rvMenuDashboard.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            DashboardMenuAdapter dashboardMenuAdapter = new DashboardMenuAdapter(getActivity(), responseString.getResult().getDashboard_details(), DashboardFragmentNew.this);
                            rvMenuDashboard.setAdapter(dashboardMenuAdapter);
                            setViewPagerWithTimer(responseString);
                            // After the dashboard loads, the landing activity is asked through its
                            // static instance to show its sync confirmation dialog.
                            UserLandingActivity.getInstance().displaySyncConfirmationDialog();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        globals.showUnexpectedErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * Appends the response images to imageList, which init recreates for each view, then attaches
     * the slider adapter and dot indicator and starts the auto-advance timer.
     */
    private void setViewPagerWithTimer(DashboardResponseModel responseString) {
        imageList.addAll(responseString.getResult().getImages());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(new SliderAdapter(getActivity(), imageList));
        // The true argument makes the tab indicator follow the pager's adapter, giving one dot per
        // image.
        indicator.setupWithViewPager(viewPager, true);

        // A new Timer is created for each successful dashboard response and stored in the field
        // that onDestroyView cancels.
        timer = new Timer();
        // The first slide change comes after 4 seconds and later ones every 6 seconds. The Timer
        // is cancelled when the view is destroyed.
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
    }

    /**
     * Shows the print labels of moStatusList as a list dialog; choosing one stores its index in
     * miPosition and shows the label on the button.
     */
    private void displaySpinner() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        List<String> lsStatusPrintList = new ArrayList<>();
        for (UserModel.Statuslist statuslist : moStatusList) {
            lsStatusPrintList.add(statuslist.print);
        }
        builder.setItems(lsStatusPrintList.toArray(new String[lsStatusPrintList.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                miPosition = which;
                btnOpenSpinner.setText(lsStatusPrintList.get(miPosition));
            }
        });
        builder.show();
    }

    /**
     * With no connection, it counts contains-matches in Realm and may open the results locally;
     * otherwise it sends the server search built from the text and chosen status, and setCount
     * decides whether to navigate.
     */
    private void doGetFogleSearch() {

        if (!Globals.isConnected(getActivity())) {
            if (getActivity() != null)
                Globals.hideKeyboard(getActivity());
            // Same contains match as the editor listener, but here a match can also open the
            // result screen.
            long count = realm.where(DiamondModel.class).like("pktCode", "*" + etSearch.getText().toString().trim() + "*").count();
            // A count of 0 shows nothing at all; with a limit of 500, a count of 120 opens the
            // results with "searchidn#" plus the text, while 800 only shows the count message.
            if (count > 0) {
                if (count <= Integer.parseInt(userModel.result.userdtl.weblimit)) {
                    setFragment(SearchResultFragment.newInstance("searchidn#" + etSearch.getText().toString().trim()), "");
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("Count : " + count);
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("Count : " + count + ", Search Count is greater " + userModel.result.userdtl.weblimit);
                }
            }
            // The offline branch always ends here, so no network request is built.
            return;
        } else {
            // This second check runs only when isConnected reported a connection; if it fails, the
            // method returns without searching.
            if (!Globals.internetCheck(getActivity())) {
                return;
            }
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        UserModel userModel = new Preferences(getActivity()).getUserData();
        // The request takes the current search text and the status chosen through miPosition, so a
        // status picked in the dialog applies to the next search.
        FogleSearchRequestModel fogleSearchRequestModel = getFogleSearchRequestModel(userModel);

        Call<JsonObject> diamondRequest = apiCall.getRequestWithMapHeader(GetHeader.getFogleRequestHeaderMap(getActivity()), getString(R.string.marketing_search_url), GetRequestParam.getFogleRequestJsonObject(fogleSearchRequestModel));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        diamondRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                try {
                    Log.e(TAG, String.valueOf(response.body()));
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString(Constants.STATUS).equalsIgnoreCase("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            FogleSearchResponseModel responseString = new Gson().fromJson(jsonObject.toString(), FogleSearchResponseModel.class);
                            if (getActivity() != null)
                                Globals.hideKeyboard(getActivity());
                            // The keyboard is hidden before navigating, and setCount applies the
                            // weblimit to the server count.
                            setCount(responseString, userModel);
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        globals.showUnexpectedErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * Opens the results only when the server count is at most the user's weblimit, e.g. count 300
     * with limit 500 navigates; otherwise only the count and limit are shown.
     */
    private void setCount(FogleSearchResponseModel responseString, UserModel userModel) {
        int weblimit = Integer.parseInt(userModel.result.userdtl.weblimit);

        if ((Integer.valueOf(responseString.getResult().getCount()) <= weblimit)) {
            displaySearchResultScreen(responseString);
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("Count : " + responseString.getResult().getCount());
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("Count : " + responseString.getResult().getCount() + ", Search Count is greater " + userModel.result.userdtl.weblimit);
        }
    }

    /**
     * Fills the server search request with the form name, employee and buyer ids, the trimmed
     * search text and the chosen status values.
     */
    private FogleSearchRequestModel getFogleSearchRequestModel(UserModel userModel) {
        FogleSearchRequestModel fogleSearchRequestModel = new FogleSearchRequestModel();
        fogleSearchRequestModel.setFormNme("mobileStockSearchForm");
        fogleSearchRequestModel.setEmpIdn(userModel.result.userdtl.empidn);
        fogleSearchRequestModel.setFoogleStr(etSearch.getText().toString().trim());
        try {
            // The regex split removes spaces around commas, so "A , B" gives ["A","B"]; if the
            // lookup throws, for example when moStatusList is empty, the error is printed and the
            // request goes out without a status list.
            fogleSearchRequestModel.setStatusList(Arrays.asList(moStatusList.get(miPosition).value.split("\\s*,\\s*")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fogleSearchRequestModel.setBuyer_terms_idn(userModel.result.userdtl.buyerTermsIdn);
        fogleSearchRequestModel.setBuyerIdn(userModel.result.userdtl.byridn);
        return fogleSearchRequestModel;
    }

    /**
     * The server's search id is passed to the result screen, which then works with that id.
     */
    private void displaySearchResultScreen(FogleSearchResponseModel fogleSearchResponseModel) {
        setFragment(SearchResultFragment.newInstance(fogleSearchResponseModel.getResult().getSearchIdn()), "");
    }

    /**
     * Only calls the parent implementation; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Chooses the action by the item's filter, ignoring case: "Search" opens the stock search for
     * the item's status key, "cart" opens the cart and "list" opens new arrivals or a recommended
     * list; any other filter does nothing.
     */
    @Override
    public void OnDashboardMenuItemClick(int position, DashboardResponseModel.ResultBeanXX.DashboardDetailsBean itemData) {
        if (itemData.getFilter().equalsIgnoreCase("Search")) {
            // The Search action needs both time values present and non-empty, with the start below
            // 0 and the end above 0 once parsed as longs; for example start "-5" and end "10"
            // pass, while start "3" does nothing.
            if (itemData.getStart_date_time() != null && itemData.getEnd_date_time() != null && !itemData.getStart_date_time().isEmpty() && !itemData.getEnd_date_time().isEmpty()) {
                if (Long.parseLong(itemData.getStart_date_time()) < 0 && Long.parseLong(itemData.getEnd_date_time()) > 0) {
                    RealmResults<StatusListModel> statusListModels = realm.where(StatusListModel.class).equalTo("key", itemData.getKey()).findAll();
                    // If this status key is not yet stored locally, the status list is fetched
                    // from the server first, and the same selection is then applied in
                    // storeStatusListFromSearchResultInRealm.
                    if (statusListModels.isEmpty()) {
                        doGetSearchScreenData(itemData.getKey());
                    } else {
                        // One transaction marks only rows with the tapped key as selected and
                        // clears every other row, so the search screen sees a single selected
                        // status.
                        RealmResults<StatusListModel> results = realm.where(StatusListModel.class).findAll();
                        realm.beginTransaction();
                        for (StatusListModel model : results) {
                            if (model.getKey().equals(itemData.getKey()))
                                model.setSelected(true);
                            else
                                model.setSelected(false);
                            realm.copyToRealmOrUpdate(model);
                        }
                        realm.commitTransaction();
                        if (getActivity() != null) {
                            resetData();
                            setFragment(DiamondSearchFragment.newInstance(false), "");
                        }
                    }
                }
            }
        } else if (itemData.getFilter().equalsIgnoreCase("cart")) {
            setFragment(new ViewCartFragment(), "");
        } else if (itemData.getFilter().equalsIgnoreCase("list")) {
            // The key "nr", in any case, opens new arrivals; any other or empty key opens the
            // recommended list for the item's process id and label.
            if (!TextUtils.isEmpty(itemData.getKey()) && itemData.getKey().equalsIgnoreCase("nr"))
                setFragment(new NewArrivalsFragment(), "");
            else
                setFragment(RecommendedFragment.newInstance(itemData.getProcess_idn(), itemData.getPrint()), "");
        }
    }

    /**
     * Loads the search screen data from the server and replaces the stored status list with it,
     * selecting the given key, before the search screen opens.
     */
    private void doGetSearchScreenData(String selectedKey) {

        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> diamondRequest = apiCall.getRequest(userModel.result.clientkey, "load", "application/json", "API_TOKEN_PLACEHOLDER", userModel.result.logid, "android", getString(R.string.marketing_search_url), GetRequestParam.getSearchParams());
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        diamondRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Unlike the other calls, this status check is case-sensitive.
                        if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            loadSearchModel = new Gson().fromJson(jsonObject.toString(), LoadSearchModel.class);
                            // Old rows are deleted first, so createObject can then insert each key
                            // as a new primary key without meeting an existing row.
                            deleteStatusList();
                            storeStatusListFromSearchResultInRealm(selectedKey);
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * Removes every StatusListModel row in one transaction.
     */
    private void deleteStatusList() {
        realm.beginTransaction();
        realm.delete(StatusListModel.class);
        realm.commitTransaction();
    }

    /**
     * Writes the fetched statuses in one transaction, marks the selected key in a second, and then
     * opens the search screen.
     */
    private void storeStatusListFromSearchResultInRealm(String selectedKey) {
        realm.beginTransaction();
        List<LoadSearchModel.Statuslist> statuslist = loadSearchModel.result.statuslist;
        for (int i = 0; i < statuslist.size(); i++) {
            // createObject uses the status key as the primary key, so two entries in the response
            // with the same key would clash in this transaction.
            StatusListModel statusListModel = realm.createObject(StatusListModel.class, statuslist.get(i).key);
            statusListModel.setPrint(statuslist.get(i).print);
            statusListModel.setValue(statuslist.get(i).value);
            realm.insertOrUpdate(statusListModel);
        }
        realm.commitTransaction();

        // The query runs after the first commit, so it sees the rows just inserted.
        RealmResults<StatusListModel> results = realm.where(StatusListModel.class).findAll();
        realm.beginTransaction();
        for (StatusListModel model : results) {
            if (model.getKey().equals(selectedKey))
                model.setSelected(true);
            else
                model.setSelected(false);
            realm.copyToRealmOrUpdate(model);
        }
        realm.commitTransaction();

        // A reply that comes after the app went to the background opens nothing, since the
        // fragment manager refuses transactions once the state is saved.
        if (getActivity() != null && !isStateSaved()) {
            resetData();
            setFragment(DiamondSearchFragment.newInstance(false), "");
        }
    }

    /**
     * Runs on the Timer's background thread and posts the slide change to the UI thread, because
     * the pager may only be changed there.
     */
    public class SliderTimer extends TimerTask {

        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null) {
                            // Moves forward one slide and wraps to the first after the last; with
                            // 3 images the order is 0, 1, 2, 0.
                            if (viewPager.getCurrentItem() < imageList.size() - 1) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            } else {
                                viewPager.setCurrentItem(0);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Pops the back stack up to and including the "root_fragment" entry, then replaces mainFrame
     * without adding to the back stack; the tag argument is not used.
     */
    private void setFragment(Fragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack("root_fragment", android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.mainFrame, fragment);
        ft.commit();
    }

    /**
     * Hands the shared Realm instance to Globals.resetData; it is called before every move to the
     * stock search screen.
     */
    private void resetData() {
        Globals.resetData(realm);
    }
}
