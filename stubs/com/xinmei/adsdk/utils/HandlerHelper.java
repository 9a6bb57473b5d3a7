// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.utils.HandlerHelper: the main looper's handler.
package com.xinmei.adsdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerHelper {
    private HandlerHelper() {
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
