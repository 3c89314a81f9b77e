/*
 * Shows the splash layout for three seconds, then opens the login screen and closes every activity
 * in the task, so Back cannot return here.
 */
package com.example.student.kapugems.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.example.student.kapugems.R;
import com.example.student.kapugems.utils.Preferences;

public class SplashActivity extends AppCompatActivity {

    private Preferences preferences;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
    }

    private void init() {
        preferences = new Preferences(this);
        // The Handler posts to the thread that created it, so the redirect runs on the main thread
        // after 3000 ms.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectToNextScreen();
            }
        }, 3000);

    }

    private void redirectToNextScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
