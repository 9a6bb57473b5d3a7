// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.utils.AdLog: logs through android.util.Log.
package com.xinmei.adsdk.utils;

import android.util.Log;

public final class AdLog {
    private static final String TAG = "AdLog";

    private AdLog() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
