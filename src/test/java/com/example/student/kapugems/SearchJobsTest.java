/*
 * Robolectric tests that drive the diamond search screens the way a user would: signing in,
 * choosing search rows, reading the live count, opening results and details, and using cart, track
 * list, bid, export, image and video actions. Each test gets its own backend from AppHost, and the
 * app talks to it over the network. Assertions read the screen through the static helpers at the
 * bottom, and read server state back through loadList calls keyed by process numbers. Most tests
 * start from results("Pear"), which yields four stones. Row positions 0 to 3 and the stock and
 * packet ids in the assertions all come from that list.
 */
package com.example.student.kapugems;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.student.kapugems.activity.CalculationDetailsActivity;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.fragments.SearchResultDetailsFragment;
import com.example.student.kapugems.fragments.SearchResultFragment;
import com.example.student.kapugems.fragments.ViewCartFragment;
import com.example.student.kapugems.fragments.ViewTrackListFragment;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.utils.TouchImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import static com.example.student.kapugems.AppHost.click;
import static com.example.student.kapugems.AppHost.find;
import static com.example.student.kapugems.AppHost.fragment;
import static com.example.student.kapugems.AppHost.settle;
import static com.example.student.kapugems.AppHost.stockIds;
import static com.example.student.kapugems.AppHost.tap;
import static com.example.student.kapugems.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J16 to J21: diamond search, search results, details, calculation, image and video screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2000dp-h8000dp") // a screen big enough to lay out every row of the lists
public class SearchJobsTest {
    /**
     * Process numbers passed as processIdn to loadList. By their use here, TL backs the track
     * list, BKT the cart, WR view requests and EB e-bids.
     */
    private static final int TL = 10, BKT = 11, WR = 14, EB = 21;
    private BackendServer backend;

    /**
     * A new backend for every test, so lists, bids and bid windows changed in one test never reach
     * another.
     */
    @Before
    public void startBackend() {
        backend = AppHost.startBackend();
    }

    /**
     * Stopping here frees the backend even when a test fails. failedBidLoadAndExportKeepTheResults
     * stops it early, which this call must tolerate.
     */
    @After
    public void stopBackend() {
        AppHost.stop(backend);
    }

    /**
     * Row choices add up until the reset, so each block below resets first and checks that the
     * count goes back to "0".
     */
    @Test
    public void searchCountsEachKindOfRowAndOpensExactlyItsResults() {
        Activity app = openSearch();
        tap(row(app, "Shape"), "Round");
        assertEquals("12", count(app));
        // Adding a second row narrows the count from 12 to 2: choices in different rows combine,
        // so a stone must match both.
        tap(row(app, "CPS"), "3EX");
        assertEquals("2", count(app));
        reset(app);
        assertEquals("0", count(app));
        minMax(app, "1", "2");
        assertEquals("10", count(app));
        reset(app);
        // Carat also has a size picker dialog. Its chips are found by their text only after
        // laidOut has measured the dialog.
        row(app, "Carat").findViewById(R.id.img_add).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        tap(laidOut(sizes), "1.00-1.49");
        click(sizes.findViewById(R.id.btn_done));
        assertEquals("6", count(app));
        reset(app);
        // A start date seven days back with no end date still gives a count of 6.
        pickDate(app, R.id.tv_start_date, -7);
        assertEquals("6", count(app));
        reset(app);
        ((EditText) row(app, "Packet No").findViewById(R.id.edt_value)).setText("1001194100");
        settle();
        assertEquals("1", count(app));
        reset(app);
        tap(row(app, "Shape"), "Pear");
        assertEquals("4", count(app));
        // The top button strip filters like a row, cutting the four Pear stones to the two that
        // are on e-bid. The search then lists exactly those two ids.
        tap(app.findViewById(R.id.rv_top_btn), "E-BID");
        assertEquals("2", count(app));
        click(app.findViewById(R.id.tv_bottom_search));
        assertEquals(Arrays.asList("ID: 1001194282", "ID: 1001194347"), ids(app));
    }

