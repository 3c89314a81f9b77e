/*
 * Robolectric tests that drive the signed-in landing screen against a backend server started for
 * each test. Each test signs in through AppHost, acts on views found by id or shown text, and then
 * checks screen dumps, the current fragment, toasts, started activities and rows in the default
 * Realm. The private helpers at the end share that Realm. Stones come from download, keep writes
 * offline list rows for them, and stocks and selectedStatuses read rows back. The order matters:
 * download must run before keep, and a sync dialog tap or a network return must come before
 * confirmSync answers the prompt.
 */
package com.example.student.kapugems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.LoginActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.fragments.BidFragment;
import com.example.student.kapugems.fragments.DashboardFragmentNew;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.fragments.KapuLoyaltySystemFragment;
import com.example.student.kapugems.fragments.NewArrivalsFragment;
import com.example.student.kapugems.fragments.ParcelGoodFragment;
import com.example.student.kapugems.fragments.PurchaseAccountFragment;
import com.example.student.kapugems.fragments.RecommendedFragment;
import com.example.student.kapugems.fragments.ReviewCartFragment;
import com.example.student.kapugems.fragments.SearchResultDetailsFragment;
import com.example.student.kapugems.fragments.SearchResultFragment;
import com.example.student.kapugems.fragments.TermsConditionFragment;
import com.example.student.kapugems.fragments.ViewCartFragment;
import com.example.student.kapugems.fragments.ViewTrackListFragment;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.HoldListModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.TrackListModel;
import com.example.student.kapugems.model.ViewRequestListModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;
import io.realm.RealmObject;

import static com.example.student.kapugems.AppHost.fragment;
import static com.example.student.kapugems.AppHost.openDrawer;
import static com.example.student.kapugems.AppHost.openTile;
import static com.example.student.kapugems.AppHost.row;
import static com.example.student.kapugems.AppHost.setOnline;
import static com.example.student.kapugems.AppHost.text;
import static com.example.student.kapugems.AppHost.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J8 to J15: the landing screen's drawer, dashboard, quick search, sync panel and pages. */
@RunWith(RobolectricTestRunner.class)
public class LandingJobsTest {
    /**
     * Server for the current test, which tests also use to set bid windows and change prices
     * before or during a flow.
     */
    private BackendServer backend;

    /**
     * Runs before every test, so each test talks to the server that AppHost.startBackend returns
     * rather than one left from an earlier test.
     */
    @Before
    public void startBackend() {
        backend = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        AppHost.stop(backend);
    }

    @Test
    public void drawerShowsTheBuyerAndItsEntriesOpenTheirScreens() {
        Activity landing = AppHost.signIn();
        openDrawer(landing);
        String shown = AppHost.screen(landing);
        // The drawer header repeats the buyer's name, loyalty level and the amount still needed,
        // in the screen dump's newline and two-space indented layout.
        assertTrue(shown, shown.contains("Hi, Demo Buyer\n  BRONZE\n  25000.00 more to avail"));
        assertEquals(Arrays.asList("DASHBOARD", "SEARCH", "MY E-BID", "PBB", "My PBB", "TRACK LIST", "CART LIST",
                "PENDING SHIPMENT", "PARCEL GOOD", "MEMBER LOYALTY SYSTEM", "TERMS AND CONDITIONS", "LOGOUT"), drawer(landing));

        // Entries paired with the fragment each should open, read two at a time. DASHBOARD is last
        // so the loop ends back on the dashboard.
        Object[] opens = {"SEARCH", DiamondSearchFragment.class, "MY E-BID", BidFragment.class, "TRACK LIST", ViewTrackListFragment.class,
                "CART LIST", ViewCartFragment.class, "PENDING SHIPMENT", PurchaseAccountFragment.class, "PARCEL GOOD", ParcelGoodFragment.class,
                "MEMBER LOYALTY SYSTEM", KapuLoyaltySystemFragment.class, "TERMS AND CONDITIONS", TermsConditionFragment.class,
                "DASHBOARD", DashboardFragmentNew.class};
        // With i at 0 the loop taps SEARCH and expects DiamondSearchFragment. The label is the
        // failure message, so a wrong screen names its entry.
        for (int i = 0; i < opens.length; i += 2) {
            AppHost.drawer(landing, (String) opens[i]);
            assertEquals((String) opens[i], opens[i + 1], fragment(landing).getClass());
        }
        // PBB opens the same search screen as SEARCH, but it leaves only the status row keyed pbb
        // selected in Realm.
        AppHost.drawer(landing, "PBB");
        assertTrue(fragment(landing) instanceof DiamondSearchFragment);
        assertEquals("[pbb]", selectedStatuses());
        // My PBB is checked through the screen dump, whose first lines are the activity name and
        // the My PBB title.
        AppHost.drawer(landing, "My PBB");
        assertTrue(AppHost.screen(landing).startsWith("UserLandingActivity\n  My PBB\n"));

        // LOGOUT is checked by the next started activity, not by a fragment.
        AppHost.drawer(landing, "LOGOUT");
        assertTrue(AppHost.next(landing) instanceof LoginActivity);
    }

