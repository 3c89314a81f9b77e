/*
 * Runs the signed-in user's main screen. A navigation drawer swaps fragments in the central frame,
 * a sync panel summarises offline data, and pending offline transactions are pushed to the server.
 * At start the drawer is built from a fixed list when offline, or from a dashboard request when
 * online, whose response can add process-specific entries. Offline stones and the flagged cart,
 * track, hold, view-request and buy rows live in Realm, and the panel counts are recomputed from
 * them on resume, on the home button and after each sync. A connectivity receiver toggles the
 * offline banner and offers a sync when the network returns, and a static instance reference lets
 * other code refresh the counts.
 */
package com.example.student.kapugems.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.BaseApplication;
import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.ExpandableListAdapter;
import com.example.student.kapugems.adapter.NavDrawerAdapter;
import com.example.student.kapugems.enums.EarlyBirdChildMenuType;
import com.example.student.kapugems.enums.NavMenuType;
import com.example.student.kapugems.fragments.BidFragment;
import com.example.student.kapugems.fragments.DashboardFragmentNew;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.fragments.KapuLoyaltySystemFragment;
import com.example.student.kapugems.fragments.ParcelGoodFragment;
import com.example.student.kapugems.fragments.PurchaseAccountFragment;
import com.example.student.kapugems.fragments.ReviewCartFragment;
import com.example.student.kapugems.fragments.TermsConditionFragment;
import com.example.student.kapugems.fragments.ViewCartFragment;
import com.example.student.kapugems.fragments.ViewTrackListFragment;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DashboardResponseModel;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.HoldListModel;
import com.example.student.kapugems.model.NavDrawerModel;
import com.example.student.kapugems.model.NavMenuModel;
import com.example.student.kapugems.model.OfflinePurchaseModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.TrackListModel;
import com.example.student.kapugems.model.TransactionInfoModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.model.ViewRequestListModel;
import com.example.student.kapugems.model.input.DashboardRequestModel;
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

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Implements two click listeners: NavigationView menu selections only close the drawer, while the
 * NavDrawerAdapter callback navOnItemClick does all the routing by entry key.
 */
public class UserLandingActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, NavDrawerAdapter.NavItemClickListener {