    /**
     * Cart and track icons on a result row write to the server at once. The labels count the
     * entries, and loadList under BKT or TL confirms the stock id. A second tap on the cart takes
     * the stone out again.
     */
    @Test
    public void resultCartAndTrackTogglesChangeTheListsAndTheirLinks() throws IOException {
        Activity app = results("Pear");
        assertEquals(Arrays.asList("ID: 1001194256", "ID: 1001194282", "ID: 1001194295", "ID: 1001194347"), ids(app));
        click(resultRow(app, 0), R.id.img_cart);
        assertEquals("View Cart (1)", text(app, R.id.tv_view_cart));
        assertEquals(Collections.singletonList("245185"), stockIds("loadList", BKT));
        click(resultRow(app, 2), R.id.img_like);
        assertEquals("View Track List (1)", text(app, R.id.tv_track_list));
        assertEquals(Collections.singletonList("245206"), stockIds("loadList", TL));
        click(resultRow(app, 0), R.id.img_cart);
        assertEquals("View Cart (0)", text(app, R.id.tv_view_cart));
        assertEquals(Collections.emptyList(), stockIds("loadList", BKT));
        click(app.findViewById(R.id.tv_track_list));
        assertTrue(fragment(app) instanceof ViewTrackListFragment);
        ((FragmentActivity) app).getSupportFragmentManager().popBackStackImmediate();
        // Back from the track list, settle lets the results fragment come back before its
        // view-cart link is clicked.
        settle();
        click(app.findViewById(R.id.tv_view_cart));
        assertTrue(fragment(app) instanceof ViewCartFragment);
    }

    /**
     * Checkbox ticks drive the header totals of pieces, carats, average discount, average price
     * and amount. One tick on row 0 gives 1, 0.9, -6.9, 4655, and 0.9 × 4655 = 4189.5.
     */
    @Test
    public void resultTicksGiveTotalsAndExportSharesTheDownloadedFile() throws IOException {
        Activity app = results("Pear");
        click(resultRow(app, 0), R.id.chk_cart);
        click(resultRow(app, 2), R.id.chk_cart);
        // Adding row 2 gives 1.91 carats and 10807.02. Row 2 therefore holds 1.01 carats worth
        // 6617.52, and 10807.02 / 1.91 ≈ 5658.13 is the average price.
        assertEquals(Arrays.asList("2", "1.91", "-14.09", "5658.13", "10807.02"), header(app));
        click(resultRow(app, 2), R.id.chk_cart);
        assertEquals(Arrays.asList("1", "0.9", "-6.9", "4655", "4189.5"), header(app));
        // The save-excel menu item ticks every row. The loop checks that all four checkbox
        // drawables switched to the checked image.
        shadowOf(app).clickMenuItem(R.id.action_save_excel);
        settle();
        for (int i = 0; i < 4; i++) {
            assertEquals(R.drawable.ic_checkbox_cheked, shadowOf(((ImageView) resultRow(app, i).findViewById(R.id.chk_cart)).getDrawable()).getCreatedFromResId());
        }
        click(app.findViewById(R.id.tv_export_excel));
        assertTrue(ShadowToast.showedToast("4 stone(s) exported"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager only records the request. The test fetches the URL itself
        // into the requested destination, so there is a file to share.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(0));
        assertTrue(request.getUri().toString().startsWith(app.getString(R.string.base_url)));
        File file = new File(request.getDestination().getPath());
        // Files.copy needs the parent folder to exist and fails if the file is already there.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        // Five lines: one more line than the four exported stones.
        assertEquals(5, Files.readAllLines(file.toPath()).size());
        // No download finishes under Robolectric, so the completion broadcast is sent by hand. It
        // makes the app offer the file through a share chooser.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /**
     * With one row already ticked, the menu item first ticks all four. Pressed again, it unticks
     * every row and the totals drop to zeros.
     */
    @Test
    public void selectAllTotalsEveryRowAndUntickingAllClearsTheTotals() {
        Activity app = results("Pear");
        click(resultRow(app, 2), R.id.chk_cart);
        shadowOf(app).clickMenuItem(R.id.action_save_excel);
        assertEquals(Arrays.asList("4", "4.41", "-17.07", "6831.52", "30127.02"), header(app));
        // A header click opens the next activity, the totals breakdown, showing the four ticked
        // pieces.
        click(app.findViewById(R.id.ly_header));
        assertEquals("4", text(AppHost.next(app), R.id.tv_pcs));
        shadowOf(app).clickMenuItem(R.id.action_save_excel);
        assertEquals(Arrays.asList("0", "0", "0", "0", "0"), header(app));
        // With nothing ticked, a header click opens no activity, so next returns null.
        click(app.findViewById(R.id.ly_header));
        assertEquals(null, AppHost.next(app));
    }

    /**
     * The view-request dialog posts the ticked stone to the server, which then holds it under WR.
     * Its optionDtl carries exactly what the dialog shows.
     */
    @Test
    public void viewRequestSendsTheCommentDateAndTime() throws IOException {
        Activity app = results("Pear");
        click(resultRow(app, 2), R.id.chk_cart);
        click(app.findViewById(R.id.tv_view_request_search));
        Dialog request = ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.et_comment)).setText("After lunch");
        ((Spinner) request.findViewById(R.id.sp_time_hour)).setSelection(5);
        ((Spinner) request.findViewById(R.id.sp_time_minute)).setSelection(2);
        // The date is read before saving. The last assertion shows its default is today in
        // yyyy-MM-dd.
        String date = text(request, R.id.tv_date);
        click(request.findViewById(R.id.tv_save));
        assertEquals("1 packet(s) added to View Request", ShadowToast.getTextOfLatestToast());
        JsonObject option = rows(WR).get(0).getAsJsonObject().getAsJsonObject("optionDtl");
        assertEquals("After lunch", option.get("comment").getAsString());
        assertEquals(date, option.get("appointmentdate").getAsString());
        // Spinner positions 5 and 2 are sent as "14" and "30".
        assertEquals("14", option.get("appointmenttime_hh").getAsString());
        assertEquals("30", option.get("appointmenttime_mm").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), date);
        assertTrue(fragment(app) instanceof SearchResultFragment);
    }

