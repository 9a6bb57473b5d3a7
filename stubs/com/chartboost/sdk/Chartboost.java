// Stand-in for the Chartboost SDK class com.chartboost.sdk.Chartboost: no network; a cache request
// is answered on the main looper (cached, unless the delegate declines the request), and a show
// takes the cached ad at once and reports it displayed, dismissed and closed on the main looper.
// Nothing stays on screen, so the back key has nothing to close.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();

    private Chartboost() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        post(() -> {
            if (delegate != null) delegate.didInitialize();
        });
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    /**
     * The level is ignored in this stub, while the real SDK's setLoggingLevel sets how much it
     * logs.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheInterstitial(String location) {
        post(() -> {
            if (delegate != null && !delegate.shouldRequestInterstitial(location)) return;
            interstitials.add(location);
            if (delegate != null) delegate.didCacheInterstitial(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (delegate != null && !delegate.shouldDisplayInterstitial(location)) return;
        interstitials.remove(location);
        post(() -> {
            if (delegate == null) return;
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(String location) {
        post(() -> {
            rewardedVideos.add(location);
            if (delegate != null) delegate.didCacheRewardedVideo(location);
        });
    }

    /**
     * The real SDK calls didCompleteRewardedVideo with the reward once a video is watched through;
     * this stub never calls it.
     */
    public static void showRewardedVideo(String location) {
        if (delegate != null && !delegate.shouldDisplayRewardedVideo(location)) return;
        rewardedVideos.remove(location);
        post(() -> {
            if (delegate == null) return;
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
        });
    }

    public static void cacheMoreApps(String location) {
        post(() -> {
            if (delegate != null && !delegate.shouldRequestMoreApps(location)) return;
            moreApps.add(location);
            if (delegate != null) delegate.didCacheMoreApps(location);
        });
    }

    public static void showMoreApps(String location) {
        if (delegate != null && !delegate.shouldDisplayMoreApps(location)) return;
        moreApps.remove(location);
        post(() -> {
            if (delegate == null) return;
            delegate.didDisplayMoreApps(location);
            delegate.didDismissMoreApps(location);
            delegate.didCloseMoreApps(location);
        });
    }
}
