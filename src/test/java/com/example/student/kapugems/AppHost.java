package com.example.student.kapugems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric, as a phone's launcher and system would:
 * starts the backend stand-in where the app's settings point, launches the MAIN/LAUNCHER
 * activity, starts each activity the app asks for, and runs the main thread.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the backend stand-in on the port of the app's base_url setting. */
    public static BackendServer startBackend() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        return BackendServer.start(URI.create(url).getPort());
    }

    /**
     * Runs what the main thread still has due (such as ButterKnife's re-enabling of clicks after
     * the last tap, which would otherwise be lost with the looper), then stops the stand-in.
     */
    public static void stop(BackendServer backend) {
        wait(Duration.ZERO);
        backend.stop();
    }

    /** Launches the activity that the manifest names MAIN/LAUNCHER, as a launcher does. */
    public static Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked for last, or returns null when it asked none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** The stand-in's buyer account. */
    public static final String EMAIL = "buyer@example.com", PASSWORD = "buyer123";

    /** Gives the app the location permission and a GPS position, as a phone with GPS on does. */
    public static void allowLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** From the launcher to the login screen: the splash shows for 3 s. */
    public static Activity openLogin() {
        Activity splash = launch();
        wait(Duration.ofSeconds(3));
        return next(splash);
    }

    /** Fills in the login form and taps Log In; returns once the replies have come back. */
    public static void submitLogin(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.btn_log_in).performClick();
        settle();
    }

    /** Logs the buyer in from the app's start, accepts the terms, returns the landing screen. */
    public static Activity signIn() {
        allowLocation(51.5, -0.12);
        Activity login = openLogin();
        submitLogin(login, EMAIL, PASSWORD);
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.txt_accept).performClick();
        Activity landing = next(login);
        settle();
        return landing;
    }

    /** Lets the main thread's clock run on, as the time passes on a phone. */
    public static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main thread until no call of the app is on the wire and nothing is due (at most 5 s). */
    public static void settle() {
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

    /** Taps the view, then lets the replies come back. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Taps the view of the given id under the given one, then lets the replies come back. */
    public static void click(View parent, int id) {
        click(parent.findViewById(id));
    }

    /** Taps the shown text, or the nearest view around it that takes taps. */
    public static void tap(View scope, String text) {
        View view = find(scope, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The shown text view under the given view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the activity's text view. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the dialog's text view. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the text view under the given view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row's view, after laying the list out as tall as it needs. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's view in the activity's list of the given id. */
    public static View row(Activity activity, int list, int position) {
        return row((RecyclerView) activity.findViewById(list), position);
    }

    /** The fragment the landing screen shows in its main frame. */
    public static Fragment fragment(Activity landing) {
        return ((FragmentActivity) landing).getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    /** Opens the drawer as its menu button does, without the slide that Robolectric does not draw. */
    public static void openDrawer(Activity landing) {
        ((DrawerLayout) landing.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    /** Opens the drawer and taps the entry of the given name. */
    public static void drawer(Activity landing, String entry) {
        openDrawer(landing);
        RecyclerView list = landing.findViewById(R.id.expandableListView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.tv_nav_name).equals(entry)) {
                click(row);
                return;
            }
        }
        throw new AssertionError("No drawer entry " + entry);
    }

    /** The dashboard's tile whose name is shown. */
    public static View tile(Activity landing, String name) {
        RecyclerView tiles = landing.findViewById(R.id.rv_menu_dashboard);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = row(tiles, i);
            if (text(tile, R.id.tv_diamond_type).equals(name)) {
                return tile;
            }
        }
        throw new AssertionError("No tile " + name);
    }

    /** Taps the dashboard tile whose name is shown. */
    public static void openTile(Activity landing, String name) {
        click(tile(landing, name).findViewById(R.id.btn_dashboard_menu));
    }

    /** Drops or restores the phone's network and tells the app, as the system does (sticky CONNECTIVITY_ACTION). */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), info);
            shadowOf(manager).setActiveNetworkInfo(info);
        } else {
            shadowOf(manager).clearAllNetworks();
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Calls the backend the way the app does, with the signed-in buyer's keys, at the given address. */
    public static JsonObject call(int url, String method, JsonObject body) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = new Preferences(context).getUserData();
        return new GetRetrofit().getRetrofit(context).create(ApiCall.class).getRequest(user.result.clientkey, method,
                "application/json", "", user.result.logid, "android", context.getString(url), body).execute().body();
    }

    /** Calls the backend's transaction address with the signed-in buyer's keys. */
    public static JsonObject call(String method, JsonObject body) throws IOException {
        return call(R.string.marketing_transaction_web_url, method, body);
    }

    /** The stock ids of one of the buyer's lists, as the given call returns them (processIdn 0: none sent). */
    public static List<String> stockIds(String method, int processIdn) throws IOException {
        JsonObject body = new JsonObject();
        if (processIdn != 0)
            body.addProperty("processIdn", processIdn);
        List<String> ids = new ArrayList<>();
        for (JsonElement row : call(method, body).getAsJsonObject("result").getAsJsonArray("searchResultDtl"))
            ids.add(row.getAsJsonObject().get("stock_idn").getAsString());
        return ids;
    }

    /** Taps the bid icon of the list's row and returns the popup that opens. */
    public static Dialog bidPopup(Activity activity, int position) {
        click(row(activity, R.id.rv_list, position).findViewById(R.id.img_auction));
        return ShadowDialog.getLatestDialog();
    }

    /** Does the download manager's part for the last request: fetches the link, stores the file, reports completion; returns the text. */
    public static String download(Context context) throws IOException {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
        if (request == null) {
            throw new AssertionError("No download requested");
        }
        byte[] data;
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            data = in.readAllBytes();
        }
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The activity's class and the texts that are shown on it, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
