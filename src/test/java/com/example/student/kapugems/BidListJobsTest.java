/*
 * Robolectric tests for the bid lists (MY E-BID and My PBB), the New Arrivals and Recommended
 * tiles, and the bid popup. Each test signs in through AppHost, works the landing screen by taps,
 * and checks toasts, shown texts and the latest dialog. It then takes a second look at the backend
 * through AppHost.call with the buyer's keys. placeBid creates bids directly through the same
 * calls the app uses. processParams and rows read a list back from the backend, and seconds turns
 * a countdown text into a number.
 */
package com.example.student.kapugems;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

import backend.BackendServer;

import static com.example.student.kapugems.AppHost.bidPopup;
import static com.example.student.kapugems.AppHost.call;
import static com.example.student.kapugems.AppHost.download;
import static com.example.student.kapugems.AppHost.drawer;
import static com.example.student.kapugems.AppHost.openTile;
import static com.example.student.kapugems.AppHost.row;
import static com.example.student.kapugems.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J25 to J27: E-Bid and PBB lists, new arrivals, recommended. */
@RunWith(RobolectricTestRunner.class)
public class BidListJobsTest {
    /**
     * A fresh backend is started before each test and stopped after it, so bids placed in one test
     * never show in another.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        AppHost.stop(backend);
    }

    // ---- the jobs

    @Test
    public void myEBidListsTheBidsWithTheirCountdownAndThePopupSavesEditsAndRemovesABid() throws Exception {
        // Bids placed with processIdn 21 are the ones the MY E-BID drawer entry lists below.
        Activity landing = AppHost.signIn();
        placeBid(landing, 21, "245122");
        placeBid(landing, 21, "245199");
        drawer(landing, "MY E-BID");
        assertEquals(2, list(landing).getAdapter().getItemCount());
        // The first row's end countdown reads one day and 23 hours.
        assertTrue(text(landing, R.id.tv_timer).startsWith("End: 01D 23H"));

        Dialog popup = bidPopup(landing, 0);
        assertEquals("E-Bid", text(popup, R.id.tv_header));
        // One price step also changes the discount field; its value is kept so the reopened popup
        // can be compared with it.
        popup.findViewById(R.id.tv_price_plus).performClick();
        String disc = text(popup, R.id.edt_disc);
        popup.findViewById(R.id.tv_save).performClick();
        AppHost.settle();
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        popup = bidPopup(landing, 0);
        // The reopened popup shows the saved discount, which proves the save reached the backend.
        assertEquals(disc, text(popup, R.id.edt_disc));
        popup.findViewById(R.id.tv_remove).performClick();
        AppHost.settle();
        assertFalse(popup.isShowing());

        drawer(landing, "MY E-BID");
        assertEquals(1, list(landing).getAdapter().getItemCount());
        // After removing row 0, the one bid left is listed with this ID.
        assertEquals("ID: 1001194282", text(row(landing, R.id.rv_list, 0), R.id.tv_id));
    }

    @Test
    public void newArrivalsTileListsTheNewStonesWithTotalsOfAllAndSendsAViewRequest() throws Exception {
        Activity landing = AppHost.signIn();
        openTile(landing, "New Arrivals");
        assertEquals(6, list(landing).getAdapter().getItemCount());
        // The Select All menu item toggles: the first call ticks all 6 rows (6.94 in tv_crts), and
        // the second clears them.
        menu(landing, R.id.action_select_all);
        assertEquals("6", text(landing, R.id.tv_no));
        assertEquals("6.94", text(landing, R.id.tv_crts));
        menu(landing, R.id.action_select_all);
        assertEquals("0", text(landing, R.id.tv_no));

        row(landing, R.id.rv_list, 0).findViewById(R.id.chk_cart).performClick();
        AppHost.settle();
        landing.findViewById(R.id.tv_view_request_search).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        ((TextView) request.findViewById(R.id.et_comment)).setText("Please show at noon");
        request.findViewById(R.id.tv_save).performClick();
        AppHost.settle();
        assertEquals("1 packet(s) added to View Request", ShadowToast.getTextOfLatestToast());
        // processIdn 14 reads back the view request list; its first row is the ticked stone and
        // carries the typed comment inside optionDtl.
        JsonObject asked = rows(call("loadList", processParams(14))).get(0).getAsJsonObject();
        assertEquals("245101", asked.get("stock_idn").getAsString());
        assertTrue(asked.get("optionDtl").toString().contains("Please show at noon"));
    }

    @Test
    public void recommendedTileListsTheBuyersStonesAndBuysTheTickedOne() throws Exception {
        Activity landing = AppHost.signIn();
        openTile(landing, "Recommended");
        assertEquals(4, list(landing).getAdapter().getItemCount());
        // The row shows one ID, while the stock_idn checked after the purchase is 245108, so the
        // screen's ID is not the stock_idn.
        assertEquals("ID: 1001194113", text(row(landing, R.id.rv_list, 0), R.id.tv_id));
        row(landing, R.id.rv_list, 0).findViewById(R.id.chk_cart).performClick();
        AppHost.settle();
        assertEquals("1", text(landing, R.id.tv_no));

        landing.findViewById(R.id.tv_buy).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("Order placed for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        // The purchased row leaves the list, 4 to 3, and heads the sale list on the backend.
        assertEquals(3, list(landing).getAdapter().getItemCount());
        JsonArray bought = rows(call("loadSaleList", new JsonObject()));
        assertEquals("245108", bought.get(0).getAsJsonObject().get("stock_idn").getAsString());
    }

    // ---- the rules they rest on

    @Test
    public void listCountdownRunsOnAtOneSecondASecondAfterThePopupCloses() throws Exception {
        Activity landing = AppHost.signIn();
        placeBid(landing, 21, "245122");
        landing.findViewById(R.id.btn_purchase_account).performClick();
        AppHost.settle();
        // Takes the countdown in seconds and a wall clock start before the popup opens, so popup
        // time counts too.
        long before = seconds(text(landing, R.id.tv_timer)), start = System.nanoTime();
        AppHost.click(bidPopup(landing, 0).findViewById(R.id.tv_cancel));
        // Real time is needed here because the check is that the countdown follows elapsed time.
        Thread.sleep(2500);
        AppHost.settle();
        // Rounds elapsed time up to whole seconds: 2.6 s gives (2.6e9 + 999999999) / 1e9 = 3.
        long elapsed = (System.nanoTime() - start + 999_999_999L) / 1_000_000_000L;
        long ran = before - seconds(text(landing, R.id.tv_timer));
        // At least 2 s must have run, and no more than the rounded elapsed time plus 1, which
        // allows for a tick between the two readings.
        assertTrue("countdown ran " + ran + " s in " + elapsed + " s", ran >= 2 && ran <= elapsed + 1);
    }

    @Test
    public void bidPopupStepsWithinItsLimitsAndOffersRemoveOnlyForAnExistingBid() throws Exception {
        Activity landing = AppHost.signIn();
        placeBid(landing, 21, "245122");
        drawer(landing, "MY E-BID");
        Dialog popup = bidPopup(landing, 0);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_remove).getVisibility());
        assertFalse(popup.findViewById(R.id.edt_price).isFocusable());
        // 25 steps push the price past its upper limit; the toast and the parsed price show it
        // stops at or below 1665.20 × 1.10 = 1831.72.
        for (int i = 0; i < 25; i++) {
            popup.findViewById(R.id.tv_price_plus).performClick();
        }
        assertEquals("please enter value less then max", ShadowToast.getTextOfLatestToast());
        assertTrue(Double.parseDouble(text(popup, R.id.edt_price)) <= 1665.20 * 1.10);
        // With the bid removed, the next popup for this row has no existing bid, so Remove is
        // GONE.
        popup.findViewById(R.id.tv_remove).performClick();
        AppHost.settle();

        popup = bidPopup(landing, 0);
        assertEquals(View.GONE, popup.findViewById(R.id.tv_remove).getVisibility());
    }

    @Test
    public void biddingNotYetOpenShowsStartAndLocksThePopupAndClosedBiddingShowsTimeOver() throws Exception {
        Activity landing = AppHost.signIn();
        placeBid(landing, 21, "245122");
        // Moves the eb bid window so that bidding has not yet opened: the list shows a Start
        // countdown, and the popup hides Save and makes the price step invisible.
        backend.bidWindow("eb", 30, 90);
        drawer(landing, "MY E-BID");
        assertTrue(text(landing, R.id.tv_timer).startsWith("Start:00D 00H 2"));
        Dialog popup = bidPopup(landing, 0);
        assertTrue(text(popup, R.id.tv_timer).startsWith("Start:"));
        assertEquals(View.GONE, popup.findViewById(R.id.tv_save).getVisibility());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.tv_price_plus).getVisibility());
        popup.findViewById(R.id.tv_cancel).performClick();

        // With the window already past, the list hides its timer, and the popup reads Time Over
        // without Save.
        backend.bidWindow("eb", -90, -30);
        drawer(landing, "MY E-BID");
        assertEquals(View.GONE, landing.findViewById(R.id.tv_timer).getVisibility());
        popup = bidPopup(landing, 0);
        assertEquals("Time Over", text(popup, R.id.tv_timer));
        assertEquals(View.GONE, popup.findViewById(R.id.tv_save).getVisibility());
    }

    @Test
    public void aBidSavedFromNewArrivalsIsListedInMyPbbWhereItsDiscountSteps() throws Exception {
        Activity landing = AppHost.signIn();
        openTile(landing, "New Arrivals");
        Dialog popup = bidPopup(landing, 0);
        // A bid popup opened from New Arrivals is a PBB popup, so the saved bid is listed under My
        // PBB.
        assertEquals("PBB", text(popup, R.id.tv_header));
        popup.findViewById(R.id.tv_disc_plus).performClick();
        popup.findViewById(R.id.tv_save).performClick();
        AppHost.settle();
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());

        drawer(landing, "My PBB");
        assertEquals("My PBB", ((AppCompatActivity) landing).getSupportActionBar().getTitle());
        assertTrue(text(landing, R.id.tv_timer).startsWith("End: 00D 23H"));
        popup = bidPopup(landing, 0);
        // The saved discount comes back as -25.5; in PBB the price step stays invisible, and a
        // discount step sets the price to 1275.
        assertEquals("-25.5", text(popup, R.id.edt_disc));
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.tv_price_plus).getVisibility());
        popup.findViewById(R.id.tv_disc_plus).performClick();
        assertEquals("1275", text(popup, R.id.edt_price));
        popup.findViewById(R.id.tv_save).performClick();
        AppHost.settle();
        // processIdn 22 reads back the PBB list, and the saved req_rte matches the 1275 shown in
        // the popup.
        assertEquals("1275", rows(call("loadList", processParams(22))).get(0).getAsJsonObject().get("req_rte").getAsString());
    }

    @Test
    public void bidListCartAndTrackTogglesCountAndTotalTheCartRows() throws Exception {
        Activity landing = AppHost.signIn();
        placeBid(landing, 21, "245108");
        drawer(landing, "MY E-BID");
        row(landing, R.id.rv_list, 0).findViewById(R.id.img_cart).performClick();
        AppHost.settle();
        assertEquals("View Cart (1)", text(landing, R.id.tv_view_cart));
        // Totals read as count, tv_crts and amount for the single cart row; a second tap on
        // img_cart takes it out again.
        assertEquals("1 0.3 536.13", text(landing, R.id.tv_no) + " " + text(landing, R.id.tv_crts) + " " + text(landing, R.id.tv_amt));
        row(landing, R.id.rv_list, 0).findViewById(R.id.img_cart).performClick();
        AppHost.settle();
        assertEquals("View Cart (0)", text(landing, R.id.tv_view_cart));
        assertEquals("0", text(landing, R.id.tv_no));
        row(landing, R.id.rv_list, 0).findViewById(R.id.img_like).performClick();
        AppHost.settle();
        assertEquals("View Track List (1)", text(landing, R.id.tv_track_list));
    }

    @Test
    public void newArrivalsRowsToggleCartAndTrackTotalTicksAndNeedATickForAViewRequest() throws Exception {
        Activity landing = AppHost.signIn();
        openTile(landing, "New Arrivals");
        // With nothing ticked, tapping View Request opens no new dialog, so the latest dialog is
        // still the one shown before the tap.
        Dialog terms = ShadowDialog.getLatestDialog();
        landing.findViewById(R.id.tv_view_request_search).performClick();
        AppHost.settle();
        assertSame(terms, ShadowDialog.getLatestDialog());
        row(landing, R.id.rv_list, 0).findViewById(R.id.chk_cart).performClick();
        AppHost.settle();
        // chk_cart ticks a row for the totals, while img_cart adds it to the cart; both update the
        // same footer.
        assertEquals("1 0.23", text(landing, R.id.tv_no) + " " + text(landing, R.id.tv_crts));
        row(landing, R.id.rv_list, 0).findViewById(R.id.chk_cart).performClick();
        AppHost.settle();
        assertEquals("0", text(landing, R.id.tv_crts));
        row(landing, R.id.rv_list, 1).findViewById(R.id.img_cart).performClick();
        AppHost.settle();
        assertEquals("View Cart (1)", text(landing, R.id.tv_view_cart));
        assertEquals("1 0.45 1026.04", text(landing, R.id.tv_no) + " " + text(landing, R.id.tv_crts) + " " + text(landing, R.id.tv_amt));
        row(landing, R.id.rv_list, 1).findViewById(R.id.img_like).performClick();
        AppHost.settle();
        assertEquals("View Track List (1)", text(landing, R.id.tv_track_list));
    }

    @Test
    public void recommendedHoldAndViewRequestGoToTheirListsAndRemoveAsksFirst() throws Exception {
        Activity landing = AppHost.signIn();
        openTile(landing, "Recommended");
        int toasts = ShadowToast.shownToastCount();
        landing.findViewById(R.id.tv_hold).performClick();
        AppHost.settle();
        // Hold with no row ticked shows no toast at all.
        assertEquals(toasts, ShadowToast.shownToastCount());
        row(landing, R.id.rv_list, 0).findViewById(R.id.chk_cart).performClick();
        AppHost.settle();
        landing.findViewById(R.id.tv_hold).performClick();
        AppHost.settle();
        assertEquals("1 packet(s) added to Hold", ShadowToast.getTextOfLatestToast());
        landing.findViewById(R.id.tv_view_request).performClick();
        AppHost.settle();
        assertEquals("1 packet(s) added to View Request", ShadowToast.getTextOfLatestToast());
        // Hold and View Request leave all 4 rows in the list, and processIdn 13 holds exactly the
        // one requested row.
        assertEquals(1, rows(call("loadList", processParams(13))).size());
        assertEquals(4, list(landing).getAdapter().getItemCount());

        row(landing, R.id.rv_list, 1).findViewById(R.id.img_cart).performClick();
        // In Recommended, img_cart asks before removing; confirming drops the row from 4 to 3.
        AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(3, list(landing).getAdapter().getItemCount());
    }

    @Test
    public void exportsDownloadTheTickedRowsAndShareTheFile() throws Exception {
        Activity landing = AppHost.signIn();
        openTile(landing, "New Arrivals");
        landing.findViewById(R.id.tv_export_excel).performClick();
        AppHost.settle();
        // Exporting with nothing ticked only shows a toast and requests no download.
        assertEquals("Please select stones to export", ShadowToast.getTextOfLatestToast());
        menu(landing, R.id.action_select_all);
        landing.findViewById(R.id.tv_export_excel).performClick();
        AppHost.settle();
        // AppHost.download plays the download manager's part; the file has 7 lines for 6 selected
        // rows, one line more than the rows.
        assertEquals(7, download(landing).split("\n").length);
        Intent share = shadowOf(landing).getNextStartedActivity();
        // The file is shared through a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        drawer(landing, "DASHBOARD");
        openTile(landing, "Recommended");
        row(landing, R.id.rv_list, 2).findViewById(R.id.chk_cart).performClick();
        AppHost.settle();
        landing.findViewById(R.id.tv_export_excel).performClick();
        AppHost.settle();
        // A single ticked row, row 2, is exported, and its ID begins a line of the file.
        assertTrue(download(landing).contains("\n1001194152,"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(landing).getNextStartedActivity().getAction());
    }

    // ---- helpers: the person's taps, and a second look at the stand-in through the app's own calls

    private static void menu(Activity landing, int id) {
        ((Toolbar) landing.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Runs the toolbar menu action directly, without opening the menu, then lets any replies
        // arrive.
        AppHost.settle();
    }

    private static RecyclerView list(Activity landing) {
        return landing.findViewById(R.id.rv_list);
    }

    /** Seconds of a "Start:"/"End: " countdown such as "End: 01D 23H 59M 50S ". */
    private static long seconds(String countdown) {
        // Every run of non-digits becomes a space, so "End: 01D 23H 59M 50S " gives 1, 23, 59, 50
        // and ((1·24+23)·60+59)·60+50 = 172790.
        Scanner in = new Scanner(countdown.replaceAll("[^0-9]+", " "));
        return ((in.nextLong() * 24 + in.nextLong()) * 60 + in.nextLong()) * 60 + in.nextLong();
    }

