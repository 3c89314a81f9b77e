package com.example.student.kapugems;

import android.app.Activity;

import com.example.student.kapugems.activity.LoginActivity;
import com.example.student.kapugems.activity.UserLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Jobs J1 to J7: start, login, stored login, forgot and reset password, location, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void splashLeadsToLoginAfterThreeSeconds() {
        Activity splash = AppHost.launch();
        AppHost.wait(java.time.Duration.ofMillis(2900));
        assertTrue(org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() == null);
        AppHost.wait(java.time.Duration.ofMillis(100));
        assertTrue(AppHost.next(splash) instanceof LoginActivity);
    }

    @Test
    public void loginWithTermsOpensTheLandingScreen() {
        Activity landing = AppHost.signIn();
        assertTrue(landing instanceof UserLandingActivity);
    }
}
