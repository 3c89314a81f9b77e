// Stand-in for Fabric Crashlytics (com.crashlytics.android, not served by any registry): logs instead of reporting.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