    /**
     * No transaction in this class adds a back-stack entry under this name; it is used only as the
     * target of the inclusive popBackStack calls in loadDashboardFragment and setFragment.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    /**
     * Bound by ButterKnife.bind in onCreate, so it is null until after setContentView;
     * drawerLayout and appBar are the only public bound views.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainFrame)
    FrameLayout mainFrame;
    @BindView(R.id.navigationListView)
    RecyclerView navigationListView;
    /**
     * Rebuilt from scratch by showOfflineMenu or setNavigationView and handed to a new
     * NavDrawerAdapter each time, so the drawer always shows the most recent build.
     */
    List<NavDrawerModel> loNavDrawerModelList;
    /**
     * Default Realm opened in init; every query and write transaction in this class runs on the UI
     * thread through this one instance.
     */
    private Realm realm;
    /**
     * Latest query of every DiamondModel row; its size is the "Total Offline PCs" figure, and it
     * is re-queried in init, onResume, the home button handler and updateLastSyncDate.
     */
    RealmResults<DiamondModel> realmResults;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.appbar)
    public AppBarLayout appBar;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.ll_sync)
    LinearLayout ll_sync;
    @BindView(R.id.tv_last_sync)
    TextView tv_last_sync;
    @BindView(R.id.tv_total_offline)
    TextView tv_total_offline;
    @BindView(R.id.tv_total_trans)
    TextView tv_total_trans;
    // Loading indicator
    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ll_indicator)
    LinearLayout lyIndicator;
    /**
     * Views of the download dialog, looked up again each time showDownloadDialog builds a new
     * dialog.
     */
    TextView tv_download, tv_delete_diamonds, tv_sync_offline, tv_cancel;
    /**
     * Replaced on every showDownloadDialog call; each button listener checks it for null before
     * dismissing and acting.
     */
    private Dialog dialog_download;
    private boolean doubleBackToExitPressedOnce = false;
    private Preferences preferences;
    private static final String TAG = UserLandingActivity.class.getSimpleName();
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Filled by prepareMenuData with one entry per NavMenuType constant, in enum order.
     */
    private List<NavMenuModel> headerList;
    /**
     * Maps each header to its child list, or to null when the header has no children; the keys are
     * the same objects that are held in headerList.
     */
    private HashMap<NavMenuModel, List<NavMenuModel>> childList;

    private Globals globals;

    private UserModel userModel;

    /**
     * Shared by all sync requests: loadTransactionInfo sets it for one list type, and
     * doAddToCartCall or doReQuestForPlaceOrder reads its processIdn while building the request,
     * so the load must come first.
     */
    private TransactionInfoModel infoModel;

    /**
     * Set to "y" as soon as any DiamondModel row is found; this class never sets it back to "n",
     * even after the delete option clears the stones.
     */
    private String showOfflineData = "n";

    /**
     * Sum of flagged rows last computed by updateTransactionCount, or 0 after a delete;
     * showDownloadDialog uses it to decide whether the sync option is visible.
     */
    private int pending_transaction_count = 0;
    /**
     * Null whenever no receiver is registered; the register and unregister methods use that to
     * avoid double registration or unregistering twice.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Set in init to the most recently created instance, so the static reloadTransactionCount can
     * reach a live screen.
     */
    private static UserLandingActivity context;

    /**
     * Returns null until the first instance has run init.
     */
    public static UserLandingActivity getInstance() {
        return context;
    }

    /**
     * requestWindowFeature has to run before content is added, so it comes ahead of super.onCreate
     * and setContentView. ButterKnife.bind must follow setContentView and precede init, because
     * init and the receiver use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_userlanding);
        ButterKnife.bind(this);
        init();
        registerNetworkChangeReceiver();
    }

    /**
     * Order matters here: Realm and the header lists must exist before setNavigationDrawer fills
     * them, userModel must be loaded before setHeaderData reads it, and realmResults is queried
     * first so that showOfflineData is correct when the panel is filled.
     */
    private void init() {
        context = this;
        realm = Realm.getDefaultInstance();
        headerList = new ArrayList<>();
        childList = new HashMap<>();
        preferences = new Preferences(this);
        globals = new Globals(this);
        userModel = new Preferences(this).getUserData();
        setSupportActionBar(toolbar);

        realmResults = realm.where(DiamondModel.class).findAll();
        if (realmResults != null && realmResults.size() > 0) {
            showOfflineData = "y";
        }
        setNavigationDrawer();
        // When offline the fixed menu is built at once. When online the drawer list stays empty
        // until the dashboard request succeeds or fails and setNavigationView runs.
        if (!Globals.internetCheck(this)) {
            showOfflineMenu();
        } else {
            doGetDashboardMenu();
        }
        // The dashboard is placed without a back-stack entry, so a back press on it reaches
        // onBackPressed's count-zero branch and shows the exit prompt.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame,
                new DashboardFragmentNew()).commit();
        globals.checkPermissionForReadWrite();
    }

    /**
     * Builds the fixed offline drawer. Its keys are cases in navOnItemClick, its filters are empty
     * so navOnItemClick's filter branch never runs for these entries, and every process id is -1.
     * Any exception is printed and swallowed, which can leave the drawer or the panel only partly
     * updated.
     */
    private void showOfflineMenu() {
        try {
            RecyclerView navigationListView = UserLandingActivity.this.navigationListView;

            loNavDrawerModelList = new ArrayList<>();

            // Judging by how navOnItemClick reads the models, the constructor arguments are
            // display text, key, filter, process id and icon resource.
            loNavDrawerModelList.add(new NavDrawerModel("Dashboard".toUpperCase(), "dashboard", "", -1, R.drawable.ic_nav_home));
            loNavDrawerModelList.add(new NavDrawerModel("Search".toUpperCase(), "search", "", -1, R.drawable.ic_nav_search));
            loNavDrawerModelList.add(new NavDrawerModel("Member Loyalty System".toUpperCase(), "kapu_loyalty", "", -1, R.drawable.ic_loyalty));
            // The key keeps its mixed case and space because navOnItemClick matches the exact
            // string "My E-Bid".
            loNavDrawerModelList.add(new NavDrawerModel("My E-Bid".toUpperCase(), "My E-Bid", "", -1, R.drawable.ic_my_bid));

            loNavDrawerModelList.add(new NavDrawerModel("Track List".toUpperCase(), "track_list", "", -1, R.drawable.ic_nav_track_list));
            loNavDrawerModelList.add(new NavDrawerModel("Cart List".toUpperCase(), "cart_list", "", -1, R.drawable.ic_nav_cart_list));
            loNavDrawerModelList.add(new NavDrawerModel("Purchase Account".toUpperCase(), "purchase_account", "", -1, R.drawable.ic_nav_purchase_account));
            loNavDrawerModelList.add(new NavDrawerModel("PARCEL GOOD".toUpperCase(), "parcel_good", "", -1, R.drawable.ic_nav_parcel_good));

            loNavDrawerModelList.add(new NavDrawerModel("Logout".toUpperCase(), "logout", "", -1, R.drawable.ic_logout));


            NavDrawerAdapter loNavDrawerAdapter = new NavDrawerAdapter(this, loNavDrawerModelList, this);
            UserLandingActivity.this.navigationListView.setLayoutManager(new LinearLayoutManager(this));
            UserLandingActivity.this.navigationListView.setAdapter(loNavDrawerAdapter);

            // Same panel refresh as setNavigationView and onResume: stored sync date and stone
            // count when offline data exists, fixed zero texts otherwise.
            if (showOfflineData.equalsIgnoreCase("y")) {
                tv_last_sync.setText("Last Sync On: " + preferences.getLastSyncDate());
                tv_total_offline.setText("Total Offline PCs: " + realmResults.size());
                updateTransactionCount();
            } else {
                tv_last_sync.setText("Last Sync On: Not Yet");
                tv_total_offline.setText("Total Offline PCs: 0");
                tv_total_trans.setText("Total Pending Transactions: 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // pops back to the root entry and shows the dashboard
    public void loadDashboardFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionRoot;
        try {
            // Unlike setFragment, this pop is wrapped in a try, so a failure while popping still
            // lets the dashboard replace go ahead.
            fragmentManager.popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragmentTransactionRoot = fragmentManager.beginTransaction();

        // No addToBackStack here, so the dashboard becomes the base screen with a back-stack count
        // of zero.
        fragmentTransactionRoot.replace(R.id.mainFrame, new DashboardFragmentNew());

        fragmentTransactionRoot.commit();
    }

    /**
     * Every drawer screen is shown through this method without a back-stack entry, so back from
     * any of them lands in onBackPressed's count-zero branch and returns to the dashboard. Every
     * caller in this class passes an empty name, so the action bar title is blanked.
     */
    private void setFragment(Fragment fragment, String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replacing the fragment
        transaction.replace(R.id.mainFrame, fragment);
        transaction.commit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
        }
    }

    /**
     * prepareMenuData fills headerList and childList. The toggle ties the toolbar's drawer icon to
     * the drawer, and syncState after addDrawerListener makes the icon match the drawer's current
     * open or closed state.
     */
    private void setNavigationDrawer() {
        prepareMenuData();
        populateExpandableList();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(this);

        // The header is found through the activity's findViewById rather than through navView's
        // header API, so the navHeader id must exist in the activity layout.
        View headerView = findViewById(R.id.navHeader);
        setHeaderData(headerView);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Requires userModel with non-null result and userdtl; nothing here checks them. The name and
     * the loyalty difference are formatted into string resources, and the terms link is always
     * hidden.
     */
    @SuppressWarnings("deprecation")
    private void setHeaderData(View view) {
        TextView tvHi = (TextView) view.findViewById(R.id.tv_name);
        TextView tvTerms = (TextView) view.findViewById(R.id.tv_terms);
        TextView tvLoyalty = (TextView) view.findViewById(R.id.tv_loyalty_level);
        TextView tvLoyaltyDiff = (TextView) view.findViewById(R.id.tv_layalty_diff);

        tvHi.setText(getString(R.string.lbl_hi_name, userModel.result.userdtl.buyer));
        tvTerms.setVisibility(View.GONE);
        tvLoyalty.setText(userModel.result.userdtl.loyaltylevel);
        tvLoyaltyDiff.setText(getString(R.string.lbl_more_to_avail_next_loyalty_lvel_benefits, userModel.result.userdtl.loyaltydiff));
    }

    private void populateExpandableList() {
    }

    @SuppressWarnings("all")
    private void prepareMenuData() {

        EnumSet<NavMenuType> enumGroupSetAll = EnumSet.allOf(NavMenuType.class);
        EnumSet<EarlyBirdChildMenuType> enumEarlyBirdChildSetAll = EnumSet.allOf(EarlyBirdChildMenuType.class);

        for (NavMenuType groupConst : enumGroupSetAll) {

            NavMenuModel menuModel = new NavMenuModel(
                    groupConst.getNavType(), groupConst.getNavValue(), groupConst.getNavisChild(),
                    true, groupConst.getNavImagePath());
            headerList.add(menuModel);

            if (!groupConst.getNavisChild()) {
                childList.put(menuModel, null);
            } else {
                List<NavMenuModel> navChildMenuModelList = new ArrayList<>();

                for (EarlyBirdChildMenuType childConst : enumEarlyBirdChildSetAll) {
                    NavMenuModel childModel = new NavMenuModel(
                            childConst.getNavType(), childConst.getNavValue(), childConst.getNavisChild(),
                            false, childConst.getNavImagePath());
                    navChildMenuModelList.add(childModel);
                }

                childList.put(menuModel, navChildMenuModelList);
            }

        }
    }




    /**
     * Returns without any message when offline. Only a "SUCCESS" status calls globals.doLogout;
     * any other status shows the server message, a null body shows the generic error toast, and
     * JSON errors are only printed.
     */
    private void doLogoutRequest() {

        if (!Globals.internetCheck(this)) {
            return;
        }
        GetRetrofit getRetrofit = new GetRetrofit();
        Retrofit retrofit = getRetrofit.getRetrofit(this);
        ApiCall apiCall = retrofit.create(ApiCall.class);
        Call<JsonObject> getDashboardRequestCall = apiCall.
                getRequest("application/json", "logOut",
                        userModel.result.clientkey, "YOUR_API_SECRET",
                        userModel.result.logid, getString(R.string.login_authentications_url),
                        GetRequestParam.getLogoutParams());

        getDashboardRequestCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    JSONObject responseObject;
                    if (response.body() != null) {
                        responseObject = new JSONObject(response.body().toString());
                        if (responseObject.getString(Constants.STATUS).equals("SUCCESS")) {
                            globals.doLogout(UserLandingActivity.this);
                        } else {
                            Toast.makeText(UserLandingActivity.this,
                                    responseObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        globals.showUnexpectedErrorToast(UserLandingActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(UserLandingActivity.this);
            }
        });
    }

    /**
     * Menu items of the NavigationView itself only close the drawer and report the event as
     * handled; entries in the RecyclerView list go through navOnItemClick instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The drawer is closed but handling continues, so one press both closes the drawer and acts.
     * With entries on the stack, which only addFragmentOnTop creates, the top one is popped. With
     * none, the dashboard prompts to exit and any other screen is replaced by the dashboard.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainFrame);
            if (fragment instanceof DashboardFragmentNew) {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                doubleBackToExitPressedOnce = true;

                // The prompt's Yes finishes the activity and its No only closes the dialog, so
                // exiting never goes through super.onBackPressed on this path.
                showExitDialog();

                doubleBackToExitPressedOnce = false;
            } else {
                // ReviewCartFragment is told the user is leaving before it is replaced.
                if (fragment instanceof ReviewCartFragment) {
                    ((ReviewCartFragment) fragment).onUserBack();
                }
                Fragment nextFragment = new DashboardFragmentNew();
                // This is the only place that sets a real title; setFragment's callers all pass an
                // empty one.
                UserLandingActivity.this.getSupportActionBar().setTitle(getResources().getString(R.string.title_dashboard));
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Pending transactions are flushed first, so the pop with a null name and the
                // inclusive flag clears every entry, including ones committed just before.
                fragmentManager.executePendingTransactions();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft1 = fragmentManager.beginTransaction();
                ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft1.replace(R.id.mainFrame, nextFragment);

                ft1.commit();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Not cancelable, so only the buttons close it; Yes finishes the activity, and No has a null
     * listener, which just dismisses.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        UserLandingActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Used by navOnItemClick. When the drawer is already closed it calls the superclass back
     * handling, which bypasses this class's onBackPressed override and its dashboard and exit
     * logic.
     */
    private void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the online drawer: fixed top entries, then two entries for each dashboard detail that
     * passes the filter, then a fixed tail. For example, a detail with print "X", key "k1" and
     * process 7 adds "X" with filter "search" and "My X" with filter "list", both carrying key
     * "k1" and process 7.
     */
    private void setNavigationView(DashboardResponseModel data) {
        RecyclerView navigationListView = UserLandingActivity.this.navigationListView;

        loNavDrawerModelList = new ArrayList<>();

        loNavDrawerModelList.add(new NavDrawerModel("Dashboard".toUpperCase(), "dashboard", "", -1, R.drawable.ic_nav_home));
        loNavDrawerModelList.add(new NavDrawerModel("Search".toUpperCase(), "search", "", -1, R.drawable.ic_nav_search));
        loNavDrawerModelList.add(new NavDrawerModel("My E-Bid".toUpperCase(), "My E-Bid", "", -1, R.drawable.ic_my_bid));
        // The failure paths pass a freshly built DashboardResponseModel; only a non-null result
        // adds dynamic entries.
        if(data.getResult() != null) {
            for (final DashboardResponseModel.ResultBeanXX.DashboardDetailsBean item : data.getResult().getDashboard_details()) {
                try {
                    // An item passes only when both times are non-empty, the start parses to a
                    // negative long, the end parses to a positive long, and the key is not "eb".
                    // Start "-5" with end "10" passes, while start "5" does not. A non-numeric
                    // time throws NumberFormatException, which the per-item catch absorbs, so only
                    // that item is skipped.
                    if (item.getStart_date_time() != null && item.getEnd_date_time() != null && !item.getStart_date_time().isEmpty() && !item.getEnd_date_time().isEmpty()
                            && Long.parseLong(item.getStart_date_time()) < 0
                            && Long.parseLong(item.getEnd_date_time()) > 0
                            && !item.getKey().equals("eb")) {
                        loNavDrawerModelList.add(new NavDrawerModel(item.getPrint(), item.getKey(), "search", item.getProcess_idn(), R.drawable.ic_pbb));
                        loNavDrawerModelList.add(new NavDrawerModel("My " + item.getPrint(), item.getKey(), "list", item.getProcess_idn(), R.drawable.ic_pbb));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        loNavDrawerModelList.add(new NavDrawerModel("Track List".toUpperCase(), "track_list", "", -1, R.drawable.ic_nav_track_list));
        loNavDrawerModelList.add(new NavDrawerModel("Cart List".toUpperCase(), "cart_list", "", -1, R.drawable.ic_nav_cart_list));
        // The online label differs from the offline "Purchase Account", but both use the
        // purchase_account key and open the same fragment.
        loNavDrawerModelList.add(new NavDrawerModel("Pending Shipment".toUpperCase(), "purchase_account", "", -1, R.drawable.ic_nav_purchase_account));
        loNavDrawerModelList.add(new NavDrawerModel("PARCEL GOOD".toUpperCase(), "parcel_good", "", -1, R.drawable.ic_nav_parcel_good));
        loNavDrawerModelList.add(new NavDrawerModel("Member Loyalty System".toUpperCase(), "kapu_loyalty", "", -1, R.drawable.ic_loyalty));
        // Terms and conditions appear only in the online drawer.
        loNavDrawerModelList.add(new NavDrawerModel("Terms and conditions".toUpperCase(), "TERMS", "", -1, R.drawable.ic_nav_terms_condition));

        loNavDrawerModelList.add(new NavDrawerModel("Logout".toUpperCase(), "logout", "", -1, R.drawable.ic_logout));


        NavDrawerAdapter loNavDrawerAdapter = new NavDrawerAdapter(this, loNavDrawerModelList, this);
        UserLandingActivity.this.navigationListView.setLayoutManager(new LinearLayoutManager(this));
        UserLandingActivity.this.navigationListView.setAdapter(loNavDrawerAdapter);


        // The panel refresh is repeated here because this runs after the asynchronous dashboard
        // response, not during init.
        if (showOfflineData.equalsIgnoreCase("y")) {
            tv_last_sync.setText("Last Sync On: " + preferences.getLastSyncDate());
            tv_total_offline.setText("Total Offline PCs: " + realmResults.size());
            updateTransactionCount();
        } else {
            tv_last_sync.setText("Last Sync On: Not Yet");
            tv_total_offline.setText("Total Offline PCs: 0");
            tv_total_trans.setText("Total Pending Transactions: 0");
        }
    }

    /**
     * Re-queries the stones so the panel reflects downloads or deletions made while another screen
     * was in front; realmResults is replaced by the new query.
     */
    @Override
    protected void onResume() {
        super.onResume();
        realmResults = realm.where(DiamondModel.class).findAll();
        if (realmResults != null && realmResults.size() > 0) {
            showOfflineData = "y";
        }
        if (showOfflineData.equalsIgnoreCase("y")) {
            tv_last_sync.setText("Last Sync On: " + preferences.getLastSyncDate());
            tv_total_offline.setText("Total Offline PCs: " + realmResults.size());
            updateTransactionCount();
        } else {
            tv_last_sync.setText("Last Sync On: Not Yet");
            tv_total_offline.setText("Total Offline PCs: 0");
            tv_total_trans.setText("Total Pending Transactions: 0");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the drawer, runs the switch on the entry's key, then runs the filter handling.
     * Dynamic entries carry server keys, so if such a key ever equals a switch case, both the case
     * and the filter branch run, and two fragment replaces are committed.
     */
    @Override
    public void navOnItemClick(int position, NavDrawerModel data) {
        closeDrawer();
        System.out.println("dashboard clicked "+data.getKey());
        RealmResults<StatusListModel> results;
        switch (data.getKey()) {
            case "dashboard":
                setFragment(new DashboardFragmentNew(), "");
                break;
            case "search":
                // Before a fresh search, every status row is selected and the search data reset;
                // DiamondSearchFragment gets true here and false from the filter branch below.
                Globals.makeAllSelected(realm);
                resetData();
                setFragment(DiamondSearchFragment.newInstance(true), "");
                break;
            case "kapu_loyalty":
                setFragment(new KapuLoyaltySystemFragment(), "");
                break;
            case "My E-Bid":
                setFragment(new BidFragment(), "");
                break;
            case "My REQUEST":
                setFragment(new BidFragment(), "");
                break;
            case "Recommended":
                // "Recommended" and "change_password" are matched but do nothing.
                break;

            case "track_list":
                setFragment(new ViewTrackListFragment(), "");
                break;

            case "cart_list":
                setFragment(new ViewCartFragment(), "");
                break;


            case "purchase_account":
                setFragment(new PurchaseAccountFragment(), "");
                break;

            case "parcel_good":
                setFragment(new ParcelGoodFragment(), "");
                break;

            case "TERMS":
                setFragment(new TermsConditionFragment(), "");
                break;

            case "change_password":
                break;
            case "logout":
                doLogoutRequest();
                break;
        }
        // A "search" entry selects only the StatusListModel whose key equals the entry's key and
        // clears the rest in one transaction. With status keys "a" and "b" and an entry key "b",
        // "a" becomes false and "b" true. A "list" entry opens BidFragment with the entry's
        // process id and key.
        if (!TextUtils.isEmpty(data.getFilter())) {
            if (data.getFilter().equals("search")) {
                results = realm.where(StatusListModel.class).findAll();
                realm.beginTransaction();
                for (StatusListModel item : results) {
                    if (item.getKey().equals(data.getKey())) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    realm.copyToRealmOrUpdate(item);
                }
                realm.commitTransaction();
                resetData();
                setFragment(DiamondSearchFragment.newInstance(false), "");
            } else if (data.getFilter().equals("list")) {
                setFragment(BidFragment.newInstance(data.getProcess_idn(), data.getKey(), true), "");
            }
        }
    }

    private void resetData() {
        Globals.resetData(realm);
    }

    /**
     * Returns silently when offline. The request is built from the stored user's terms, exchange
     * rate and buyer id. A SUCCESS response saves the exchange rate, is parsed whole by Gson, and
     * builds the drawer. Any other status only shows a toast and leaves the drawer unset. A null
     * body or network failure builds the drawer with the fixed entries only.
     */
    private void doGetDashboardMenu() {
        if (!Globals.internetCheck(this)) {
            return;
        }
        GetRetrofit getRetrofit = new GetRetrofit();
        Retrofit retrofit = getRetrofit.getRetrofit(this);
        ApiCall apiCall = retrofit.create(ApiCall.class);
        UserModel users = new Preferences(this).getUserData();
        DashboardRequestModel request = new DashboardRequestModel();
        request.setFormNme("");
        request.setBuyer_terms_idn(users.result.userdtl.buyerTermsIdn);
        request.setExh_rte(users.result.userdtl.xrte);
        request.setBuyerIdn(users.result.userdtl.byridn);
        List<String> status = new ArrayList<>();
        for (UserModel.Statuslist statuslist : users.result.statuslist) {
            status.add(statuslist.key);
        }
        Call<JsonObject> getDashboardRequestCall = apiCall.
                getRequest(users.result.clientkey, "loadFromMobile",
                        "application/json", "YOUR_API_SECRET",
                        users.result.logid, "android",
                        getString(R.string.dashboard),
                        GetRequestParam.getDashboardRequestJsonObject(request));

        getDashboardRequestCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    JSONObject responseObject;
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        // The raw response is logged at error level on every call.
                        Log.e(TAG, response.body().toString());
                        responseObject = new JSONObject(response.body().toString());
                        if (responseObject.getString(Constants.STATUS).equalsIgnoreCase("SUCCESS")) {
                            globals.saveExchRateFromResponse(responseObject);
                            DashboardResponseModel data = gson.fromJson(responseObject.toString(), DashboardResponseModel.class);
                            setNavigationView(data);
                        } else {
                            Toast.makeText(UserLandingActivity.this,
                                    responseObject.getString(Constants.MESSAGE),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        globals.showUnexpectedErrorToast(UserLandingActivity.this);
                        setNavigationView(new DashboardResponseModel());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(UserLandingActivity.this);
                setNavigationView(new DashboardResponseModel());
            }
        });
    }

    /**
     * The only method that adds back-stack entries; they are unnamed, and onBackPressed pops them
     * one at a time before its dashboard logic applies.
     */
    public void addFragmentOnTop(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.mainFrame, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.logo_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button refreshes the sync panel and consumes the event. Any other item returns
     * false without calling super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            realmResults = realm.where(DiamondModel.class).findAll();
            if (realmResults != null && realmResults.size() > 0) {
                showOfflineData = "y";
            }
            if (showOfflineData.equalsIgnoreCase("y")) {
                tv_last_sync.setText("Last Sync On: " + preferences.getLastSyncDate());
                tv_total_offline.setText("Total Offline PCs: " + realmResults.size());
                updateTransactionCount();
            } else {
                tv_last_sync.setText("Last Sync On: Not Yet");
                tv_total_offline.setText("Total Offline PCs: 0");
                tv_total_trans.setText("Total Pending Transactions: 0");
            }

            return true;
        }
        return false;
    }

    /**
     * Each option appears only when it can act: download only while connected, delete only when
     * offline stones exist, and sync only when the last computed pending count is above zero.
     * Cancel is always shown. Exceptions are printed, and the dialog is then not shown.
     */
    private void showDownloadDialog() {
        try {
            dialog_download = new Dialog(UserLandingActivity.this);
            dialog_download.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_download.setContentView(R.layout.dialog_download_dashboard);
            dialog_download.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_download = (TextView) dialog_download.findViewById(R.id.tv_download);
            tv_delete_diamonds = (TextView) dialog_download.findViewById(R.id.tv_delete_diamonds);
            tv_sync_offline = (TextView) dialog_download.findViewById(R.id.tv_sync_offline);
            tv_cancel = (TextView) dialog_download.findViewById(R.id.tv_cancel);
            RealmResults<DiamondModel> diamondModelList = realm.where(DiamondModel.class).findAll();
            if (Globals.isConnected(UserLandingActivity.this)) {
                tv_download.setVisibility(View.VISIBLE);
            } else {
                tv_download.setVisibility(View.GONE);
            }
            if (diamondModelList != null && diamondModelList.size() > 0) {
                tv_delete_diamonds.setVisibility(View.VISIBLE);
            } else {
                tv_delete_diamonds.setVisibility(View.GONE);
            }
            if (pending_transaction_count > 0) {
                tv_sync_offline.setVisibility(View.VISIBLE);
            } else {
                tv_sync_offline.setVisibility(View.GONE);
            }
            // Download Button
            tv_download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check guards against the field having been reset before the click
                    // arrives.
                    if (dialog_download != null) {
                        dialog_download.dismiss();
                        Globals.makeAllSelected(realm);
                        resetData();
                        setFragment(DiamondSearchFragment.newInstance(true), "");
                    }
                }
            });
            tv_delete_diamonds.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog_download != null) {
                        dialog_download.dismiss();
                        // Each list's flagged rows, and then every stone, are removed in separate
                        // transactions, so a failure part way leaves the earlier deletions
                        // committed.
                        realm.beginTransaction();
                        RealmResults<CartListModel> results2 = realm.where(CartListModel.class).equalTo(Constants.ISCART, true).findAll();
                        results2.deleteAllFromRealm();
                        realm.commitTransaction();

                        realm.beginTransaction();
                        RealmResults<TrackListModel> results3 = realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true).findAll();
                        results3.deleteAllFromRealm();
                        realm.commitTransaction();

                        realm.beginTransaction();
                        RealmResults<HoldListModel> results_hold = realm.where(HoldListModel.class).equalTo(Constants.ISHOLD, true).findAll();
                        results_hold.deleteAllFromRealm();
                        realm.commitTransaction();

                        realm.beginTransaction();
                        RealmResults<ViewRequestListModel> results_view = realm.where(ViewRequestListModel.class).equalTo(Constants.IS_VIEW_REQUEST, true).findAll();
                        results_view.deleteAllFromRealm();
                        realm.commitTransaction();

                        realm.beginTransaction();
                        RealmResults<BuyListModel> resultBuy = realm.where(BuyListModel.class).equalTo(Constants.ISBUY, true).findAll();
                        resultBuy.deleteAllFromRealm();
                        realm.commitTransaction();

                        realm.beginTransaction();
                        RealmResults<DiamondModel> results = realm.where(DiamondModel.class).findAll();
                        results.deleteAllFromRealm();
                        realm.commitTransaction();

                        ContextWrapper cw = new ContextWrapper(UserLandingActivity.this);
                        // private directory holding the downloaded images
                        File directory = cw.getDir("Images", Context.MODE_PRIVATE);

                        // After the stored images are removed, the panel is updated directly. The
                        // last-sync text is left as it was and showOfflineData stays "y".
                        BaseApplication.getInstance().deleteRecursive(directory);
                        tv_total_offline.setText("Total Offline PCs: 0");
                        pending_transaction_count = 0;
                        tv_total_trans.setText("Total Pending Transactions: " + pending_transaction_count);
                    }
                }
            });

            tv_sync_offline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog_download != null) {
                        dialog_download.dismiss();
                        displaySyncConfirmationDialog();
                    }
                }
            });

            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog_download != null) {
                        dialog_download.dismiss();
                    }
                }
            });

            dialog_download.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering before super.onDestroy stops broadcasts from reaching a screen that is being
     * torn down.
     */
    @Override
    protected void onDestroy() {
        unregisterNetworkChangeReceiver();
        if (context == this) {
            context = null;
        }
        super.onDestroy();

    }

    private void registerNetworkChangeReceiver() {
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once;
            // the receiver screens that delivery out with isInitialStickyBroadcast.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(networkChangeReceiver, filter);
        }
    }

    private void unregisterNetworkChangeReceiver() {
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        // Cleared even when nothing was registered, so a later register call always creates a
        // fresh receiver.
        networkChangeReceiver = null;
    }


    /**
     * An inner non-static class so it can use the activity's window, views and sync dialog
     * directly.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("NetworkChangeReceiver", "Network Changed");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The initial sticky broadcast is skipped for the sync prompt only, so the prompt
                // appears when connectivity returns rather than at every start, while the banner
                // below still updates.
                if (!isInitialStickyBroadcast()) {
                    if (Globals.isConnected(context)) {
                        displaySyncConfirmationDialog();
                    }
                }
                // The banner is looked up on every broadcast because it is not one of the
                // ButterKnife-bound fields. Online hides it and leaves fullscreen; offline shows
                // it and goes fullscreen.
                TextView viewById = (TextView) findViewById(R.id.tv_offline_mode);
                if (Globals.isConnected(context)) {
                    viewById.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    viewById.setVisibility(View.VISIBLE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Public so other screens can refresh the panel after a download. It does nothing before the
     * first instance exists, and any exception is printed and swallowed.
     */
    public void updateLastSyncDate() {
        try {
            if (getInstance() != null) {
                realmResults = realm.where(DiamondModel.class).findAll();
                if (realmResults != null && realmResults.size() > 0) {
                    showOfflineData = "y";
                }
                if (showOfflineData.equalsIgnoreCase("y")) {
                    tv_last_sync.setText("Last Sync On: " + preferences.getLastSyncDate());
                    tv_total_offline.setText("Total Offline PCs: " + realmResults.size());
                    updateTransactionCount();
                } else {
                    tv_last_sync.setText("Last Sync On: Not Yet");
                    tv_total_offline.setText("Total Offline PCs: 0");
                    tv_total_trans.setText("Total Pending Transactions: 0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the prompt only if at least one pending count is non-zero. Every count, including the
     * buy count, uses its flag. Nothing is shown when all the counts are zero.
     */
    public void displaySyncConfirmationDialog() {

        final long cartCount = realm.where(CartListModel.class).equalTo(Constants.ISCART, true).count();
        final long trackListCount = realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true).count();
        final long holdListCount = realm.where(HoldListModel.class).equalTo(Constants.ISHOLD, true).count();
        final long viewRequestListCount = realm.where(ViewRequestListModel.class).equalTo(Constants.IS_VIEW_REQUEST, true).count();
        final long buyListCount = realm.where(BuyListModel.class).equalTo(Constants.ISBUY, true).count();

        if (cartCount != 0 || trackListCount != 0 || holdListCount != 0 || viewRequestListCount != 0 || buyListCount != 0) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("Stone Exchange");
            builder.setMessage("Would you like sync your offline transaction?");

            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Requests go out in the order track, cart, hold, view request, buy.
                            // Each request body, including infoModel.processIdn, is built
                            // synchronously before the next loadTransactionInfo overwrites the
                            // field. Responses are asynchronous and can arrive in any order.
                            if (trackListCount > 0) {
                                loadTransactionInfo(Constants.TYPE_TRACK_LIST);
                                doAddToCartCall(Constants.TYPE_TRACK_LIST);
                            }
                            if (cartCount > 0) {
                                loadTransactionInfo(Constants.TYPE_CART_LIST);
                                doAddToCartCall(Constants.TYPE_CART_LIST);
                            }
                            if (holdListCount > 0) {
                                loadTransactionInfo(Constants.TYPE_HOLD_LIST);
                                doAddToCartCall(Constants.TYPE_HOLD_LIST);
                            }
                            if (viewRequestListCount > 0) {
                                loadTransactionInfo(Constants.TYPE_VIEW_REQUEST_LIST);
                                doAddToCartCall(Constants.TYPE_VIEW_REQUEST_LIST);
                            }
                            if (buyListCount > 0) {
                                loadTransactionInfo(Constants.TYPE_BUY_LIST);
                                doReQuestForPlaceOrder(Constants.TYPE_BUY_LIST);
                            }
                            dialog.cancel();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Returns silently when offline, without any toast. The body combines infoModel.processIdn,
     * the user's ids and terms, and the rows from dataTrnsDTLLIst, so infoModel must already be
     * set or this throws. The indicator starts before enqueue and is stopped in both callbacks.
     */
    private void doAddToCartCall(final String type) {
        if (!Globals.internetCheck(this)) {
            return;
        }
        GetRetrofit getRetrofit = new GetRetrofit();
        Retrofit retrofit = getRetrofit.getRetrofit(this);
        ApiCall apiCall = retrofit.create(ApiCall.class);
        Call<JsonObject> cartCall = apiCall.
                getRequest(userModel.result.clientkey, "issuePackets",
                        "application/json", "YOUR_API_SECRET",
                        userModel.result.logid, "android",
                        getString(R.string.marketing_transaction_web_url),
                        GetRequestParam.getAddBidParams(infoModel.processIdn,
                                userModel.result.userdtl.empidn ,
                                userModel.result.userdtl.byridn,
                                userModel.result.userdtl.buyerTermsIdn,
                                dataTrnsDTLLIst(type)));
        globals.startIndicator(indicatorView, lyIndicator, this);
        cartCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, UserLandingActivity.this);
                if (response.body() != null) {
                    try {
                        JSONObject responseObject;
                        if (response.body() != null) {
                            responseObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", responseObject.toString());
                            // On SUCCESS the flagged rows of the synced model are deleted in one
                            // transaction, and the panel count is refreshed.
                            // The buy type has no branch here because it is synced through
                            // doReQuestForPlaceOrder.
                            if (responseObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(responseObject);
                                Gson gson = new Gson();
                                DataModel cartList = gson.fromJson(responseObject.toString(), DataModel.class);
                                realm.beginTransaction();
                                if (type.equals(Constants.TYPE_CART_LIST)) {
                                    realm.where(CartListModel.class).equalTo(Constants.ISCART, true).findAll().deleteAllFromRealm();
                                } else if (type.equals(Constants.TYPE_TRACK_LIST)) {
                                    realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true).findAll().deleteAllFromRealm();
                                } else if (type.equals(Constants.TYPE_HOLD_LIST)) {
                                    realm.where(HoldListModel.class).equalTo(Constants.ISHOLD, true).findAll().deleteAllFromRealm();
                                } else if (type.equals(Constants.TYPE_VIEW_REQUEST_LIST)) {
                                    realm.where(ViewRequestListModel.class).equalTo(Constants.IS_VIEW_REQUEST, true).findAll().deleteAllFromRealm();
                                }
                                realm.commitTransaction();
                                reloadTransactionCount();

                            } else {
                                Toast.makeText(UserLandingActivity.this, responseObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(UserLandingActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(UserLandingActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, UserLandingActivity.this);
            }
        });
    }

    /**
     * Same preconditions as doAddToCartCall, with infoModel loaded for the buy list type. SUCCESS
     * deletes the flagged buy rows, refreshes the count and shows the server message. FAIL opens
     * ReviewCartFragment with the message. Any other status gives the generic toast, and parsing
     * errors are printed only.
     */
    private void doReQuestForPlaceOrder(String type) {
        if (!Globals.internetCheck(this)) {
            return;
        }
        GetRetrofit getRetrofit = new GetRetrofit();
        Retrofit retrofit = getRetrofit.getRetrofit(this);
        ApiCall apiCall = retrofit.create(ApiCall.class);
        Call<JsonObject> placeOrederCall = apiCall.getRequest(userModel.result.clientkey,
                "purchaseOffline",
                "application/json",
                "YOUR_API_SECRET",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getPlaceOrderParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        dataTrnsDTLLIst(type)));
        globals.startIndicator(indicatorView, lyIndicator, UserLandingActivity.this);
        placeOrederCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, UserLandingActivity.this);
                if (response.body() != null) {
                    try {
                        JSONObject responseObject;
                        responseObject = new JSONObject(response.body().toString());
                        Gson gson = new Gson();
                        // The body is parsed twice: into a JSONObject for
                        // saveExchRateFromResponse, and by Gson for the status and message checks.
                        OfflinePurchaseModel data = gson.fromJson(response.body().toString(), OfflinePurchaseModel.class);
                        if (data.status.equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(responseObject);
                            realm.beginTransaction();
                            RealmResults<BuyListModel> resultBuy = realm.where(BuyListModel.class).equalTo(Constants.ISBUY, true).findAll();
                            resultBuy.deleteAllFromRealm();
                            realm.commitTransaction();
                            reloadTransactionCount();
                            Toast.makeText(UserLandingActivity.this, data.message, Toast.LENGTH_LONG).show();
                        } else if (data.status.equals("FAIL")) {
                            setFragment(new ReviewCartFragment(), "");
                            Toast.makeText(UserLandingActivity.this, data.message, Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(UserLandingActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(UserLandingActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, UserLandingActivity.this);
            }
        });

    }

    /**
     * The stored transaction map is a JSON object keyed by list type. If the JSON is bad or the
     * key is missing, the exception is printed and infoModel keeps its previous value, so a
     * following request would use the last type's process id.
     */
    private void loadTransactionInfo(String type) {
        JSONObject infoModelObject = null;
        try {
            JSONObject jsonObject = new JSONObject(preferences.getTransactionMap());
            infoModelObject = jsonObject.getJSONObject(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (infoModelObject != null) {
            Gson gson = new Gson();
            infoModel = gson.fromJson(infoModelObject.toString(), TransactionInfoModel.class);
        }
    }

    // Builds the transaction detail rows from the stored offline list of the given type
    private JsonArray dataTrnsDTLLIst(String type) {
        JsonArray jsonArray = new JsonArray();
        // Each flagged row becomes one object: the user's exchange rate, quantity "1", the row's
        // weight, benchmark rate and quot, empty requested rate and discount, and the stock id and
        // status. Three flagged cart rows give an array of three objects. An unknown type or no
        // flagged rows gives an empty array.
        if (type.equals(Constants.TYPE_CART_LIST)) {
            RealmResults<CartListModel> results = realm.where(CartListModel.class)
                    .equalTo(Constants.ISCART, true).findAll();
            if (!results.isEmpty()) {
                String[] stockIdn = new String[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    stockIdn[i] = results.get(i).getStockIdn();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(Constants.QUOT_EXH_RTE, userModel.result.userdtl.xrte);
                    jsonObject.addProperty(Constants.QTY, "1");
                    jsonObject.addProperty(Constants.WEIGHT, results.get(i).getCrtwt());
                    jsonObject.addProperty(Constants.RTE, results.get(i).getBenchmarkRte());
                    jsonObject.addProperty(Constants.QUOT, results.get(i).getQuot());
                    jsonObject.addProperty(Constants.REQ_RTE, "");
                    jsonObject.addProperty(Constants.REQ_DIS, "");
                    jsonObject.addProperty(Constants.STOCK_IDN, results.get(i).getStockIdn());
                    jsonObject.addProperty(Constants.STOCK_STATUS, results.get(i).getStockStatus());
                    jsonArray.add(jsonObject);
                }
            }
        } else if (type.equals(Constants.TYPE_TRACK_LIST)) {
            // Same row shape as the cart branch; only the model class and the flag field differ,
            // here and in the next three branches.
            RealmResults<TrackListModel> results = realm.where(TrackListModel.class)
                    .equalTo(Constants.ISTRACK, true).findAll();
            if (!results.isEmpty()) {
                String[] stockIdn = new String[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    stockIdn[i] = results.get(i).getStockIdn();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(Constants.QUOT_EXH_RTE, userModel.result.userdtl.xrte);
                    jsonObject.addProperty(Constants.QTY, "1");
                    jsonObject.addProperty(Constants.WEIGHT, results.get(i).getCrtwt());
                    jsonObject.addProperty(Constants.RTE, results.get(i).getBenchmarkRte());
                    jsonObject.addProperty(Constants.QUOT, results.get(i).getQuot());
                    jsonObject.addProperty(Constants.REQ_RTE, "");
                    jsonObject.addProperty(Constants.REQ_DIS, "");
                    jsonObject.addProperty(Constants.STOCK_IDN, results.get(i).getStockIdn());
                    jsonObject.addProperty(Constants.STOCK_STATUS, results.get(i).getStockStatus());
                    jsonArray.add(jsonObject);
                }
            }
        } else if (type.equals(Constants.TYPE_HOLD_LIST)) {
            RealmResults<HoldListModel> results = realm.where(HoldListModel.class)
                    .equalTo(Constants.ISHOLD, true).findAll();
            if (!results.isEmpty()) {
                String[] stockIdn = new String[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    stockIdn[i] = results.get(i).getStockIdn();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(Constants.QUOT_EXH_RTE, userModel.result.userdtl.xrte);
                    jsonObject.addProperty(Constants.QTY, "1");
                    jsonObject.addProperty(Constants.WEIGHT, results.get(i).getCrtwt());
                    jsonObject.addProperty(Constants.RTE, results.get(i).getBenchmarkRte());
                    jsonObject.addProperty(Constants.QUOT, results.get(i).getQuot());
                    jsonObject.addProperty(Constants.REQ_RTE, "");
                    jsonObject.addProperty(Constants.REQ_DIS, "");
                    jsonObject.addProperty(Constants.STOCK_IDN, results.get(i).getStockIdn());
                    jsonObject.addProperty(Constants.STOCK_STATUS, results.get(i).getStockStatus());
                    jsonArray.add(jsonObject);
                }
            }
        } else if (type.equals(Constants.TYPE_VIEW_REQUEST_LIST)) {
            RealmResults<ViewRequestListModel> results = realm.where(ViewRequestListModel.class)
                    .equalTo(Constants.IS_VIEW_REQUEST, true).findAll();
            if (!results.isEmpty()) {
                String[] stockIdn = new String[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    stockIdn[i] = results.get(i).getStockIdn();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(Constants.QUOT_EXH_RTE, userModel.result.userdtl.xrte);
                    jsonObject.addProperty(Constants.QTY, "1");
                    jsonObject.addProperty(Constants.WEIGHT, results.get(i).getCrtwt());
                    jsonObject.addProperty(Constants.RTE, results.get(i).getBenchmarkRte());
                    jsonObject.addProperty(Constants.QUOT, results.get(i).getQuot());
                    jsonObject.addProperty(Constants.REQ_RTE, "");
                    jsonObject.addProperty(Constants.REQ_DIS, "");
                    jsonObject.addProperty(Constants.STOCK_IDN, results.get(i).getStockIdn());
                    jsonObject.addProperty(Constants.STOCK_STATUS, results.get(i).getStockStatus());
                    jsonArray.add(jsonObject);
                }
            }
        } else if (type.equals(Constants.TYPE_BUY_LIST)) {
            // Buy rows are selected by ISBUY here, as in displaySyncConfirmationDialog's count.
            RealmResults<BuyListModel> results = realm.where(BuyListModel.class)
                    .equalTo(Constants.ISBUY, true).findAll();
            if (!results.isEmpty()) {
                String[] stockIdn = new String[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    stockIdn[i] = results.get(i).getStockIdn();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(Constants.QUOT_EXH_RTE, userModel.result.userdtl.xrte);
                    jsonObject.addProperty(Constants.QTY, "1");
                    jsonObject.addProperty(Constants.WEIGHT, results.get(i).getCrtwt());
                    jsonObject.addProperty(Constants.RTE, results.get(i).getBenchmarkRte());
                    jsonObject.addProperty(Constants.QUOT, results.get(i).getQuot());
                    jsonObject.addProperty(Constants.REQ_RTE, "");
                    jsonObject.addProperty(Constants.REQ_DIS, "");
                    jsonObject.addProperty(Constants.STOCK_IDN, results.get(i).getStockIdn());
                    jsonObject.addProperty(Constants.STOCK_STATUS, results.get(i).getStockStatus());
                    jsonArray.add(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    /**
     * ButterKnife wires this to the sync row; the switch has only that one id.
     */
    @OnClick(R.id.ll_sync)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sync:
                showDownloadDialog();
                break;
        }
    }

    /**
     * Lets code without an activity reference refresh the panel, as the sync callbacks here do; it
     * does nothing before the first instance exists.
     */
    public static void reloadTransactionCount() {
        if (getInstance() != null) {
            getInstance().updateTransactionCount();
        }
    }

    /**
     * Needs realm opened and tv_total_trans bound, so it is only valid after onCreate. Counts the
     * flagged rows of the five models and sums them: 2 cart, 1 track, 0 hold, 0 view request and 3
     * buy rows give 6, shown as "Total Pending Transactions: 6". The long sum is cast to int.
     */
    public void updateTransactionCount() {
        final long cartCount = realm.where(CartListModel.class).equalTo(Constants.ISCART, true).count();
        final long trackListCount = realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true).count();
        final long holdListCount = realm.where(HoldListModel.class).equalTo(Constants.ISHOLD, true).count();
        final long viewRequestListCount = realm.where(ViewRequestListModel.class).equalTo(Constants.IS_VIEW_REQUEST, true).count();
        final long buyListCount = realm.where(BuyListModel.class).equalTo(Constants.ISBUY, true).count();

        pending_transaction_count = (int) (cartCount + trackListCount + holdListCount + viewRequestListCount + buyListCount);
        tv_total_trans.setText("Total Pending Transactions: " + pending_transaction_count);
    }

}