    @Test
    public void offlineTheAppStartsWithTheOfflineDrawer() {
        // Signing in online first stores the session. The app then goes offline and is reopened at
        // login, which forwards straight to the landing screen.
        AppHost.signIn();
        setOnline(false);
        Activity landing = AppHost.next(AppHost.openLogin());

        assertTrue(landing instanceof UserLandingActivity);
        // The offline drawer is a different set of nine entries: no PBB entries, no terms, and
        // PURCHASE ACCOUNT where the online drawer has PENDING SHIPMENT.
        assertEquals(Arrays.asList("DASHBOARD", "SEARCH", "MEMBER LOYALTY SYSTEM", "MY E-BID", "TRACK LIST", "CART LIST",
                "PURCHASE ACCOUNT", "PARCEL GOOD", "LOGOUT"), drawer(landing));
        AppHost.drawer(landing, "PURCHASE ACCOUNT");
        assertTrue(fragment(landing) instanceof PurchaseAccountFragment);
        // Offline, the purchase account screen still opens, but it shows this toast in place of
        // server data.
        assertEquals("Please connect your device to the internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardShowsSliderAndTilesAndItsTapsOpenTheirScreens() throws InterruptedException {
        Activity landing = AppHost.signIn();
        // The dashboard slider holds three pages.
        assertEquals(3, ((ViewPager) landing.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The slider's timer stops once the dashboard is left.
        long timers = timers();
        AppHost.drawer(landing, "TERMS AND CONDITIONS");
        // Exactly one Timer thread fewer after leaving. timers() sleeps first so the cancelled
        // thread has time to end.
        assertEquals(timers - 1, timers());
        AppHost.drawer(landing, "DASHBOARD");
        // The patterns are whole-string regexes. The last minute digit and the seconds may vary
        // while the test runs, and an empty pattern means the tile shows no timer.
        assertTile(landing, "E-Bid", "5", "End: 01D 23H 5\\dM \\d\\dS ");
        assertTile(landing, "PBB", "4", "End: 00D 23H 5\\dM \\d\\dS ");
        assertTile(landing, "Cart", "0", "");
        assertTile(landing, "New Arrivals", "6", "");
        assertTile(landing, "Recommended", "4", "");

        // Tiles paired with the fragment each opens. Only the first pair, E-Bid, also checks that
        // the eb status alone is selected.
        Object[] opens = {"E-Bid", DiamondSearchFragment.class, "Cart", ViewCartFragment.class, "New Arrivals", NewArrivalsFragment.class,
                "Recommended", RecommendedFragment.class};
        for (int i = 0; i < opens.length; i += 2) {
            openTile(landing, (String) opens[i]);
            assertEquals((String) opens[i], opens[i + 1], fragment(landing).getClass());
            if (i == 0) assertEquals("[eb]", selectedStatuses());
            // Back returns to the dashboard, and settle lets that transaction finish so the next
            // tile can be found.
            landing.onBackPressed();
            AppHost.settle();
        }
        // Buttons and screens line up by index. btn_purchase_account leads to BidFragment, as the
        // assertion requires.
        int[] buttons = {R.id.btn_search, R.id.btnTrackList, R.id.btn_purchase_account};
        Class<?>[] screens = {DiamondSearchFragment.class, ViewTrackListFragment.class, BidFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            landing.findViewById(buttons[i]).performClick();
            AppHost.settle();
            assertEquals(screens[i], fragment(landing).getClass());
            landing.onBackPressed();
            AppHost.settle();
        }
    }

    @Test
    public void quickSearchCountsAndOpensTheResults() {
        Activity landing = AppHost.signIn();
        // A packet code search stays on the dashboard and only reports the count, here 30, with
        // the notice for counts over 20.
        quickSearch(landing, "1001194");
        assertEquals("Count : 30, Search Count is greater 20", count(landing));
        assertTrue(fragment(landing) instanceof DashboardFragmentNew);

        // The spinner lists statuses in a dialog. Position 2 is PBB, as the button label then
        // confirms, and it is passed as both position and id.
        landing.findViewById(R.id.btnOpenSpinner).performClick();
        ListView statuses = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        statuses.performItemClick(statuses.getAdapter().getView(2, null, statuses), 2, 2);
        assertEquals("PBB", text(landing, R.id.btnOpenSpinner));
        // With PBB chosen, a shape search opens the result list. It shows the PBB stone and leaves
        // out a stone that the filter excludes.
        quickSearch(landing, "Round");
        assertTrue(fragment(landing) instanceof SearchResultFragment);
        String shown = AppHost.screen(landing);
        assertTrue(shown, shown.contains("Round 2.50 H VS2") && !shown.contains("Round 0.30 F SI2"));
    }

    @Test
    public void syncPanelShowsOfflineDataAndItsDialogActs() {
        Activity landing = AppHost.signIn();
        // Right after sign-in nothing is stored: no sync date, no stones, no pending rows.
        assertPanel(landing, "Last Sync On: Not Yet", "Total Offline PCs: 0", "Total Pending Transactions: 0");
        Dialog dialog = syncDialog(landing);
        // With no offline data, the delete and sync options stay hidden.
        assertEquals("[Download Diamonds, Cancel]", options(dialog));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Eight Round stones are stored, and the panel's sync line must match the date that
        // Preferences saved.
        List<DiamondModel> stones = download(landing);
        assertEquals(8, stones.size());
        assertPanel(landing, "Last Sync On: " + new Preferences(landing).getLastSyncDate(),
                "Total Offline PCs: 8", "Total Pending Transactions: 0");
        // A single cart row counts as one pending transaction. The null arguments leave the other
        // two panel lines unchecked.
        keep(new CartListModel(), stones.get(0), "setCart");
        assertPanel(landing, null, null, "Total Pending Transactions: 1");

        dialog = syncDialog(landing);
        // Stored stones and a pending row make the delete and sync options visible.
        assertEquals("[Download Diamonds, Delete Offline Diamonds, Sync Offline Transactions, Cancel]", options(dialog));
        dialog.findViewById(R.id.tv_sync_offline).performClick();
        // After a confirmed sync the cart table is empty and nothing is pending.
        confirmSync();
        assertPanel(landing, null, null, "Total Pending Transactions: 0");
        assertEquals("[]", String.valueOf(stocks(CartListModel.class)));

        // Deleting empties both the panel count and the DiamondModel table.
        syncDialog(landing).findViewById(R.id.tv_delete_diamonds).performClick();
        assertPanel(landing, null, "Total Offline PCs: 0", null);
        assertEquals(0, Realm.getDefaultInstance().where(DiamondModel.class).count());
    }

    @Test
    public void offlineTransactionsAreSentWhenTheNetworkReturns() {
        Activity landing = AppHost.signIn();
        List<DiamondModel> stones = download(landing);
        // Losing the network puts an Offline Mode notice on screen.
        setOnline(false);
        assertTrue(AppHost.screen(landing).contains("Offline Mode"));
        // One row in each of the five offline lists, each on a different stone, makes five pending
        // transactions.
        keep(new TrackListModel(), stones.get(0), "setTrack");
        keep(new CartListModel(), stones.get(1), "setCart");
        keep(new HoldListModel(), stones.get(2), "setHold");
        keep(new ViewRequestListModel(), stones.get(3), "setViewRequest");
        keep(new BuyListModel(), stones.get(4), "setBuy");
        assertPanel(landing, null, null, "Total Pending Transactions: 5");

        // Here the sync prompt appears when the network returns, with no dialog tap, and
        // confirmSync answers it.
        setOnline(true);
        confirmSync();
        assertPanel(landing, null, null, "Total Pending Transactions: 0");
        assertFalse(AppHost.screen(landing).contains("Offline Mode"));
        // The synced rows reach the server: the cart tile counts 1, the track list shows stone 0
        // and pending shipment shows stone 4.
        AppHost.drawer(landing, "DASHBOARD");
        assertTile(landing, "Cart", "1", "");
        AppHost.drawer(landing, "TRACK LIST");
        assertTrue(AppHost.screen(landing).contains("ID: " + stones.get(0).getPktCode()));
        AppHost.drawer(landing, "PENDING SHIPMENT");
        assertTrue(AppHost.screen(landing).contains("ID: " + stones.get(4).getPktCode()));
    }

    @Test
    public void termsAndParcelGoodLoadTheirPages() {
        Activity landing = AppHost.signIn();
        AppHost.drawer(landing, "TERMS AND CONDITIONS");
        // Terms load their URL as is. Parcel good loads a URL that ends with url= followed by its
        // page, so its page is passed as a parameter.
        assertEquals(landing.getString(R.string.terms_condition_url), loadedUrl(landing, R.id.wv_terms));
        AppHost.drawer(landing, "PARCEL GOOD");
        assertTrue(loadedUrl(landing, R.id.wv_diamond).endsWith("url=" + landing.getString(R.string.parcel_good_url)));
    }

    @Test
    public void pendingShipmentListsPurchasesAndOpensDetailsVideoAndCertificate() {
        Activity landing = AppHost.signIn();
        AppHost.drawer(landing, "PENDING SHIPMENT");
        // Before any purchase the list shows its empty message.
        assertTrue(AppHost.screen(landing).contains("No record found"));
        // The purchase is made offline and then synced, so the server has a bought stone to list.
        DiamondModel stone = download(landing).get(0);
        keep(new BuyListModel(), stone, "setBuy");
        syncDialog(landing).findViewById(R.id.tv_sync_offline).performClick();
        confirmSync();

        AppHost.drawer(landing, "PENDING SHIPMENT");
        assertTrue(AppHost.screen(landing).contains("ID: " + stone.getPktCode()));
        // Each image on the first row starts a different activity. started() consumes one recorded
        // start per call, and the waits let 100 ms pass before the next tap.
        View row = row(landing.findViewById(R.id.rv_list), 0);
        row.findViewById(R.id.img_video).performClick();
        assertEquals(DiamondWebActivity.class.getName(), started());
        AppHost.wait(Duration.ofMillis(100));
        row.findViewById(R.id.img_gia).performClick();
        assertEquals(DiamondImageActivity.class.getName(), started());
        AppHost.wait(Duration.ofMillis(100));
        // The stone image does not start an activity. It swaps in the details fragment for that
        // packet.
        row.findViewById(R.id.img_diamond).performClick();
        AppHost.settle();
        assertTrue(fragment(landing) instanceof SearchResultDetailsFragment);
        assertTrue(AppHost.screen(landing).contains(stone.getPktCode()));
    }

    @Test
    public void memberLoyaltySystemShowsTheLoyaltyData() {
        Activity landing = AppHost.signIn();
        AppHost.drawer(landing, "MEMBER LOYALTY SYSTEM");
        String shown = AppHost.screen(landing);
        // Above BRONZE, each level shows its name, its category and a percentage line.
        assertTrue(shown, shown.contains("BRONZE\n  25000.00 more to avail the next loyalty level benefits"));
        for (String level : new String[]{"SILVER", "GOLD", "PLATINUM"})
            assertTrue(shown.contains(level + "\nCategory: " + level + "\nPercentage: "));
    }

    /** Rules of J8 and J9: a bid tile counts down to its start or end, and opens search and the drawer only while open. */
    @Test
    public void bidTilesFollowTheirTimeWindows() {
        // The pbb window opens later and eb's has closed. The expected start of 01H 30M, or 01H
        // 2xM once seconds pass, shows that 90 is in minutes.
        backend.bidWindow("pbb", 90, 600);
        backend.bidWindow("eb", -600, -1);
        Activity landing = AppHost.signIn();
        assertTile(landing, "PBB", "4", "Start:00D 01H (2\\dM \\d\\d|30M 00)S ");
        assertTile(landing, "E-Bid", "5", "");
        // While its window is not open, PBB is left out of the drawer as well.
        assertFalse(drawer(landing).contains("PBB"));

        // Tapping the menu buttons of these not-open tiles leaves the dashboard in place.
        tile(landing, "PBB").findViewById(R.id.btn_dashboard_menu).performClick();
        tile(landing, "E-Bid").findViewById(R.id.btn_dashboard_menu).performClick();
        AppHost.settle();
        assertTrue(fragment(landing) instanceof DashboardFragmentNew);
    }

    /** J10 offline: the packet code is looked up in the stored stones. */
    @Test
    public void offlineQuickSearchFindsStoredStonesByPacketCode() {
        Activity landing = AppHost.signIn();
        // The first stored stone's packet code is read while still online, before the network
        // goes.
        String pkt = download(landing).get(0).getPktCode();
        setOnline(false);
        AppHost.drawer(landing, "DASHBOARD");
        EditText text = landing.findViewById(R.id.etSearch);
        // The keyboard's done action also searches. No stored packet matches 999, so the count is
        // 0.
        text.setText("999");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Count : 0", count(landing));

        // Dropping the first three characters still finds the stone, so a part of a packet code
        // matches.
        quickSearch(landing, pkt.substring(3));
        assertTrue(fragment(landing) instanceof SearchResultFragment);
        assertTrue(AppHost.screen(landing).contains("ID: " + pkt));
        // The stored image details give the video's base path.
        row(landing.findViewById(R.id.rv_list), 0).findViewById(R.id.img_video).performClick();
        // For a packet P, the path must end in /video/P/P.html.
        String video = shadowOf(landing).getNextStartedActivity().getStringExtra(Constants.DIAMOND_WEB_PATH);
        assertTrue(video, video.endsWith("/video/" + pkt + "/" + pkt + ".html"));
    }

    /** J12: a refused list stays pending with the server's message; a refused purchase opens the review cart. */
    @Test
    public void refusedOfflineTransactionsStayPending() {
        Activity landing = AppHost.signIn();
        List<DiamondModel> stones = download(landing);
        // Stone 0 is bought and synced first, so it is no longer available.
        keep(new BuyListModel(), stones.get(0), "setBuy");
        syncDialog(landing).findViewById(R.id.tv_sync_offline).performClick();
        confirmSync();

        // Tracking the sold stone 0 is refused as not available. Stone 1's price is then changed
        // by -5 on the server, so its purchase is refused with a price-changed toast and the
        // review cart opens.
        keep(new TrackListModel(), stones.get(0), "setTrack");
        keep(new BuyListModel(), stones.get(1), "setBuy");
        backend.reprice(stones.get(1).getStockIdn(), "-5");
        syncDialog(landing).findViewById(R.id.tv_sync_offline).performClick();
        confirmSync();
        assertTrue(ShadowToast.showedToast("Packets not available: " + stones.get(0).getStockIdn()));
        assertTrue(ShadowToast.showedToast("Packets price has been changed"));
        assertTrue(fragment(landing) instanceof ReviewCartFragment);
        // Both refused rows are still stored, so they stay pending.
        assertEquals("[" + stones.get(0).getStockIdn() + "]", String.valueOf(stocks(TrackListModel.class)));
        assertEquals("[" + stones.get(1).getStockIdn() + "]", String.valueOf(stocks(BuyListModel.class)));
    }

    // ---- the person's actions

    /** The drawer's entries as shown. */
    private static List<String> drawer(Activity landing) {
        // Opens the drawer, reads each row's name, then closes it without animation so later taps
        // reach the content behind it.
        openDrawer(landing);
        RecyclerView list = landing.findViewById(R.id.expandableListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.tv_nav_name)).getText().toString());
        ((DrawerLayout) landing.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        return names;
    }

    /**
     * The quantity must match exactly and the timer must match the whole regex. The failure
     * message names the tile and the text shown.
     */
    private static void assertTile(Activity landing, String print, String qty, String timer) {
        View tile = tile(landing, print);
        assertEquals(qty, text(tile, R.id.tv_qty));
        String shown = text(tile, R.id.tv_timer);
        assertTrue(print + ": " + shown, shown.matches(timer));
    }

    /**
     * Types into the dashboard search box and taps the search icon, then settles so the results or
     * count are in place.
     */
    private static void quickSearch(Activity landing, String text) {
        ((EditText) landing.findViewById(R.id.etSearch)).setText(text);
        landing.findViewById(R.id.ivSearch).performClick();
        AppHost.settle();
    }

    private static String count(Activity landing) {
        return text(landing, R.id.tvCount);
    }

    /**
     * Keys of the StatusListModel rows marked selected, in list form, such as [pbb].
     */
    private static String selectedStatuses() {
        List<String> keys = new ArrayList<>();
        for (StatusListModel status : Realm.getDefaultInstance().where(StatusListModel.class).findAll())
            if (status.isSelected()) keys.add(status.getKey());
        return keys.toString();
    }

    /**
     * Fields are checked in the order last sync, offline count, pending count. A null expectation
     * skips its field, so a caller can check only the lines that changed.
     */
    private static void assertPanel(Activity landing, String lastSync, String offline, String pending) {
        int[] ids = {R.id.tv_last_sync, R.id.tv_total_offline, R.id.tv_total_trans};
        String[] expected = {lastSync, offline, pending};
        for (int i = 0; i < ids.length; i++)
            if (expected[i] != null) assertEquals(expected[i], ((TextView) landing.findViewById(ids[i])).getText().toString());
    }

    /**
     * The sync entry sits in the drawer, so the drawer is opened first. Waiting zero runs any
     * queued tasks so the dialog exists before it is returned.
     */
    private static Dialog syncDialog(Activity landing) {
        openDrawer(landing);
        landing.findViewById(R.id.ll_sync).performClick();
        AppHost.wait(Duration.ZERO);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Lists the visible options in a fixed order and skips hidden ones. With nothing stored the
     * result is [Download Diamonds, Cancel].
     */
    private static String options(Dialog dialog) {
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_download, R.id.tv_delete_diamonds, R.id.tv_sync_offline, R.id.tv_cancel}) {
            TextView option = dialog.findViewById(id);
            if (option.getVisibility() == View.VISIBLE) shown.add(option.getText().toString());
        }
        return shown.toString();
    }

    /** Answers Yes to "Would you like sync your offline transaction?". */
    private static void confirmSync() {
        // The latest dialog must be the showing sync prompt, or the cast or the assertion fails.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /**
     * Downloads the Round stones for offline use: sync panel, Download, the Round shape, then the
     * search screen's download action (its menu item is hidden, so it is clicked the way the menu
     * would), the count prompt, the terms and the download options.
     */
    private static List<DiamondModel> download(Activity landing) {
        // Download in the sync dialog opens the search screen. Tapping Round picks the shape
        // filter.
        syncDialog(landing).findViewById(R.id.tv_download).performClick();
        AppHost.settle();
        AppHost.tap(landing.getWindow().getDecorView(), "Round");
        // Storage permission is granted up front so the download goes ahead without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(landing).clickMenuItem(R.id.action_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.wait(Duration.ZERO);
        // Accepts the terms, then starts the download from the options dialog, and settles until
        // it is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        AppHost.settle();
        // Returns every stored DiamondModel row, copied into a plain list, not only those from
        // this download.
        return new ArrayList<>(Realm.getDefaultInstance().where(DiamondModel.class).findAll());
    }

    /** Keeps a stored stone in an offline list, as the result and cart screens do while offline. */
    private static void keep(RealmObject row, DiamondModel stone, String flag) {
        // Fills any of the list models through setters found by name with String arguments, then
        // calls the flag setter with true. A model that lacks one of these setters fails the test
        // through the wrapped exception.
        try {
            String[][] fields = {{"setStockIdn", stone.getStockIdn()}, {"setQuot", String.valueOf(stone.getQuot())},
                    {"setCrtwt", String.valueOf(stone.getCrtwt())}, {"setBenchmarkRte", stone.getBenchmarkRte()},
                    {"setStockStatus", stone.getStatus()}};
            for (String[] field : fields) row.getClass().getMethod(field[0], String.class).invoke(row, field[1]);
            row.getClass().getMethod(flag, boolean.class).invoke(row, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Writes inside a transaction. copyToRealmOrUpdate replaces a stored row with the same
        // primary key rather than adding one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(row);
        realm.commitTransaction();
        // Makes the landing screen recount pending rows, so the panel reflects the new row.
        UserLandingActivity.reloadTransactionCount();
    }

    /**
     * Reads getStockIdn from every row of the given model class by reflection, in the order Realm
     * returns them.
     */
    private static List<String> stocks(Class<? extends RealmObject> list) {
        List<String> ids = new ArrayList<>();
        for (RealmObject row : Realm.getDefaultInstance().where(list).findAll()) {
            try {
                ids.add((String) row.getClass().getMethod("getStockIdn").invoke(row));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return ids;
    }

    /** The live java.util.Timer threads, once a cancelled one has had time to end. */
    private static long timers() throws InterruptedException {
        // java.util.Timer threads are named Timer- followed by a number by default, so counting
        // those names counts live timers.
        Thread.sleep(200);
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String started() {
        // Takes the next recorded activity start from the application's shadow and removes it from
        // the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static String loadedUrl(Activity landing, int webView) {
        // The last URL the shadow web view was asked to load.
        return shadowOf((WebView) landing.findViewById(webView)).getLastLoadedUrl();
    }
}
