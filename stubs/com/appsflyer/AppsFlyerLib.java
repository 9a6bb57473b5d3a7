// Stand-in for the AppsFlyer SDK class com.appsflyer.AppsFlyerLib: events go to android.util.Log
// (no network).
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // This only logs, unlike AppsFlyer, which sends the event.
        Log.i("AppsFlyer", eventValues == null ? eventName : eventName + " " + eventValues);
    }
}
