package com.example.student.kapugems;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Preferences;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J22 to J24: cart, review cart (after a refused offline purchase) and track list. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /** Stones of the stand-in: Round 0.52 (2782.50/ct), Oval 0.58 (2821.00/ct), Round 0.70, Pear 1.01, E-Bid Pear 1.00. */
    private static final String A = "245150", B = "245157", C = "245164", D = "245206", EB = "245199";
    private static final int TL = 10, BKT = 11, WAP = 12, WH = 13, WR = 14, EBID = 21;
    private BackendServer backend;
    private final Map<Network, NetworkInfo> networks = new HashMap<>();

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
        send(landing, "issuePackets", BKT, A, B);
        RecyclerView dashboard = landing.findViewById(R.id.rv_menu_dashboard);
        for (int i = 0; i < dashboard.getAdapter().getItemCount(); i++)
            if (text(row(dashboard, i), R.id.tv_diamond_type).equals("Cart"))
                click(row(dashboard, i).findViewById(R.id.btn_dashboard_menu));
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("ID: 1001194191", text(row(rv, 0), R.id.tv_id));
        click(row(rv, 0).findViewById(R.id.chk_cart));
        click(row(rv, 1).findViewById(R.id.chk_cart));
        // 1446.90 + 1636.18 less the 1% bronze loyalty discount; 0.52 + 0.58 ct against rap 3500
        assertEquals("2 1.1 -20.72 2774.77 3052.25", header(landing));
        click(landing.findViewById(R.id.ly_header));
        assertEquals(CalculationDetailsActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        click(landing.findViewById(R.id.tv_buy));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("$3052.25 Confirm to buy", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Order placed for 2 packet(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(landing.findViewById(R.id.tv_no_record).isShown());
        assertEquals(List.of(A, B), list(landing, "loadSaleList", 0));
    }

    @Test
    public void cartHoldViewRequestUntickAndRemoveActOnTheRightRows() throws Exception {
        Activity landing = AppHost.signIn();
        send(landing, "issuePackets", BKT, A, B, C);
        drawer(landing, "CART LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        for (int id : new int[]{R.id.tv_hold, R.id.tv_buy, R.id.tv_view_request})
            assertTrue(landing.findViewById(id).isShown());
        click(landing.findViewById(R.id.tv_buy));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(row(rv, 0).findViewById(R.id.chk_cart));
        click(landing.findViewById(R.id.tv_hold));
        assertEquals("1 packet(s) added to Hold", ShadowToast.getTextOfLatestToast());
        click(row(rv, 1).findViewById(R.id.chk_cart));
        click(landing.findViewById(R.id.tv_view_request));
        assertEquals(List.of(A), list(landing, "loadList", WH));
        assertEquals(List.of(B), list(landing, "loadList", WR));
        // ticking re-adds the row; unticking cancels it from the cart
        click(row(rv, 2).findViewById(R.id.chk_cart));
        click(row(rv, 2).findViewById(R.id.chk_cart));
        assertEquals(List.of(A, B), list(landing, "loadList", BKT));
        assertEquals(2, rv.getAdapter().getItemCount());
        click(row(rv, 0).findViewById(R.id.img_cart));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of(B), list(landing, "loadList", BKT));
        assertEquals("ID: 1001194204", text(row(rv, 0), R.id.tv_id));
    }

    @Test
    public void cartExportHandsTheStandInsFileToTheDownloadManager() throws Exception {
        Activity landing = AppHost.signIn();
        send(landing, "issuePackets", BKT, A, B);
        drawer(landing, "CART LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        click(row(rv, 1).findViewById(R.id.chk_cart));
        click(landing.findViewById(R.id.tv_export_excel));
        String csv = downloaded(landing);
        assertTrue(csv.contains("1001194204") && !csv.contains("1001194191"));
        assertEquals("0 0 0 0 0", header(landing));
    }

    @Test
    public void refusedOfflinePurchaseOpensTheReviewCartWhereConfirmBuys() throws Exception {
        Activity landing = AppHost.signIn();
        RecyclerView rv = reviewCart(landing);
        assertEquals(3, rv.getAdapter().getItemCount());
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Packets price has been changed", ShadowToast.getTextOfLatestToast());
        assertTrue(row(rv, 0).findViewById(R.id.tv_not_available).isShown());
        assertFalse(row(rv, 0).findViewById(R.id.chk_cart).isShown());
        assertEquals("2821.00", text(row(rv, 1), R.id.tv_ct1));
        assertEquals("2975.00", text(row(rv, 1), R.id.tv_ct));
        assertEquals("-19.4 -15.0", text(row(rv, 1), R.id.tv_ds1) + " " + text(row(rv, 1), R.id.tv_ds));
        assertEquals("2", text(landing, R.id.tv_no));
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Order placed for 2 packet(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(landing) instanceof DashboardFragmentNew);
        assertEquals(List.of(A, B, C), list(landing, "loadSaleList", 0));
        assertEquals("Total Pending Transactions: 0", text(landing, R.id.tv_total_trans));
    }

    @Test
    public void reviewCartRemovesRowsAndLeavingDropsTheOnesNotFound() throws Exception {
        Activity landing = AppHost.signIn();
        RecyclerView rv = reviewCart(landing);
        click(row(rv, 2).findViewById(R.id.img_cart));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Total Pending Transactions: 2", text(landing, R.id.tv_total_trans));
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        landing.onBackPressed();
        settle();
        assertEquals("Total Pending Transactions: 1", text(landing, R.id.tv_total_trans));
    }

    @Test
    public void trackListMovesToCartAndRemoves() throws Exception {
        Activity landing = AppHost.signIn();
        send(landing, "issuePackets", TL, A, D);
        drawer(landing, "TRACK LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        assertEquals("ID: 1001194295", text(row(rv, 1), R.id.tv_id));
        click(row(rv, 1).findViewById(R.id.img_cart));
        assertEquals(List.of(D), list(landing, "loadList", BKT));
        click(row(rv, 0).findViewById(R.id.img_like));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(List.of(D), list(landing, "loadList", TL));
        click(landing.findViewById(R.id.ly_bottom_btn));
        assertEquals("ID: 1001194295", text(row(landing.findViewById(R.id.rv_list), 0), R.id.tv_id));
    }

    @Test
    public void trackListSelectAllSendsViewRequestAndExport() throws Exception {
        Activity landing = AppHost.signIn();
        send(landing, "issuePackets", TL, A, D);
        drawer(landing, "TRACK LIST");
        shadowOf(landing).clickMenuItem(R.id.action_select_all);
        click(landing.findViewById(R.id.tv_view_request));
        Dialog request = ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.et_comment)).setText("Morning please");
        click(request.findViewById(R.id.tv_save));
        assertEquals("2 packet(s) added to View Request", ShadowToast.getTextOfLatestToast());
        JsonObject option = call(landing, "loadList", WR).getAsJsonObject("result")
                .getAsJsonArray("searchResultDtl").get(0).getAsJsonObject().getAsJsonObject("optionDtl");
        assertTrue(option.toString().contains("Morning please"));
        shadowOf(landing).clickMenuItem(R.id.action_select_all);
        click(landing.findViewById(R.id.tv_export_excel));
        String csv = downloaded(landing);
        assertTrue(csv.contains("1001194191") && csv.contains("1001194295"));
    }

    @Test
    public void trackListBidPopupSavesAStepAndRemovesTheBid() throws Exception {
        Activity landing = AppHost.signIn();
        send(landing, "issuePackets", TL, EB);
        drawer(landing, "TRACK LIST");
        RecyclerView rv = landing.findViewById(R.id.rv_list);
        click(row(rv, 0).findViewById(R.id.img_auction));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("5208.00", text(popup, R.id.edt_price));
        assertFalse(popup.findViewById(R.id.tv_remove).isShown());
        Thread.sleep(1100);
        settle();
        click(popup.findViewById(R.id.tv_price_plus));
        assertTrue(popup.findViewById(R.id.edt_price).requestFocus());
        click(popup.findViewById(R.id.tv_save));
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        JsonObject bid = bid(landing);
        assertEquals("1 5234.4 -34.57", bid.get("bidExists").getAsString() + " " + bid.get("req_rte").getAsString()
                + " " + bid.get("req_dis").getAsString());
        click(row(rv, 0).findViewById(R.id.img_auction));
        popup = ShadowDialog.getLatestDialog();
        assertEquals("5234.4", text(popup, R.id.edt_price));
        click(popup.findViewById(R.id.tv_remove));
        assertEquals("0", bid(landing).get("bidExists").getAsString());
        assertFalse(popup.isShowing());
    }

    /**
     * Up to the review cart: the stones are held offline (as after a download), the cart is
     * bought while the connection is down, meanwhile A is sold and B re-priced, and the sync
     * offered when the connection returns is refused.
     */
    private RecyclerView reviewCart(Activity landing) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (JsonElement row : search(landing, A + " " + B + " " + C))
            realm.copyToRealmOrUpdate(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(row, DiamondModel.class));
        realm.commitTransaction();
        send(landing, "issuePackets", BKT, A, B, C);
        drawer(landing, "CART LIST");
        RecyclerView cart = landing.findViewById(R.id.rv_list);
        for (int i = 0; i < 3; i++)
            click(row(cart, i).findViewById(R.id.chk_cart));
        connect(landing, false);
        click(landing.findViewById(R.id.tv_buy));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(fragment(landing) instanceof DashboardFragmentNew);
        send(landing, "issuePackets", WAP, A);
        backend.reprice(B, "-15.0");
        connect(landing, true);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(fragment(landing) instanceof ReviewCartFragment);
        return landing.findViewById(R.id.rv_list);
    }

    /** The device's connection goes down or comes back, and the system says so. */
    private void connect(Activity activity, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            for (Map.Entry<Network, NetworkInfo> e : networks.entrySet())
                shadowOf(cm).addNetwork(e.getKey(), e.getValue());
        } else {
            for (Network n : cm.getAllNetworks())
                networks.put(n, cm.getNetworkInfo(n));
            shadowOf(cm).clearAllNetworks();
        }
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** A call to the stand-in made the way the app makes it, with the signed-in buyer's keys. */
    private static JsonObject call(Activity activity, String method, int processIdn, String... ids) throws IOException {
        UserModel user = new Preferences(activity).getUserData();
        JsonObject body = new JsonObject();
        if (processIdn != 0)
            body.addProperty("processIdn", processIdn);
        JsonArray rows = new JsonArray();
        for (String id : ids) {
            JsonObject row = new JsonObject();
            row.addProperty("stock_idn", id);
            rows.add(row);
        }
        body.add("dataTrnsDtlList", rows);
        return new GetRetrofit().getRetrofit(activity).create(ApiCall.class).getRequest(user.result.clientkey, method,
                "application/json", "key", user.result.logid, "android",
                activity.getString(R.string.marketing_transaction_web_url), body).execute().body();
    }

    private static void send(Activity activity, String method, int processIdn, String... ids) throws IOException {
        assertEquals("SUCCESS", call(activity, method, processIdn, ids).get("status").getAsString());
    }

    private static List<String> list(Activity activity, String method, int processIdn) throws IOException {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : call(activity, method, processIdn).getAsJsonObject("result").getAsJsonArray("searchResultDtl"))
            ids.add(row.getAsJsonObject().get("stock_idn").getAsString());
        return ids;
    }

    private static JsonArray search(Activity activity, String pkts) throws IOException {
        UserModel user = new Preferences(activity).getUserData();
        JsonObject body = new JsonObject();
        body.addProperty("pkts", pkts);
        return new GetRetrofit().getRetrofit(activity).create(ApiCall.class).getRequest(user.result.clientkey, "search",
                "application/json", "key", user.result.logid, "android", activity.getString(R.string.marketing_search_url), body)
                .execute().body().getAsJsonObject("result").getAsJsonArray("searchResultDtl");
    }

    private static JsonObject bid(Activity activity) throws IOException {
        UserModel user = new Preferences(activity).getUserData();
        JsonObject body = new JsonObject();
        body.addProperty("processIdn", EBID);
        body.addProperty("stockIdn", EB);
        return new GetRetrofit().getRetrofit(activity).create(ApiCall.class).getRequest(user.result.clientkey, "loadToEditBid",
                "application/json", "key", user.result.logid, "android",
                activity.getString(R.string.marketing_transaction_web_url), body).execute().body().getAsJsonObject("result");
    }

    /** Checks the export's toast and the download manager's request, and reads the file the link serves. */
    private static String downloaded(Activity activity) throws IOException {
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download successfully to /files/stones_"));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertNotNull(request);
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void drawer(Activity landing, String entry) {
        RecyclerView list = landing.findViewById(R.id.expandableListView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (text(row(list, i), R.id.tv_nav_name).equals(entry)) {
                click(row(list, i));
                return;
            }
        throw new AssertionError("no drawer entry " + entry);
    }

    private static Fragment fragment(Activity landing) {
        return ((FragmentActivity) landing).getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    /** The row's view, after laying the list out as tall as it needs. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /** Runs the main thread until no call of the app is on the wire and nothing is due (at most 5 s). */
    private static void settle() {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet())
                busy |= t.getName().startsWith("OkHttp http");
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String header(Activity landing) {
        ViewGroup h = landing.findViewById(R.id.ly_header);
        return text(h, R.id.tv_no) + " " + text(h, R.id.tv_crts) + " " + text(h, R.id.tv_disc) + " "
                + text(h, R.id.tv_price) + " " + text(h, R.id.tv_amt);
    }
}
