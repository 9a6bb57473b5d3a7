// Stand-in for the Chartboost SDK class com.chartboost.sdk.InPlay.CBInPlay: no network; a cache
// request is answered on the main looper with an in-play ad named after its location and no icon.
package com.chartboost.sdk.InPlay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class CBInPlay {
    private static final Map<String, CBInPlay> cached = new HashMap<String, CBInPlay>();
    private final String location;

    private CBInPlay(String location) {
        this.location = location;
    }

    public static void cacheInPlay(String location) {
        new Handler(Looper.getMainLooper()).post(() -> cached.put(location, new CBInPlay(location)));
    }

    public static CBInPlay getInPlay(String location) {
        return cached.get(location);
    }

    public static boolean hasInPlay(String location) {
        return cached.containsKey(location);
    }

    public String getAppName() {
        return location;
    }

    public Bitmap getAppIcon() {
        return null;
    }

    /** A click opens the advertised app's page; the stand-in has none, so the ad is only used up. */
    public void click() {
        cached.remove(location);
    }
}