    /**
     * Row 1 is the e-bid stone among the Pear results, so only its auction icon carries the
     * auction tint.
     */
    @Test
    public void bidPopupSavesAndRemovesABid() throws IOException {
        Activity app = results("Pear");
        ImageView auction = resultRow(app, 1).findViewById(R.id.img_auction);
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.auctionTint), PorterDuff.Mode.MULTIPLY), auction.getColorFilter());
        click(auction);
        Dialog bid = ShadowDialog.getLatestDialog();
        assertEquals("E-Bid", text(bid, R.id.tv_header));
        // Timer text starts with "End: 01D" under the default bid window.
        // bidCountdownShowsStartEndOrTimeOver shows how other windows change it.
        assertTrue(text(bid, R.id.tv_timer).startsWith("End: 01D"));
        assertEquals("5208.00", text(bid, R.id.edt_price));
        assertEquals(View.GONE, bid.findViewById(R.id.tv_remove).getVisibility());
        // One plus step adds 26.04, which is 0.5% of 5208.00, giving 5234.04.
        click(bid.findViewById(R.id.tv_price_plus));
        assertEquals("5234.04", text(bid, R.id.edt_price));
        click(bid.findViewById(R.id.tv_save));
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(!bid.isShowing());
        // The dismissed dialog still holds its views, so the saved price can be read from it and
        // matched against req_rte in the EB list.
        String saved = text(bid, R.id.edt_price);
        assertEquals(saved, rows(EB).get(0).getAsJsonObject().get("req_rte").getAsString());
        click(resultRow(app, 1), R.id.img_auction);
        bid = ShadowDialog.getLatestDialog();
        assertEquals(saved, text(bid, R.id.edt_price));
        click(bid.findViewById(R.id.tv_remove));
        assertTrue(!bid.isShowing());
        assertEquals(0, rows(EB).size());
    }

    /** A bid popup or an export that cannot reach the server leaves the results on screen. */
    @Test
    public void failedBidLoadAndExportKeepTheResults() {
        // Both actions run after backend.stop, so each request fails. The ids are compared before
        // and after to show the list stays as it was.
        Activity app = results("Pear");
        List<String> shown = ids(app);
        backend.stop();
        click(resultRow(app, 1), R.id.img_auction);
        assertEquals(app.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ids(app));
        click(resultRow(app, 0), R.id.chk_cart);
        click(app.findViewById(R.id.tv_export_excel));
        assertEquals(shown, ids(app));
    }

    /**
     * The details screen is opened from row 0's diamond image. Its final button and track-list
     * link then write to the same server lists as the result rows.
     */
    @Test
    public void detailsShowTheStoneAndAddToCartBidAndTrackList() throws IOException {
        Activity app = results("Pear");
        click(resultRow(app, 0), R.id.img_diamond);
        assertTrue(fragment(app) instanceof SearchResultDetailsFragment);
        String shown = AppHost.screen(app);
        // AppHost.screen puts each shown text on its own line with two leading spaces. Matching "
        // " + field + "\n" therefore needs a whole line, not part of one.
        for (String field : new String[]{"1001194256", "Pear 0.90 F VS2 G-VG-G Faint", "232451857", "IGI", "6.20-6.18*3.66", "$4655.00", "-6.9", "$4189.50", "$4147.60"}) {
            assertTrue(field, shown.contains("  " + field + "\n"));
        }
        click(app.findViewById(R.id.btn_final_button));
        assertEquals("Add To Cart", text(app, R.id.btn_final_button));
        assertEquals(Collections.singletonList("245185"), stockIds("loadList", BKT));
        click(app.findViewById(R.id.tv_add_track_list));
        assertEquals("Remove from Track List", text(app, R.id.tv_add_track_list));
        assertEquals(Collections.singletonList("245185"), stockIds("loadList", TL));
        click(app.findViewById(R.id.tv_add_track_list));
        assertEquals("Add to Track List", text(app, R.id.tv_add_track_list));
        assertEquals(Collections.emptyList(), stockIds("loadList", TL));
        assertEquals(Collections.singletonList("245185"), stockIds("loadList", BKT));
        click(app.findViewById(R.id.img_content));
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(DiamondImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("diamondImagePath").endsWith("/img/stock/1001194256/still.jpg"));
        click(app.findViewById(R.id.img_diamond));
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("diamondImagePath").endsWith("/img/plot/1001194256/plot.jpg"));
        click(app.findViewById(R.id.img_video));
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("diamondWebPath").endsWith("/video/1001194256/1001194256.html"));
        ((FragmentActivity) app).getSupportFragmentManager().popBackStackImmediate();
        // Back on the results, settle lets the list rebind before row 1 is opened. That stone is
        // on e-bid, so its final button reads "Add Bid" and opens the bid dialog.
        settle();
        click(resultRow(app, 1), R.id.img_diamond);
        assertEquals("Add Bid", text(app, R.id.btn_final_button));
        click(app.findViewById(R.id.btn_final_button));
        Dialog bid = ShadowDialog.getLatestDialog();
        click(bid.findViewById(R.id.tv_price_plus));
        click(bid.findViewById(R.id.tv_save));
        assertEquals("Bid saved for 1 packet(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(!bid.isShowing());
        assertEquals(text(bid, R.id.edt_price), rows(EB).get(0).getAsJsonObject().get("req_rte").getAsString());
    }

    /**
     * After row 0 goes into the cart, the header shows 4147.60 instead of 4189.5. 4147.6 / 0.9 =
     * 4608.44 is the matching average price.
     */
    @Test
    public void calculationDetailsBreakTheHeaderTotalsDown() {
        Activity app = results("Pear");
        click(resultRow(app, 0), R.id.img_cart);
        assertEquals(Arrays.asList("1", "0.9", "-7.83", "4608.44", "4147.60"), header(app));
        click(app.findViewById(R.id.ly_header));
        Activity calc = AppHost.next(app);
        assertTrue(calc instanceof CalculationDetailsActivity);
        // The breakdown keeps the list figures (4189.5) beside the final ones (4147.6). Their
        // difference, 41.9, is shown in the member discount field.
        assertEquals(Arrays.asList("1", "0.9", "-6.9", "4655", "4189.5", "BRONZE", "1", "41.9", "-7.83", "4608.44", "4147.6", "20810.5"),
                texts(calc, R.id.tv_pcs, R.id.tv_cts, R.id.tv_avg_disc, R.id.tv_avg_price, R.id.tv_total_amount, R.id.tv_loyalty_level,
                        R.id.tv_loyal_disc, R.id.tv_member_disc, R.id.tv_final_disc, R.id.tv_final_avg, R.id.tv_final_amount, R.id.tv_diff_to_next_level));
        click(calc.findViewById(R.id.img_close));
        assertTrue(calc.isFinishing());
        // With row 2 ticked as well, the breakdown hides the loyalty and member lines. Its final
        // amount of 6617.52 matches row 2's amount worked out in the ticks test (10807.02 −
        // 4189.5).
        click(resultRow(app, 2), R.id.chk_cart);
        click(app.findViewById(R.id.ly_header));
        calc = AppHost.next(app);
        assertEquals(View.GONE, calc.findViewById(R.id.ly_loyal_level).getVisibility());
        assertEquals(View.GONE, calc.findViewById(R.id.ly_member_desc).getVisibility());
        assertEquals("6617.52", text(calc, R.id.tv_final_amount));
    }

    /**
     * The certificate icon opens the image viewer on the cert picture. The viewer is started on
     * its own so that its zoom and share can be driven.
     */
    @Test
    public void imageViewerZoomsAndSharesThePictureToAnApp() {
        Activity app = results("Pear");
        click(resultRow(app, 0), R.id.img_gia);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getStringExtra("diamondImagePath").endsWith("/img/cert/232451857.jpg"));
        // Storage permissions are granted before the viewer starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity viewer = AppHost.start(intent);
        settle();
        TouchImageView picture = viewer.findViewById(R.id.touch_imageview);
        assertTrue(picture.getDrawable() != null);
        // A pinch from 300 to 900 pixels triples the finger spread. The view must then scale by
        // matrix and go past 1.5 times the fit scale.
        pinch(picture, 300, 900);
        float[] m = new float[9];
        picture.getImageMatrix().getValues(m);
        assertEquals(ImageView.ScaleType.MATRIX, picture.getScaleType());
        assertTrue(m[Matrix.MSCALE_X] > 1.5f * fitScale(picture));
        installSharingApp("com.example.chat");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The media content URI is tied to a byte stream, so what the app writes for the share can
        // be measured.
        shadowOf(viewer.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), stored);
        click(viewer.findViewById(R.id.img_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet is a dialog whose entries are found by label, so it is laid out first.
        // "Chat" is the label set in installSharingApp.
        tap(laidOut(sheet), "Chat");
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.chat", send.getPackage());
        assertEquals("content://media/external/images/media/1", String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertTrue(stored.size() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Details of Stone No: 245185\nPear | 0.90 F VS2 | G-VG-G | Faint"));
    }

    @Test
    public void videoPageLoadsTheStoneVideoAndSharesItsLink() {
        Activity app = results("Pear");
        click(resultRow(app, 0), R.id.img_video);
        Activity video = AppHost.next(app);
        assertTrue(video instanceof DiamondWebActivity);
        // Only a trailing slash is stripped from base_url before the path is added, matching how
        // the loaded URL is built.
        String link = app.getString(R.string.base_url).replaceAll("/$", "") + "/video/1001194256/1001194256.html";
        assertEquals(link, shadowOf((WebView) video.findViewById(R.id.wv_diamond)).getLastLoadedUrl());
        installSharingApp("com.example.chat");
        shadowOf(video).clickMenuItem(R.id.action_share);
        tap(laidOut(ShadowDialog.getLatestDialog()), "Chat");
        Intent send = shadowOf(video).getNextStartedActivity();
        assertEquals("com.example.chat", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Please check the video link:\n" + link));
    }

    /**
     * Each request logs its parameters under the "GetCountParam" tag. attr, attrType and attrVal
     * hold one '#'-separated part per chosen row, in row order. Several values within a row are
     * joined by '@': here the two shapes, then carat min and max 1@2.
     */
    @Test
    public void searchSendsAttrTypesAndValuesPerChosenRow() {
        Activity app = openSearch();
        tap(row(app, "Shape"), "Round");
        tap(row(app, "Shape"), "Oval");
        minMax(app, "1", "2");
        ((EditText) row(app, "Packet No").findViewById(R.id.edt_value)).setText("119437");
        settle();
        JsonObject sent = lastCountParams();
        assertEquals("sh#crtwt#pkt_code", sent.get("attr").getAsString());
        assertEquals("c#n#t", sent.get("attrType").getAsString());
        assertEquals("1001@1002#1@2#119437", sent.get("attrVal").getAsString());
        assertEquals("[\"MKAV\",\"MKIS\",\"MKWH\",\"MKEI\",\"MKOS\",\"MKOS_IS\"]", sent.get("statusList").toString());
        assertEquals("1", count(app));
        reset(app);
        // Seventy days back is picked first, so the check below can show that reopening the start
        // picker shows the chosen date, not today.
        Calendar from = pickDate(app, R.id.tv_start_date, -70);
        row(app, "Arrival Date").findViewById(R.id.tv_start_date).performClick();
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(from.get(Calendar.MONTH), again.getDatePicker().getMonth());
        assertEquals(from.get(Calendar.DAY_OF_MONTH), again.getDatePicker().getDayOfMonth());
        again.dismiss();
        Calendar to = pickDate(app, R.id.tv_end_date, -60);
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        // After the reset only the date row is left, so attr is just "trf_dte". Its value is the
        // from and to dates in dd-MM-yyyy joined by '@'.
        assertEquals("trf_dte", lastCountParams().get("attr").getAsString());
        assertEquals(f.format(from.getTime()) + "@" + f.format(to.getTime()), lastCountParams().get("attrVal").getAsString());
        assertEquals("6", count(app));
    }

    /**
     * With the network cleared, the expected counts follow the 347 rows written here to Realm: 100
     * Round, 240 Oval and 7 Pear.
     */
    @Test
    public void countShowsUpToAHundredExactlyAndMoreInHundredsWithPlus() {
        Activity app = openSearch();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // An index below 100 gives Round, 100 to 339 gives Oval, and 340 to 346 gives Pear.
        for (int i = 0; i < 347; i++) {
            realm.createObject(DiamondModel.class, "V" + i).setSh(i < 100 ? "Round" : i < 340 ? "Oval" : "Pear");
        }
        realm.commitTransaction();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        tap(row(app, "Shape"), "Round");
        // A count of exactly 100 is still shown in full.
        assertEquals("100", count(app));
        tap(row(app, "Shape"), "Oval");
        // Round plus Oval makes 340, shown rounded down to hundreds as "300+".
        assertEquals("300+", count(app));
        tap(row(app, "Shape"), "Round");
        // Tapping Round again unselects it, which leaves the 240 Oval rows, shown as "200+".
        assertEquals("200+", count(app));
        tap(row(app, "Shape"), "Pear");
        tap(row(app, "Shape"), "Oval");
        // Pear's 7 rows are shown exactly once Oval is unselected.
        assertEquals("7", count(app));
    }

    /**
     * A search with no row chosen keeps the search fragment in place.
     */
    @Test
    public void searchOverTheWebLimitShowsItsDialogInsteadOfResults() {
        Activity app = openSearch();
        click(app.findViewById(R.id.tv_bottom_search));
        assertTrue(fragment(app) instanceof DiamondSearchFragment);
        tap(row(app, "Lab"), "GIA");
        tap(row(app, "Lab"), "IGI");
        assertEquals("21", count(app));
        click(app.findViewById(R.id.tv_bottom_search));
        // Choosing both labs makes the search show the limit alert instead of opening results, and
        // the search fragment stays.
        android.support.v7.app.AlertDialog limit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("Search Count is greater then 500. Please refine the Search Criteria.",
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        assertTrue(fragment(app) instanceof DiamondSearchFragment);
    }

    /**
     * E-bid stones move only by price, with the discount plus hidden. Plus and minus stop at
     * bounds around the start price and show a toast when a step would cross one.
     */
    @Test
    public void bidSteppersStayWithinTheLimitsOfTheBidType() {
        Activity app = results("Pear");
        click(resultRow(app, 1), R.id.img_auction);
        Dialog bid = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, bid.findViewById(R.id.tv_disc_plus).getVisibility());
        // Twenty-five steps of 26.04 make 651, more than the 520.8 up to 5208 × 1.10. The price
        // therefore stops within one step below that maximum.
        for (int i = 0; i < 25; i++) {
            bid.findViewById(R.id.tv_price_plus).performClick();
        }
        assertEquals("please enter value less then max", ShadowToast.getTextOfLatestToast());
        double top = Double.parseDouble(text(bid, R.id.edt_price));
        assertTrue(top <= 5208 * 1.10 + 0.01 && top > 5208 * 1.10 - 26.04);
        // Forty steps down cover 1041.6, enough to go from the top to within one step above 5208 ×
        // 0.95 = 4947.6.
        for (int i = 0; i < 40; i++) {
            bid.findViewById(R.id.tv_price_minus).performClick();
        }
        assertEquals("please enter value greater then min", ShadowToast.getTextOfLatestToast());
        double bottom = Double.parseDouble(text(bid, R.id.edt_price));
        assertTrue(bottom >= 5208 * 0.95 - 0.01 && bottom < 5208 * 0.95 + 26.04);
        click(bid.findViewById(R.id.tv_cancel));
        ((FragmentActivity) app).getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Pear is tapped again to unselect it, so that only Emerald is searched and row 0 is a PBB
        // stone.
        tap(row(app, "Shape"), "Pear");
        tap(row(app, "Shape"), "Emerald");
        click(app.findViewById(R.id.tv_bottom_search));
        click(resultRow(app, 0), R.id.img_auction);
        bid = ShadowDialog.getLatestDialog();
        assertEquals("PBB", text(bid, R.id.tv_header));
        assertEquals(View.INVISIBLE, bid.findViewById(R.id.tv_price_plus).getVisibility());
        // PBB works by discount instead: price plus is hidden and one discount plus step moves
        // -26.0 to -25.5, which sets the price to 1266.5.
        assertEquals("-26.0", text(bid, R.id.edt_disc));
        click(bid.findViewById(R.id.tv_disc_plus));
        assertEquals("-25.5", text(bid, R.id.edt_disc));
        assertEquals("1266.5", text(bid, R.id.edt_price));
        click(bid.findViewById(R.id.tv_cancel));
    }

    @Test
    public void bidCountdownShowsStartEndOrTimeOver() {
        Activity app = results("Pear");
        // bidWindow takes start and end offsets from now. Here both lie ahead, so the timer counts
        // down to the start and save and the steppers are hidden.
        backend.bidWindow("eb", 30, 90);
        click(resultRow(app, 1), R.id.img_auction);
        Dialog bid = ShadowDialog.getLatestDialog();
        assertTrue(text(bid, R.id.tv_timer).startsWith("Start:00D 00H"));
        assertEquals(View.GONE, bid.findViewById(R.id.tv_save).getVisibility());
        assertEquals(View.INVISIBLE, bid.findViewById(R.id.tv_price_plus).getVisibility());
        click(bid.findViewById(R.id.tv_cancel));
        // Both offsets are in the past, so the window is closed. The timer reads "Time Over" and
        // save stays hidden.
        backend.bidWindow("eb", -90, -30);
        click(resultRow(app, 1), R.id.img_auction);
        bid = ShadowDialog.getLatestDialog();
        assertEquals("Time Over", text(bid, R.id.tv_timer));
        assertEquals(View.GONE, bid.findViewById(R.id.tv_save).getVisibility());
        click(bid.findViewById(R.id.tv_cancel));
        // Now lies inside the window, so the timer counts to the end and saving is allowed.
        backend.bidWindow("eb", -30, 90);
        click(resultRow(app, 1), R.id.img_auction);
        bid = ShadowDialog.getLatestDialog();
        assertTrue(text(bid, R.id.tv_timer).startsWith("End: 00D 01H"));
        assertEquals(View.VISIBLE, bid.findViewById(R.id.tv_save).getVisibility());
        click(bid.findViewById(R.id.tv_cancel));
    }

    // ---- the way a person reaches and works the screens

    private static Activity openSearch() {
        // Each caller gets a fresh sign-in and lands on the search screen through the home search
        // button.
        Activity app = AppHost.signIn();
        click(app.findViewById(R.id.btn_search));
        return app;
    }

    /**
     * The given shape becomes the only search choice. Then the search opens the results list.
     */
    private static Activity results(String shape) {
        Activity app = openSearch();
        tap(row(app, "Shape"), shape);
        click(app.findViewById(R.id.tv_bottom_search));
        return app;
    }

    private static void reset(Activity app) {
        click(app.findViewById(R.id.tv_reset));
    }

    /**
     * Each field gets IME_ACTION_DONE after its text. The settle at the end waits for the count to
     * refresh.
     */
    private static void minMax(Activity app, String min, String max) {
        EditText from = row(app, "Carat").findViewById(R.id.edt_min), to = row(app, "Carat").findViewById(R.id.edt_max);
        from.setText(min);
        from.onEditorAction(EditorInfo.IME_ACTION_DONE);
        to.setText(max);
        to.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Picks the date the given days from today in the arrival date row's start or end picker. */
    private static Calendar pickDate(Activity app, int field, int days) {
        // The target day is today shifted by the given number of days, so a negative number picks
        // a past date. The Calendar is returned for checks against what was sent.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        row(app, "Arrival Date").findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's own button is clicked after setting the date, the way a user confirms a
        // choice.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return day;
    }

    /** The search screen's row whose name is shown. */
    private static View row(Activity app, String name) {
        // The match is whatever view shows the name. Walking up parents reaches the child directly
        // under the RecyclerView, so later lookups cover the whole row. The name must be inside
        // rv_list.
        View view = find(app.findViewById(R.id.rv_list), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Dialogs are not laid out on their own here, so text-based taps would find nothing. The decor
     * view is measured and laid out at a fixed 2000 by 4000 first.
     */
    private static View laidOut(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 2000, 4000);
        return decor;
    }

    private static String count(Activity app) {
        return text(app, R.id.tv_count);
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    private static List<String> header(Activity app) {
        return texts(app, R.id.tv_no, R.id.tv_crts, R.id.tv_disc, R.id.tv_price, R.id.tv_amt);
    }

    /**
     * Results are read through the current fragment's view, because the activity can hold more
     * than one rv_list.
     */
    private static RecyclerView resultList(Activity app) {
        return fragment(app).getView().findViewById(R.id.rv_list);
    }

    private static View resultRow(Activity app, int position) {
        return resultList(app).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> ids(Activity app) {
        List<String> ids = new ArrayList<>();
        // One id text per adapter item, in list order. It works because every row is bound.
        for (int i = 0; i < resultList(app).getAdapter().getItemCount(); i++) {
            ids.add(((TextView) resultRow(app, i).findViewById(R.id.tv_id)).getText().toString());
        }
        return ids;
    }

    /** The parameters of the last searchCount request, as the search screen logs them. */
    private static JsonObject lastCountParams() {
        // The last entry under the tag is parsed, so the result reflects the most recent count
        // request. With no such entry, logs.get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GetCountParam");
        return new JsonParser().parse(logs.get(logs.size() - 1).msg).getAsJsonObject();
    }

    /** A second call to the stand-in, the way the app calls it: the rows of one of the buyer's lists. */
    private static JsonArray rows(int processIdn) throws IOException {
        // loadList takes only a processIdn here. The rows come back under result.searchResultDtl.
        JsonObject body = new JsonObject();
        body.addProperty("processIdn", processIdn);
        return AppHost.call("loadList", body).getAsJsonObject("result").getAsJsonArray("searchResultDtl");
    }

    /** An app on the phone that takes shared text and pictures. */
    private static void installSharingApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = "Chat";
        info.nonLocalizedLabel = "Chat";
        // Each share type is registered twice: as a plain ACTION_SEND so the app is listed, and
        // with the package set so the send aimed at "com.example.chat" still resolves.
        for (String type : new String[]{"text/plain", "image/*"}) {
            Intent send = new Intent(Intent.ACTION_SEND).setType(type);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(send).setPackage(packageName), info);
        }
    }

    /**
     * The smaller of the width and height ratios is the scale that fits the whole picture. For
     * example, a 1000 × 800 view with a 500 × 200 image gives min(2, 4) = 2.
     */
    private static float fitScale(ImageView view) {
        return Math.min((float) view.getWidth() / view.getDrawable().getIntrinsicWidth(),
                (float) view.getHeight() / view.getDrawable().getIntrinsicHeight());
    }

    /** Two fingers moving apart from the given distance to the other, as a zoom-in pinch. */
    private static void pinch(View view, float from, float to) {
        // Both fingers sit on the horizontal center line, symmetric about the middle, so the pinch
        // scales around the view's center.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx - from / 2, cy, cx - from / 2, cy, 1));
        // The second finger's index goes into the action's pointer-index bits, so the view sees
        // pointer 1 go down.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - from / 2, cy, cx + from / 2, cy, 2));
        for (int i = 1; i <= 10; i++) {
            // Ten even moves, 20 ms apart, widen the spread. At i = 5 with 300 to 900, d = 600.
            float d = from + (to - from) * i / 10;
            view.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, cx - d / 2, cy, cx + d / 2, cy, 2));
        }
        // Pointer 1 is lifted first, then pointer 0 alone ends the gesture, in the order a real
        // two-finger release reports it.
        view.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - to / 2, cy, cx + to / 2, cy, 2));
        view.dispatchTouchEvent(event(t + 240, MotionEvent.ACTION_UP, cx - to / 2, cy, cx - to / 2, cy, 1));
    }

    private static MotionEvent event(long time, int action, float x0, float y0, float x1, float y1, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        // Only the first row of coordinates is used when one pointer is given.
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointers, the zeros are meta state, button state, device id, edge flags,
        // source and flags, and the two 1s are the x and y precision. The same time serves as both
        // down time and event time.
        return MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
