// Stand-in for the OneSignal push SDK, used only so the app runs under Robolectric.
package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Push notification setup. Every call is only written to the log.
 */
public class OneSignal {
    private static final String TAG = "OneSignal";

    /**
     * Log levels for the SDK's logcat and visual logging.
     */
    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        Log.d(TAG, "setLogLevel " + logCatLevel + " " + visualLevel);
    }

    public static void initWithContext(Context context) {
        Log.d(TAG, "initWithContext");
    }

    public static void setAppId(String appId) {
        Log.d(TAG, "setAppId " + appId);
    }
}
