/*
 * Robolectric tests that drive the app through AppHost as a user would: splash, login, password
 * reset and forgotten password, start with a stored user, sending the location, and logout. Each
 * test gets a fresh backend before it runs and stops it afterwards. Results are read from toasts,
 * the latest dialog, the activity started next, the user stored in Preferences, the default Realm,
 * and what the backend last received.
 */
package com.example.student.kapugems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import com.example.student.kapugems.activity.ForgotPasswordActivity;
import com.example.student.kapugems.activity.LoginActivity;
import com.example.student.kapugems.activity.ResetPasswordActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1 to J7: start, login, stored login, forgot and reset password, location, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Reassigned inside invalidStoredSessionLogsInAgainWithTheStoredLogin, so stopBackend always
     * stops the backend that is current at that point.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        AppHost.stop(backend);
        // System properties are JVM-wide; without this clearing, a version set by
        // storedUserStartChecksTheVersionThenTheSession would carry over into later tests.
        System.clearProperty("backend.appVersion");
        System.clearProperty("backend.forceUpdate");
    }

    @Test
    public void splashLeadsToLoginAfterThreeSeconds() {
        Activity splash = AppHost.launch();
        // At 2900 ms nothing has started yet, and 100 ms more reaches exactly 3000 ms, so this
        // pins the splash delay from both sides.
        AppHost.wait(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        AppHost.wait(Duration.ofMillis(100));
        assertTrue(AppHost.next(splash) instanceof LoginActivity);
    }

    @Test
    public void loginWithTermsOpensTheLandingScreen() {
        Activity landing = AppHost.signIn();
        assertTrue(landing instanceof UserLandingActivity);
        assertEquals("Demo Buyer", new Preferences(landing).getUserData().result.userdtl.buyer);
        assertSearchSetUpStored();
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() {
        // Location permission is granted first; without it, login stops at a permission request
        // instead, as loginAsksForLocationAndSendsItsCityAndCountry shows.
        AppHost.allowLocation(51.5, -0.12);
        Activity login = AppHost.openLogin();
        // A single space is rejected like an empty email.
        AppHost.submitLogin(login, " ", AppHost.PASSWORD);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        AppHost.submitLogin(login, AppHost.EMAIL, "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        AppHost.submitLogin(login, AppHost.EMAIL, "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // After all three failures, no screen has been started and no user has been stored.
        assertNull(AppHost.next(login));
        assertNull(new Preferences(login).getUserData());
    }

    @Test
    public void resetFlaggedAccountSetsANewPasswordThatThenLogsIn() {
        AppHost.allowLocation(51.5, -0.12);
        Activity login = AppHost.openLogin();
        AppHost.submitLogin(login, "reset@example.com", "reset123");
        // For this account, a correct login leads to the reset screen rather than to the terms
        // dialog.
        Activity reset = AppHost.next(login);
        assertTrue(reset instanceof ResetPasswordActivity);
        ((EditText) reset.findViewById(R.id.edt_old_password)).setText("reset123");
        ((EditText) reset.findViewById(R.id.edt_new_password)).setText("fresh456");
        reset.findViewById(R.id.btn_reset).performClick();
        AppHost.settle();
        Activity landing = AppHost.next(reset);
        assertTrue(landing instanceof UserLandingActivity);
        assertSearchSetUpStored();

        // Logging out and trying the old password shows that the reset really replaced it on the
        // backend.
        login = logOut(landing);
        AppHost.submitLogin(login, "reset@example.com", "reset123");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        AppHost.submitLogin(login, "reset@example.com", "fresh456");
        // Even after a reset, a successful login still shows the terms dialog, which must be
        // accepted before the landing screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_accept).performClick();
        assertTrue(AppHost.next(login) instanceof UserLandingActivity);
    }

    @Test
    public void backFromResetPasswordReturnsToTheLoginScreen() {
        AppHost.allowLocation(51.5, -0.12);
        Activity login = AppHost.openLogin();
        AppHost.submitLogin(login, "reset@example.com", "reset123");
        Activity reset = AppHost.next(login);
        // Back finishes the reset screen without starting another one, and the login screen
        // underneath stays alive.
        reset.findViewById(R.id.tv_back).performClick();
        assertTrue(reset.isFinishing());
        assertNull(AppHost.next(reset));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServerMessageAndReturnsToLogin() {
        Activity login = AppHost.openLogin();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity forgot = AppHost.next(login);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("nobody@example.com");
        forgot.findViewById(R.id.btn_verify).performClick();
        AppHost.settle();
        // The server's message is shown word for word, and the forgot screen stays open on
        // failure.
        assertEquals("No account found for nobody@example.com", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next(forgot));
        ((EditText) forgot.findViewById(R.id.edt_email)).setText(AppHost.EMAIL);
        forgot.findViewById(R.id.btn_verify).performClick();
        AppHost.settle();
        assertEquals("Password reset instructions have been sent to " + AppHost.EMAIL,
                ShadowToast.getTextOfLatestToast());
        // On success, the app starts a new LoginActivity.
        assertTrue(AppHost.next(forgot) instanceof LoginActivity);
    }

    @Test
    public void storedUserStartChecksTheVersionThenTheSession() {
        // Signing in stores the user, so the launches below take the stored-user path and check
        // the version first.
        AppHost.signIn();
        System.setProperty("backend.appVersion", "32");
        Activity login = AppHost.openLogin();
        AppHost.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // With backend.appVersion set and no force flag, the dialog offers the later option, and
        // tapping it goes on to the landing screen.
        assertTrue(update.findViewById(R.id.tv_update_later).isShown());
        update.findViewById(R.id.tv_update_later).performClick();
        AppHost.settle();
        assertTrue(AppHost.next(login) instanceof UserLandingActivity);

        // With the force flag, the later option is hidden; Update Now opens the store page for the
        // app's package and finishes the login screen.
        System.setProperty("backend.forceUpdate", "true");
        login = AppHost.openLogin();
        AppHost.settle();
        update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(update.findViewById(R.id.tv_update_later).isShown());
        update.findViewById(R.id.tv_update_now).performClick();
        // getNextStartedActivity consumes the intent, so AppHost.next would find nothing after
        // this.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("market://details?id=" + login.getPackageName(), store.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void invalidStoredSessionLogsInAgainWithTheStoredLogin() {
        Activity landing = AppHost.signIn();
        String oldKey = new Preferences(landing).getUserData().result.clientkey;
        // The test relies on a restarted backend not knowing the stored clientkey, so the app must
        // log in again with the stored email and password.
        AppHost.stop(backend);
        backend = AppHost.startBackend();
        Activity login = AppHost.openLogin();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_accept).performClick();
        assertTrue(AppHost.next(login) instanceof UserLandingActivity);
        UserModel user = new Preferences(login).getUserData();
        // A fresh login gives a new key, which proves the app did not keep using the old one.
        assertNotEquals(oldKey, user.result.clientkey);
    }

    @Test
    @Config(shadows = GeocoderAtLondon.class)
    public void loginAsksForLocationAndSendsItsCityAndCountry() {
        Activity login = AppHost.openLogin();
        AppHost.submitLogin(login, AppHost.EMAIL, AppHost.PASSWORD);
        // Without the permission, the tap only requests ACCESS_FINE_LOCATION, and no client info
        // reaches the backend yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        assertNull(backend.lastClientInfo());

        AppHost.allowLocation(51.5, -0.12);
        // Plays the system's part: the permission is granted, then the answer is delivered with
        // the same request code the app used.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.settle();
        JsonObject info = backend.lastClientInfo();
        // City and country come from GeocoderAtLondon; latlong is sent as the text
        // "latitude,longitude".
        assertEquals("London", info.get("city").getAsString());
        assertEquals("United Kingdom", info.get("country").getAsString());
        assertEquals("51.5,-0.12", info.get("latlong").getAsString());
    }

    @Test
    public void logoutFromTheDrawerClearsTheStoredUserAndShowsLogin() {
        Activity landing = AppHost.signIn();
        Activity login = logOut(landing);
        assertTrue(login instanceof LoginActivity);
        assertNull(new Preferences(login).getUserData());
        assertTrue(login.findViewById(R.id.btn_log_in).isShown());
    }

    /** Taps LOGOUT in the landing screen's drawer; returns the screen that opens. */
    private static Activity logOut(Activity landing) {
        AppHost.drawer(landing, "LOGOUT");
        return AppHost.next(landing);
    }

    /** The status list and the search criteria, each under its group, are in the app's store. */
    private static void assertSearchSetUpStored() {
        // Reads the app's Realm store directly, which assumes the app has already set up the
        // default configuration.
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(StatusListModel.class).findAll().size() > 0);
        List<PRPListModel> rows = realm.where(PRPListModel.class).findAll();
        assertTrue(rows.size() > 5);
        for (PRPListModel row : rows) {
            // assertNotNull(message, object) checks getGrp(); getAttr() serves only as the failure
            // message.
            assertNotNull(row.getAttr(), row.getGrp());
        }
        // Among the child criteria stored, there must be one with attr "ct" and val "ex".
        assertTrue(realm.where(PRPListChildModel.class).equalTo("attr", "ct").equalTo("val", "ex").findFirst() != null);
    }

    /** The geocoder of a phone that knows where AppHost's position is. */
    @Implements(Geocoder.class)
    public static class GeocoderAtLondon {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Exact double comparison with the values AppHost.allowLocation is given in these
            // tests; any other position yields no address.
            if (latitude != 51.5 || longitude != -0.12) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.UK);
            address.setLocality("London");
            address.setCountryName("United Kingdom");
            return Collections.singletonList(address);
        }
    }
}
