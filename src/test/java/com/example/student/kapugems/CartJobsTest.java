/*
 * Drives the app's cart, review-cart and track-list screens under Robolectric against a backend
 * server that is started before each test and stopped after it. Each test signs in, seeds the
 * backend through send or call by issuing packets into a process list, then clicks rows,
 * checkboxes and buttons through AppHost and checks the texts, toasts and dialogs shown. Outcomes
 * are then read back from the backend with stockIds, call or bid, so each assertion covers both
 * the screen and the server state. reviewCart builds the starting state shared by the two
 * review-cart tests: stones stored in Realm, a purchase made offline, changes on the backend, and
 * the dialog answered on reconnect.
 */
package com.example.student.kapugems;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.fragments.DashboardFragmentNew;
import com.example.student.kapugems.fragments.ReviewCartFragment;
import com.example.student.kapugems.model.DiamondModel;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import static com.example.student.kapugems.AppHost.click;
import static com.example.student.kapugems.AppHost.drawer;
import static com.example.student.kapugems.AppHost.fragment;
import static com.example.student.kapugems.AppHost.row;
import static com.example.student.kapugems.AppHost.setOnline;
import static com.example.student.kapugems.AppHost.settle;
import static com.example.student.kapugems.AppHost.stockIds;
import static com.example.student.kapugems.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J22 to J24: cart, review cart (after a refused offline purchase) and track list. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /** Stones of the stand-in: Round 0.52 (2782.50/ct), Oval 0.58 (2821.00/ct), Round 0.70, Pear 1.01, E-Bid Pear 1.00. */
    private static final String A = "245150", B = "245157", C = "245164", D = "245206", EB = "245199";
    /**
     * Process ids sent as processIdn. By their use here, TL goes with the track list, BKT with the
     * cart list, WAP with the stone sold during reviewCart, WH and WR with the Hold and View
     * Request lists the cart fills, and EBID with the bid read by bid().
     */
    private static final int TL = 10, BKT = 11, WAP = 12, WH = 13, WR = 14, EBID = 21;
    /**
     * Set in startBackend and stopped in stopBackend, so each test gets its own server; reviewCart
     * also uses it to reprice a stone.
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

    @Test
    public void cartTileListsTheCartAndBuysTheTickedRows() throws Exception {
        Activity landing = AppHost.signIn();
        // Seeds the cart on the server before the tile is opened, so the list loads with A and B
        // already in it.
        send("issuePackets", BKT, A, B);
        AppHost.openTile(landing, "Cart");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is stone A, shown by its packet ID rather than its stock id.
        assertEquals("ID: 1001194191", text(row(rv, 0), R.id.tv_id));
        click(row(rv, 0).findViewById(R.id.chk_cart));
        click(row(rv, 1).findViewById(R.id.chk_cart));
        // 1446.90 + 1636.18 less the 1% bronze loyalty discount; 0.52 + 0.58 ct against rap 3500
        assertEquals("2 1.1 -20.72 2774.77 3052.25", header(landing));
        // Only the started intent is checked and the activity is not launched, so landing stays
        // the current screen for the Buy click that follows.
        click(landing.findViewById(R.id.ly_header));
        assertEquals(CalculationDetailsActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        click(landing.findViewById(R.id.tv_buy));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message quotes the same amount as the header.
        assertEquals("$3052.25 Confirm to buy", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Order placed for 2 packet(s)", ShadowToast.getTextOfLatestToast());
        // Once the order is placed, the bought rows leave the cart and the empty-list text
        // appears.
        assertTrue(landing.findViewById(R.id.tv_no_record).isShown());
        // processIdn 0 is left out of the request body by call, and the sale list then shows both
        // bought stones.
        assertEquals(List.of(A, B), stockIds("loadSaleList", 0));
    }

    @Test
    public void cartHoldViewRequestUntickAndRemoveActOnTheRightRows() throws Exception {
        Activity landing = AppHost.signIn();
        send("issuePackets", BKT, A, B, C);
        drawer(landing, "CART LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        for (int id : new int[]{R.id.tv_hold, R.id.tv_buy, R.id.tv_view_request})
            assertTrue(landing.findViewById(id).isShown());
        // With nothing ticked, Buy opens no confirm dialog.
        click(landing.findViewById(R.id.tv_buy));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(row(rv, 0).findViewById(R.id.chk_cart));
        // Only row 0 (A) is ticked, so only A goes to the Hold list, as the WH check below
        // confirms.
        click(landing.findViewById(R.id.tv_hold));
        assertEquals("1 packet(s) added to Hold", ShadowToast.getTextOfLatestToast());
        click(row(rv, 1).findViewById(R.id.chk_cart));
        // The WR check below shows that only B is requested, not A.
        click(landing.findViewById(R.id.tv_view_request));
        assertEquals(List.of(A), stockIds("loadList", WH));
        assertEquals(List.of(B), stockIds("loadList", WR));
        // ticking re-adds the row; unticking cancels it from the cart
        click(row(rv, 2).findViewById(R.id.chk_cart));
        click(row(rv, 2).findViewById(R.id.chk_cart));
        // C was re-added and then cancelled. A and B stay in BKT even after being held or
        // requested, so the list still has two rows.
        assertEquals(List.of(A, B), stockIds("loadList", BKT));
        assertEquals(2, rv.getAdapter().getItemCount());
        // The cart icon asks for confirmation. Confirming removes A on the server, and B moves up
        // to row 0.
        click(row(rv, 0).findViewById(R.id.img_cart));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of(B), stockIds("loadList", BKT));
        assertEquals("ID: 1001194204", text(row(rv, 0), R.id.tv_id));
    }

    @Test
    public void cartExportHandsTheStandInsFileToTheDownloadManager() throws Exception {
        Activity landing = AppHost.signIn();
        send("issuePackets", BKT, A, B);
        drawer(landing, "CART LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        // Only row 1 (B) is ticked, so the exported file holds B's packet ID and not A's.
        click(row(rv, 1).findViewById(R.id.chk_cart));
        click(landing.findViewById(R.id.tv_export_excel));
        String csv = downloaded(landing);
        assertTrue(csv.contains("1001194204") && !csv.contains("1001194191"));
        // After the export, the header totals are reset to zero.
        assertEquals("0 0 0 0 0", header(landing));
    }

    @Test
    public void refusedOfflinePurchaseOpensTheReviewCartWhereConfirmBuys() throws Exception {
        Activity landing = AppHost.signIn();
        RecyclerView rv = reviewCart(landing);
        // reviewCart leaves all three stones in the review cart.
        assertEquals(3, rv.getAdapter().getItemCount());
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The first Buy is refused because A was sold and B repriced while the app was offline.
        assertEquals("Packets price has been changed", ShadowToast.getTextOfLatestToast());
        // The sold stone is marked not available and its checkbox is hidden, so it cannot be
        // ticked for the second attempt.
        assertTrue(row(rv, 0).findViewById(R.id.tv_not_available).isShown());
        assertFalse(row(rv, 0).findViewById(R.id.chk_cart).isShown());
        assertEquals("2821.00", text(row(rv, 1), R.id.tv_ct1));
        assertEquals("2975.00", text(row(rv, 1), R.id.tv_ct));
        // Both discounts are taken against rap 3500: 2821.00 / 3500 − 1 = −19.4 % (old) and
        // 2975.00 / 3500 − 1 = −15.0 % (new, set by the reprice).
        assertEquals("-19.4 -15.0", text(row(rv, 1), R.id.tv_ds1) + " " + text(row(rv, 1), R.id.tv_ds));
        assertEquals("2", text(landing, R.id.tv_no));
        // B's new 2975.00 on 0.58 ct and C's 2833.70 on 0.70 ct, less the 1% loyalty discount
        assertEquals("3672.00", text(landing, R.id.tv_amt));
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Order placed for 2 packet(s)", ShadowToast.getTextOfLatestToast());
        // After the second Buy succeeds, the app returns to the dashboard and no pending
        // transactions remain.
        assertTrue(fragment(landing) instanceof DashboardFragmentNew);
        assertEquals(List.of(A, B, C), stockIds("loadSaleList", 0));
        assertEquals("Total Pending Transactions: 0", text(landing, R.id.tv_total_trans));
    }

    @Test
    public void reviewCartRemovesRowsAndLeavingDropsTheOnesNotFound() throws Exception {
        Activity landing = AppHost.signIn();
        RecyclerView rv = reviewCart(landing);
        // Removes row 2 (C) through the confirm dialog, leaving two rows and two pending
        // transactions.
        click(row(rv, 2).findViewById(R.id.img_cart));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Total Pending Transactions: 2", text(landing, R.id.tv_total_trans));
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After buying, leaving the review cart and settling lets the queued work finish before
        // the pending count is read, which drops to 1.
        landing.onBackPressed();
        settle();
        assertEquals("Total Pending Transactions: 1", text(landing, R.id.tv_total_trans));
    }

    @Test
    public void trackListMovesToCartAndRemoves() throws Exception {
        Activity landing = AppHost.signIn();
        // A and D go into the track list; D shows in row 1.
        send("issuePackets", TL, A, D);
        drawer(landing, "TRACK LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        assertEquals("ID: 1001194295", text(row(rv, 1), R.id.tv_id));
        // Unlike removal, the cart icon moves D into BKT without a dialog.
        click(row(rv, 1).findViewById(R.id.img_cart));
        assertEquals(List.of(D), stockIds("loadList", BKT));
        // The like icon on row 0 (A) asks for confirmation. Confirming removes A from TL, leaving
        // only D.
        click(row(rv, 0).findViewById(R.id.img_like));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(List.of(D), stockIds("loadList", TL));
        click(landing.findViewById(R.id.ly_bottom_btn));
        // The list view is looked up again because the bottom button replaces the list on screen
        // with the cart, whose first row is D.
        assertEquals("ID: 1001194295", text(row(landing.findViewById(R.id.rv_list), 0), R.id.tv_id));
    }

    @Test
    public void trackListSelectAllSendsViewRequestAndExport() throws Exception {
        Activity landing = AppHost.signIn();
        send("issuePackets", TL, A, D);
        drawer(landing, "TRACK LIST");
        // Select all ticks both rows, so the comment entered next is sent for both packets.
        shadowOf(landing).clickMenuItem(R.id.action_select_all);
        click(landing.findViewById(R.id.tv_view_request));
        Dialog request = ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.et_comment)).setText("Morning please");
        click(request.findViewById(R.id.tv_save));
        assertEquals("2 packet(s) added to View Request", ShadowToast.getTextOfLatestToast());
        // The comment is stored in the optionDtl of the first View Request row.
        JsonObject option = call("loadList", WR).getAsJsonObject("result")
                .getAsJsonArray("searchResultDtl").get(0).getAsJsonObject().getAsJsonObject("optionDtl");
        assertTrue(option.toString().contains("Morning please"));
        // Rows are selected again before exporting; the file then carries both packet IDs.
        shadowOf(landing).clickMenuItem(R.id.action_select_all);
        click(landing.findViewById(R.id.tv_export_excel));
        String csv = downloaded(landing);
        assertTrue(csv.contains("1001194191") && csv.contains("1001194295"));
    }

    @Test
    public void trackListBidPopupSavesAStepAndRemovesTheBid() throws Exception {
        Activity landing = AppHost.signIn();
        send("issuePackets", TL, EB);
        drawer(landing, "TRACK LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        // The auction icon opens the bid popup at the stone's base price, with Remove hidden while
        // no bid exists.
        click(row(rv, 0).findViewById(R.id.img_auction));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("5208.00", text(popup, R.id.edt_price));
        assertFalse(popup.findViewById(R.id.tv_remove).isShown());
        // After a little more than a second, running the main looper makes the popup lock its
        // price field.
        Thread.sleep(1100);
        settle();
        assertFalse(popup.findViewById(R.id.edt_price).isFocusable());
        // A is added to the track list while the popup is open; the two rows seen after saving
        // show that the list reloads on save.
        send("issuePackets", TL, A);
        // One plus step raises 5208.00 to 5234.4, the req_rte checked on the server below.
        click(popup.findViewById(R.id.tv_price_plus));
        click(popup.findViewById(R.id.tv_save));
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals(2, rv.getAdapter().getItemCount());
        JsonObject bid = bid();
        assertEquals("1 5234.4 -34.57", bid.get("bidExists").getAsString() + " " + bid.get("req_rte").getAsString()
                + " " + bid.get("req_dis").getAsString());
        click(row(rv, 0).findViewById(R.id.img_auction));
        popup = ShadowDialog.getLatestDialog();
        assertEquals("5234.4", text(popup, R.id.edt_price));
        click(popup.findViewById(R.id.tv_remove));
        // Remove clears the bid on the server (bidExists becomes 0) and closes the popup.
        assertEquals("0", bid().get("bidExists").getAsString());
        assertFalse(popup.isShowing());
    }

    /**
     * Up to the review cart: the stones are held offline (as after a download), the cart is
     * bought while the connection is down, meanwhile A is sold and B re-priced, and the sync
     * offered when the connection returns is refused.
     */
    private RecyclerView reviewCart(Activity landing) throws Exception {
        // All writes happen in one Realm transaction on the default instance, so the stones are
        // stored before the cart is opened.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (JsonElement row : search(A + " " + B + " " + C))
            realm.copyToRealmOrUpdate(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(row, DiamondModel.class));
        realm.commitTransaction();
        send("issuePackets", BKT, A, B, C);
        drawer(landing, "CART LIST");
        RecyclerView cart = landing.findViewById(R.id.rv_list);
        // All three rows are ticked, so the offline purchase covers A, B and C.
        for (int i = 0; i < 3; i++)
            click(row(cart, i).findViewById(R.id.chk_cart));
        // While the connection is down, the confirmed buy still ends on the dashboard.
        setOnline(false);
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(fragment(landing) instanceof DashboardFragmentNew);
        // The sale of A and the reprice of B both happen on the server while the app is offline.
        send("issuePackets", WAP, A);
        backend.reprice(B, "-15.0");
        setOnline(true);
        // Answers the dialog shown when the connection returns, which leads to the review cart
        // fragment.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(fragment(landing) instanceof ReviewCartFragment);
        return landing.findViewById(R.id.rv_list);
    }

    /** A call to the stand-in made the way the app makes it, with the signed-in buyer's keys. */
    private static JsonObject call(String method, int processIdn, String... ids) throws IOException {
        JsonObject body = new JsonObject();
        // A processIdn of 0 is not sent at all; the sale-list reads depend on this.
        if (processIdn != 0)
            body.addProperty("processIdn", processIdn);
        // Each id is wrapped as an object with a stock_idn field inside dataTrnsDtlList, one per
        // id and in the order given.
        JsonArray rows = new JsonArray();
        for (String id : ids) {
            JsonObject row = new JsonObject();
            row.addProperty("stock_idn", id);
            rows.add(row);
        }
        body.add("dataTrnsDtlList", rows);
        return AppHost.call(method, body);
    }

    private static void send(String method, int processIdn, String... ids) throws IOException {
        // Fails the test at the seeding step if the server does not answer SUCCESS.
        assertEquals("SUCCESS", call(method, processIdn, ids).get("status").getAsString());
    }

    private static JsonArray search(String pkts) throws IOException {
        JsonObject body = new JsonObject();
        // Packet ids are joined with spaces by the caller, and the call goes to the marketing
        // search URL rather than the default one.
        body.addProperty("pkts", pkts);
        return AppHost.call(R.string.marketing_search_url, "search", body).getAsJsonObject("result").getAsJsonArray("searchResultDtl");
    }

    private static JsonObject bid() throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("processIdn", EBID);
        body.addProperty("stockIdn", EB);
        // The result holds bidExists, req_rte and req_dis for stone EB under the EBID process.
        return AppHost.call("loadToEditBid", body).getAsJsonObject("result");
    }

    /** Checks the export's toast and the download manager's request, and reads the file the link serves. */
    private static String downloaded(Activity activity) throws IOException {
        // Only the toast's path prefix is fixed; the rest of the file name can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download successfully to /files/stones_"));
        return AppHost.download(activity);
    }

    private static String header(Activity landing) {
        ViewGroup h = landing.findViewById(R.id.ly_header);
        // Same order as the expected header strings: count, carats, discount, price, amount.
        return text(h, R.id.tv_no) + " " + text(h, R.id.tv_crts) + " " + text(h, R.id.tv_disc) + " "
                + text(h, R.id.tv_price) + " " + text(h, R.id.tv_amt);
    }
}
