/*
 * Drives the activities the app starts by intent, the add-bid screen, the share chooser and the
 * broadcast receiver under Robolectric. @Before starts a backend and signs in, so each test starts
 * from that landing activity. Tests open screens with AppHost.start or follow the intent a click
 * started with AppHost.next, and call AppHost.settle before reading views that load from the
 * backend. The results helper opens search results directly by packet code, and most tests build
 * on it to reach the cart, track list, details and bid popups. rows, listed and item turn
 * RecyclerView contents into counts, screen text and clickable rows.
 */
package com.example.student.kapugems;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.student.kapugems.activity.AddBidDialogActivity;
import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondSearchActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.SearchResultActivity;
import com.example.student.kapugems.activity.SearchResultDetailsActivity;
import com.example.student.kapugems.activity.ViewCartActivity;
import com.example.student.kapugems.activity.ViewTrackListActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

import static com.example.student.kapugems.AppHost.bidPopup;
import static com.example.student.kapugems.AppHost.click;
import static com.example.student.kapugems.AppHost.find;
import static com.example.student.kapugems.AppHost.row;
import static com.example.student.kapugems.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J28 to J31: the screens the app starts by intent, the bid screen, the chooser and the receiver. */
@RunWith(RobolectricTestRunner.class)
public class IntentScreensTest {
    /** Packet codes of the stand-in's stones: two cart stones and an E-Bid stone (quot 1665.20, limits -5 % / +10 %). */
    private static final String ROUND = "1001194152", CUSHION = "1001194165", EBID = "1001194139";
    private BackendServer backend;
    private Activity landing;

    @Before
    public void signIn() {
        backend = AppHost.startBackend();
        landing = AppHost.signIn();
    }

    @After
    public void stopBackend() {
        AppHost.stop(backend);
    }

