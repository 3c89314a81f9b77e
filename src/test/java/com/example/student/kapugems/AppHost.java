package com.example.student.kapugems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;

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

    /** Runs the main thread until the backend's replies have come back (real time, bounded). */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
