// Stand-in for Firebase Crashlytics, used only so the app runs under Robolectric.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Crash reporter. Recorded exceptions are only written to the log.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