    @Test
    public void packetSearchListsTheStonesAddedAndNotTheRemovedOne() {
        Activity search = AppHost.start(new Intent(landing, DiamondSearchActivity.class));
        click(search.findViewById(R.id.tv_search));
        click(search.findViewById(R.id.tv_packet));
        // Each packet is typed into the current last row and then that row's add icon is clicked.
        for (String packet : new String[]{"1001194113", ROUND, CUSHION}) {
            View last = row(search, R.id.rv_packet, rows(search, R.id.rv_packet) - 1);
            ((EditText) last.findViewById(R.id.edt_packet)).setText(packet);
            click(last.findViewById(R.id.img_add));
        }
        // Clicking the add icon of row 0 afterwards drops that row's packet, 1001194113, as the
        // PKTS extra and the results below show.
        click(row(search, R.id.rv_packet, 0).findViewById(R.id.img_add));
        click(search.findViewById(R.id.tv_bottom_search));
        // peek leaves the intent queued, so AppHost.next can still follow it.
        Intent intent = shadowOf(search).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra(Constants.IS_PACKET, false));
        // The remaining packets are passed comma-joined, in the order they were entered.
        assertEquals(ROUND + "," + CUSHION, intent.getStringExtra(Constants.PKTS));
        Activity results = AppHost.next(search);
        AppHost.settle();
        assertEquals(2, rows(results, R.id.rv_list));
        String shown = listed(results);
        assertTrue(shown.contains("ID: " + ROUND) && shown.contains("ID: " + CUSHION) && !shown.contains("1001194113"));
    }

    @Test
    public void searchResultsToggleCartAndTrackThenTheirListsShowThem() {
        Activity results = results(ROUND + "," + CUSHION);
        // Carting the first stone alone sets the header to one stone of 0.4 ct worth 721.71.
        click(row(results, R.id.rv_list, 0).findViewById(R.id.img_cart));
        AppHost.settle();
        assertEquals("View Cart (1)", text(results, R.id.tv_view_cart));
        assertEquals("1", text(results, R.id.tv_no));
        assertEquals("0.4", text(results, R.id.tv_crts));
        assertEquals("721.71", text(results, R.id.tv_amt));
        // Row 1 is toggled twice: i = 0 adds it (2 in the cart), i = 1 removes it (back to 1).
        for (int i = 0; i < 2; i++) {
            click(row(results, R.id.rv_list, 1).findViewById(R.id.img_cart));
            AppHost.settle();
            assertEquals(i == 0 ? "View Cart (2)" : "View Cart (1)", text(results, R.id.tv_view_cart));
            assertEquals(i == 0 ? "2" : "1", text(results, R.id.tv_no));
        }
        // getNextStartedActivity takes this intent off the queue, so it does not get in the way of
        // the later AppHost.next calls.
        click(results.findViewById(R.id.ly_header));
        assertEquals(CalculationDetailsActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        click(row(results, R.id.rv_list, 1).findViewById(R.id.img_like));
        AppHost.settle();
        assertEquals("View Track List (1)", text(results, R.id.tv_track_list));

        click(results.findViewById(R.id.tv_view_cart));
        Activity cart = AppHost.next(results);
        AppHost.settle();
        assertTrue(cart instanceof ViewCartActivity);
        // Only ROUND is in the cart, because CUSHION was toggled back out; CUSHION shows only in
        // the track list.
        assertTrue(listed(cart).contains("ID: " + ROUND) && !listed(cart).contains("ID: " + CUSHION));
        click(results.findViewById(R.id.tv_track_list));
        Activity track = AppHost.next(results);
        AppHost.settle();
        assertTrue(track instanceof ViewTrackListActivity);
        assertTrue(listed(track).contains("ID: " + CUSHION) && !listed(track).contains("ID: " + ROUND));
    }

    @Test
    public void addBidScreenLoadsStepsSavesRemovesAndStopsItsTimerWhenClosed() throws Exception {
        // The stone's serialized search row is what the bid screen reads from SEARCH_MODEL.
        Intent intent = new Intent(landing, AddBidDialogActivity.class).putExtra(Constants.SEARCH_MODEL, stone(EBID));
        // The controller is kept so this first screen can be destroyed later, to check that its
        // timer stops.
        ActivityController<AddBidDialogActivity> controller = Robolectric.buildActivity(AddBidDialogActivity.class, intent).setup();
        Activity bid = controller.get();
        AppHost.settle();
        assertEquals("E-Bid", text(bid, R.id.tv_header));
        assertEquals("1665.20", text(bid, R.id.edt_price));
        assertFalse(bid.findViewById(R.id.tv_remove).isShown());
        click(bid.findViewById(R.id.tv_price_plus));
        // One plus step adds 8.33, about half a percent of 1665.20 (8.326).
        assertEquals("1673.53", text(bid, R.id.edt_price));
        click(bid.findViewById(R.id.tv_save));
        assertTrue(bid.isFinishing());
        AppHost.settle();

        // A new screen started from the same intent shows the saved price and offers Remove.
        Activity again = AppHost.start(intent);
        AppHost.settle();
        assertEquals("1673.53", text(again, R.id.edt_price));
        assertTrue(again.findViewById(R.id.tv_remove).isShown());
        click(again.findViewById(R.id.tv_remove));
        AppHost.settle();
        Activity third = AppHost.start(intent);
        AppHost.settle();
        assertEquals("1665.20", text(third, R.id.edt_price));
        // 15 steps of 8.33 make 124.95, more than the 83.26 gap down to the minimum 1665.20 × 0.95
        // = 1581.94. The screen therefore toasts and stays within one step above that minimum.
        for (int i = 0; i < 15; i++) {
            click(third.findViewById(R.id.tv_price_minus));
        }
        assertEquals("please enter value greater then min", ShadowToast.getTextOfLatestToast());
        double low = Double.parseDouble(text(third, R.id.edt_price));
        assertTrue(low >= 1581.94 && low < 1590.28);

        // The timers are read first; after the first screen is destroyed, one second passes and
        // the main looper runs. The destroyed screen's text stays frozen while the third one's
        // changes.
        String closed = text(bid, R.id.tv_timer), open = text(third, R.id.tv_timer);
        controller.pause().stop().destroy();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(closed, text(bid, R.id.tv_timer));
        assertNotEquals(open, text(third, R.id.tv_timer));
    }

    @Test
    public void chooserListsTheAppsToastsThePickedPackageAndLaunchesIt() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "stone 245129");
        // Registers one app that accepts text/plain ACTION_SEND, so the chooser lists exactly that
        // app.
        installShareApp();
        Activity chooser = AppHost.start(new Intent(landing, TrackingActivityChooserActivity.class)
                .putExtra(Intent.EXTRA_INTENT, send));
        // The app list is the first child of the content view.
        ListView apps = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, apps.getCount());
        apps.performItemClick(apps, 0, 0);
        assertEquals("Application clicked: com.example.share", ShadowToast.getTextOfLatestToast());
        Intent launched = shadowOf(chooser).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.share", "com.example.share.ShareActivity"), launched.getComponent());
        assertEquals("stone 245129", launched.getStringExtra(Intent.EXTRA_TEXT));
        // Picking an app forwards the wrapped intent, with its extra text, to that component and
        // finishes the chooser.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void receiverToastsTheDataOfTheBroadcastsItReceives() {
        landing.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast shows the broadcast's data, labelled Action. The download-complete broadcast
        // carries no data, so it shows null.
        assertEquals("Action: null", ShadowToast.getTextOfLatestToast());
        // An explicit broadcast to MyReceiver with a data URI gets that URI echoed in the toast.
        landing.sendBroadcast(new Intent(landing, MyReceiver.class).setData(Uri.parse("content://downloads/my_downloads/7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Action: content://downloads/my_downloads/7", ShadowToast.getTextOfLatestToast());
    }

    // ---- the rules the jobs rest on

    @Test
    public void criteriaSearchOpensResultsBySearchIdnOnlyOnceCounted() throws Exception {
        // The field is static, since it is set with a null target. Clearing it makes the fragment
        // behave as on a fresh start.
        Field instance = DiamondSearchFragment.class.getDeclaredField("mContext");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh process: no search fragment has been shown
        Activity search = AppHost.start(new Intent(landing, DiamondSearchActivity.class));
        click(search.findViewById(R.id.tv_bottom_search));
        // With no criteria chosen, Search starts nothing.
        assertNull(shadowOf(search).peekNextStartedActivity());
        // find gives the view showing Round; item climbs to its list row so that the click selects
        // the shape.
        click(item(find(search.getWindow().getDecorView(), "Round")));
        AppHost.settle();
        String count = text(search, R.id.tv_count);
        assertNotEquals("0", count);
        click(search.findViewById(R.id.tv_bottom_search));
        Intent intent = shadowOf(search).peekNextStartedActivity();
        assertFalse(intent.getBooleanExtra(Constants.IS_PACKET, true));
        // A criteria search is passed on by a non-empty search id instead of packet codes.
        assertTrue(intent.getStringExtra(Constants.SEARCH_IDN).length() > 0);
        Activity results = AppHost.next(search);
        AppHost.settle();
        // The results match the count shown before searching, and show only Round stones.
        assertEquals(Integer.parseInt(count), rows(results, R.id.rv_list));
        assertTrue(listed(results).contains("Round "));
        assertFalse(listed(results).contains("Oval "));
    }

    @Test
    public void detailsShowTheStoneAddItToTheCartAndPassTheStoneToVideoAndCertificate() {
        Activity results = results(ROUND);
        click(row(results, R.id.rv_list, 0).findViewById(R.id.img_diamond));
        Activity details = AppHost.next(results);
        AppHost.settle();
        assertTrue(details instanceof SearchResultDetailsActivity);
        assertEquals(ROUND, text(details, R.id.tv_packet_code));
        // Details show the stone's name line, carats, certificate number and member discount.
        assertEquals("Round 0.40 I SI1 EX-EX-EX Strong", text(details, R.id.tv_vnm));
        assertEquals("0.40", text(details, R.id.tv_cts));
        assertEquals("232451297", text(details, R.id.tv_certification));
        assertEquals("7.29", text(details, R.id.tv_member_disc));
        assertEquals("Add To Cart", text(details, R.id.btn_final_button));
        // Add To Cart on the details screen puts the stone in the cart that the results screen
        // then opens.
        click(details.findViewById(R.id.btn_final_button));
        AppHost.settle();
        click(results.findViewById(R.id.tv_view_cart));
        Activity cart = AppHost.next(results);
        AppHost.settle();
        assertTrue(listed(cart).contains("ID: " + ROUND));

        click(details.findViewById(R.id.img_gia));
        Intent cert = shadowOf(details).getNextStartedActivity();
        assertEquals(DiamondImageActivity.class.getName(), cert.getComponent().getClassName());
        // The certificate image path ends with the certificate number, and the stone row is passed
        // along with stock id 245129.
        assertTrue(cert.getStringExtra(Constants.DIAMOND_IMAGE_PATH).endsWith("/img/cert/232451297.jpg"));
        assertEquals("245129", ((SearchResultModel.Searchresultdtl) cert.getSerializableExtra(Constants.DIAMOND_DETAILS)).stockIdn);

        // The share app must be installed before the video screen's share sheet is opened, so the
        // sheet lists it.
        installShareApp();
        click(details.findViewById(R.id.img_video));
        Activity video = AppHost.next(details);
        assertTrue(video instanceof DiamondWebActivity);
        shadowOf(video).clickMenuItem(R.id.action_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView apps = sheet.findViewById(R.id.applist);
        click(row(apps, 0));
        assertFalse(sheet.isShowing());
        String shared = shadowOf(video).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the video page of the packet code and the stone's stock number.
        assertTrue(shared, shared.contains("/video/" + ROUND + "/" + ROUND + ".html") && shared.contains("Stone No: 245129"));
    }

    @Test
    public void detailsOfABidStoneOpenTheBidPopupThatSavesAndRemovesTheBid() {
        Activity results = results(EBID);
        click(row(results, R.id.rv_list, 0).findViewById(R.id.img_diamond));
        Activity details = AppHost.next(results);
        AppHost.settle();
        // For a bid stone, the final button offers Add Bid instead of Add To Cart.
        assertEquals("Add Bid", text(details, R.id.btn_final_button));
        click(details.findViewById(R.id.btn_final_button));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("1665.20", text(popup, R.id.edt_price));
        click(popup.findViewById(R.id.tv_price_plus));
        click(popup.findViewById(R.id.tv_save));
        // The price is read after saving, while the closed popup still holds its field, and is
        // compared when the popup reopens.
        String saved = text(popup, R.id.edt_price);
        assertFalse(popup.isShowing());
        click(details.findViewById(R.id.btn_final_button));
        popup = ShadowDialog.getLatestDialog();
        assertEquals(saved, text(popup, R.id.edt_price));
        click(popup.findViewById(R.id.tv_remove));
        assertFalse(popup.isShowing());
        click(details.findViewById(R.id.btn_final_button));
        // Once the bid is removed, the popup opens at the base price again.
        assertEquals("1665.20", text(ShadowDialog.getLatestDialog(), R.id.edt_price));
    }

    @Test
    public void resultsBidPopupStepsWithinItsLimitsSavesAndRemoves() {
        Activity results = results(EBID);
        // bidPopup opens the popup for row 0 of the results list.
        Dialog popup = bidPopup(results, 0);
        assertEquals("1665.20", text(popup, R.id.edt_price));
        assertTrue(text(popup, R.id.tv_timer).startsWith("End: "));
        // The discount stepper is hidden for this stone; only the price can be stepped.
        assertFalse(popup.findViewById(R.id.tv_disc_plus).isShown());
        // 30 × 8.33 = 249.9 overshoots the 166.52 gap up to 1665.20 × 1.10 = 1831.72, so the price
        // stops within one step below that maximum.
        for (int i = 0; i < 30; i++) {
            click(popup.findViewById(R.id.tv_price_plus));
        }
        double high = Double.parseDouble(text(popup, R.id.edt_price));
        assertTrue(high <= 1831.72 && high > 1823.38);
        // 60 steps are enough to cover the whole 249.78 range down to 1581.94 from the maximum.
        for (int i = 0; i < 60; i++) {
            click(popup.findViewById(R.id.tv_price_minus));
        }
        double low = Double.parseDouble(text(popup, R.id.edt_price));
        assertTrue(low >= 1581.94 && low < 1590.28);
        // Cancel closes the popup without saving, so the next popup opens at the base price again.
        click(popup.findViewById(R.id.tv_cancel));
        assertFalse(popup.isShowing());

        popup = bidPopup(results, 0);
        click(popup.findViewById(R.id.tv_price_plus));
        click(popup.findViewById(R.id.tv_save));
        String saved = text(popup, R.id.edt_price);
        AppHost.settle();
        assertFalse(popup.isShowing());
        popup = bidPopup(results, 0);
        assertEquals(saved, text(popup, R.id.edt_price));
        assertTrue(popup.findViewById(R.id.tv_remove).isShown());
        click(popup.findViewById(R.id.tv_remove));
        AppHost.settle();
        assertFalse(popup.isShowing());
        popup = bidPopup(results, 0);
        assertEquals("1665.20", text(popup, R.id.edt_price));
        assertFalse(popup.findViewById(R.id.tv_remove).isShown());
    }

    @Test
    public void cartTicksTotalsBuysHoldsRequestsAndRemoves() {
        // All three stones, 1001194113 included, are carted so the cart has rows to tick, buy,
        // hold and remove.
        Activity results = results(ROUND + "," + CUSHION + ",1001194113");
        for (int i = 0; i < 3; i++) {
            click(row(results, R.id.rv_list, i).findViewById(R.id.img_cart));
            AppHost.settle();
        }
        click(results.findViewById(R.id.tv_view_cart));
        Activity cart = AppHost.next(results);
        AppHost.settle();
        assertEquals(3, rows(cart, R.id.rv_list));
        // assertSame shows that Buy with nothing ticked opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(cart.findViewById(R.id.tv_buy));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Ticking row 1 makes the count 1, and the confirm quotes that stone's 721.71.
        click(row(cart, R.id.rv_list, 1).findViewById(R.id.chk_cart));
        AppHost.settle();
        assertEquals("1", text(cart, R.id.tv_no));
        click(cart.findViewById(R.id.tv_buy));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("$721.71 Confirm to buy", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("Order placed for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        // The bought stone leaves the cart, leaving two rows.
        assertEquals(2, rows(cart, R.id.rv_list));

        // Row 0 is ticked for Hold, then ticked again for View Request; each action toasts one
        // packet.
        click(row(cart, R.id.rv_list, 0).findViewById(R.id.chk_cart));
        AppHost.settle();
        click(cart.findViewById(R.id.tv_hold));
        AppHost.settle();
        assertEquals("1 packet(s) added to Hold", ShadowToast.getTextOfLatestToast());
        click(row(cart, R.id.rv_list, 0).findViewById(R.id.chk_cart));
        AppHost.settle();
        click(cart.findViewById(R.id.tv_view_request));
        AppHost.settle();
        assertEquals("1 packet(s) added to View Request", ShadowToast.getTextOfLatestToast());

        // Removing row 0 through its confirm dialog leaves one row.
        click(row(cart, R.id.rv_list, 0).findViewById(R.id.img_cart));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(1, rows(cart, R.id.rv_list));
    }

    @Test
    public void trackListBidsOnAStoneAndRemovesTheBidAndTheStone() {
        Activity results = results(ROUND + "," + EBID);
        for (int i = 0; i < 2; i++) {
            click(row(results, R.id.rv_list, i).findViewById(R.id.img_like));
            AppHost.settle();
        }
        click(results.findViewById(R.id.tv_track_list));
        Activity track = AppHost.next(results);
        AppHost.settle();
        // The bid stone lists first in the track list.
        assertEquals("ID: " + EBID, ((TextView) row(track, R.id.rv_list, 0).findViewById(R.id.tv_id)).getText().toString());
        click(row(track, R.id.rv_list, 0).findViewById(R.id.img_auction));
        AppHost.settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.tv_price_plus));
        click(popup.findViewById(R.id.tv_save));
        String saved = text(popup, R.id.edt_price);
        AppHost.settle();
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());

        click(row(track, R.id.rv_list, 0).findViewById(R.id.img_auction));
        AppHost.settle();
        popup = ShadowDialog.getLatestDialog();
        assertEquals(saved, text(popup, R.id.edt_price));
        // The saved price differs from the base, which shows the plus step was kept.
        assertNotEquals("1665.20", saved);
        click(popup.findViewById(R.id.tv_remove));
        AppHost.settle();
        assertEquals("1 packet(s) removed from E-Bid", ShadowToast.getTextOfLatestToast());
        // Removing the bid leaves the stone itself in the track list.
        assertEquals(2, rows(track, R.id.rv_list));

        // The like icon on row 1 (ROUND), once confirmed, removes that stone from the track list.
        click(row(track, R.id.rv_list, 1).findViewById(R.id.img_like));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(1, rows(track, R.id.rv_list));
        assertTrue(listed(track).contains("ID: " + EBID));
        // The bottom button of the track list opens the cart screen.
        click(track.findViewById(R.id.ly_bottom_btn));
        assertTrue(AppHost.next(track) instanceof ViewCartActivity);
    }

    @Test
    public void pendingShipmentLinksOpenTheCartAndTheTrackList() {
        // Both links on the pending-shipment screen open their own activities.
        AppHost.drawer(landing, "PENDING SHIPMENT");
        click(landing.findViewById(R.id.tv_view_cart));
        assertTrue(AppHost.next(landing) instanceof ViewCartActivity);
        click(landing.findViewById(R.id.tv_track_list));
        assertTrue(AppHost.next(landing) instanceof ViewTrackListActivity);
    }

    @Test
    public void pendingShipmentTrackListTogglesTheCartAndOpensVideoAndCertificate() throws Exception {
        // Likes ROUND from a results screen opened directly, so the track list reached through
        // pending shipment holds it.
        click(row(results(ROUND), R.id.rv_list, 0).findViewById(R.id.img_like));
        AppHost.drawer(landing, "PENDING SHIPMENT");
        click(landing.findViewById(R.id.tv_track_list));
        Activity track = AppHost.next(landing);
        AppHost.settle();
        // The cart icon puts stock 245129 into process 11, the list the cart screen shows.
        click(row(track, R.id.rv_list, 0).findViewById(R.id.img_cart));
        assertEquals(List.of("245129"), AppHost.stockIds("loadList", 11));
        ImageView cart = row(track, R.id.rv_list, 0).findViewById(R.id.img_cart);
        // The filled cart icon marks the stone as carted; clicking it again empties process 11.
        assertEquals(R.drawable.ic_cart_fill, shadowOf(cart.getDrawable()).getCreatedFromResId());
        click(cart);
        assertEquals(List.of(), AppHost.stockIds("loadList", 11));
        click(row(track, R.id.rv_list, 0).findViewById(R.id.img_video));
        Intent video = shadowOf(track).getNextStartedActivity();
        assertEquals(DiamondWebActivity.class.getName(), video.getComponent().getClassName());
        // The video and certificate intents carry paths built from the packet code and certificate
        // number.
        assertTrue(video.getStringExtra(Constants.DIAMOND_WEB_PATH).endsWith("/video/" + ROUND + "/" + ROUND + ".html"));
        click(row(track, R.id.rv_list, 0).findViewById(R.id.img_gia));
        Intent cert = shadowOf(track).getNextStartedActivity();
        assertEquals(DiamondImageActivity.class.getName(), cert.getComponent().getClassName());
        assertTrue(cert.getStringExtra(Constants.DIAMOND_IMAGE_PATH).endsWith("/img/cert/232451297.jpg"));
    }

    // ---- helpers

    private Activity results(String packets) {
        // Packet search results: IS_PACKET true with comma-joined codes in PKTS, settled so the
        // rows are loaded before returning.
        Activity results = AppHost.start(new Intent(landing, SearchResultActivity.class)
                .putExtra(Constants.IS_PACKET, true).putExtra(Constants.PKTS, packets));
        AppHost.settle();
        return results;
    }

    /** The search row of a stone, as the app hands it to the next screen. */
    private SearchResultModel.Searchresultdtl stone(String packet) {
        Activity results = results(packet);
        click(row(results, R.id.rv_list, 0).findViewById(R.id.img_diamond));
        // The intent is taken off the queue and its activity is never started; only the serialized
        // row is kept.
        return (SearchResultModel.Searchresultdtl) shadowOf(results).getNextStartedActivity()
                .getSerializableExtra(Constants.SEARCH_MODEL);
    }

    private static void installShareApp() {
        ComponentName app = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType throws a checked exception on a malformed type; it is rethrown unchecked so
        // callers need no throws clause.
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The texts on the screen, with its list laid out. */
    private static String listed(Activity activity) {
        // Called only for its side effect of laying out the list before the screen text is read.
        rows(activity, R.id.rv_list);
        return AppHost.screen(activity);
    }

    private static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // The first row is fetched only when one exists, so the list is laid out before it is
        // counted.
        if (view.getAdapter() != null && view.getAdapter().getItemCount() > 0) {
            row(view, 0);
        }
        // A hidden list or one without an adapter counts as 0 rows.
        return view.isShown() && view.getAdapter() != null ? view.getAdapter().getItemCount() : 0;
    }

    /** The list row that holds the view. */
    private static View item(View view) {
        // Climbs parents until the view whose parent is a RecyclerView. If there is none, the walk
        // reaches a null parent and fails.
        return view.getParent() instanceof RecyclerView ? view : item((View) view.getParent());
    }
}