    private static JsonObject processParams(int processIdn) {
        JsonObject body = new JsonObject();
        // processIdn is sent here as a string, unlike AppHost.stockIds, which sends a number.
        body.addProperty("processIdn", String.valueOf(processIdn));
        return body;
    }

    private static JsonArray rows(JsonObject reply) {
        return reply.getAsJsonObject("result").getAsJsonArray("searchResultDtl");
    }

    /** Places a bid at the stone's own price, as the bid popup of the search results does. */
    private static void placeBid(Activity landing, int processIdn, String stockIdn) throws Exception {
        UserModel user = new Preferences(landing).getUserData();
        // Asks the backend for the stone's edit data, copies its req_rte and req_dis unchanged
        // into a one-row array, and issues that as the bid.
        JsonObject edit = call("loadToEditBid", GetRequestParam.getEditToBidParams(user.result.userdtl.byridn,
                user.result.userdtl.buyerTermsIdn, processIdn, stockIdn, "", "")).getAsJsonObject("result");
        JsonObject row = new JsonObject();
        row.addProperty("stock_idn", stockIdn);
        for (String key : new String[]{"req_rte", "req_dis"}) {
            row.add(key, edit.get(key));
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = call("issuePackets", GetRequestParam.getAddBidParams(processIdn,
                user.result.userdtl.empidn, user.result.userdtl.byridn, user.result.userdtl.buyerTermsIdn, rows));
        // Any status other than SUCCESS fails the calling test at the set-up stage.
        assertEquals("SUCCESS", reply.get("status").getAsString());
    }
}
