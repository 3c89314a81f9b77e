package com.example.student.kapugems;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/**
 * The app's start command (see README): runs the app under its host Robolectric as a launcher
 * starts it, lets the splash run, prints the screen that is up and saves a picture of it.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = AppHost.startBackend();
        try {
            Activity splash = AppHost.launch();
            AppHost.wait(Duration.ofSeconds(3));
            Activity screen = AppHost.next(splash);
            AppHost.settle();
            System.out.println(AppHost.screen(screen));
            File picture = new File(System.getProperty("screenshot", "target/screen.png"));
            AppHost.screenshot(screen, picture);
            System.out.println("Screenshot: " + picture.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
