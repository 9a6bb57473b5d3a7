/*
 * Wraps the Chartboost interstitial SDK for the single "Default" location. init alone starts
 * nothing. onCreate(activity) starts the SDK, installs the delegate and then calls load. The
 * delegate callbacks set loaded and loadTime, and show needs both that flag and the SDK's own
 * hasInterstitial to be true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostInterstitial extends AdBase {

    @Override
    public void init(String adId, String adType, int priority, int timeout,Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout ,context, preload, blendRate, delay, showLimit);
        this.adTag = "Chartboost";
        log("ChartboostInterstitial -- init()");
    }

    public void onCreate(Activity activity){
        log("ChartboostInterstitial -- onCreate()");
        try {
            Chartboost.startWithAppId(activity,  "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            Chartboost.onCreate(activity);
            Chartboost.setDelegate(new ChartboostDelegate() {
                @Override
                public void didCacheInterstitial(String location) {
                    // Any cached location counts, since the location argument is not checked.
                    loadTime = currentTime();
                    loaded = true;
                    loading = false;
                    log("ChartboostInterstitial -- didCacheInterstitial()");
                }

                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    // loadTime 0 makes isTimedOut true, so the next show goes to reload.
                    loadTime = 0L;
                    loading = false;
                    loaded = false;
                    log("ChartboostInterstitial -- didFailToLoadInterstitial()");
                }

                @Override
                public void didDismissInterstitial(String location) {

                }
            });
            // load runs after setDelegate, so the delegate is already set when the cache request
            // is made.
            load();
        } catch (Exception e) {
            super.handleException(e);
        }

    }

    @Override
    public void load() {
        if(!loadStarted) {
            log("ChartboostInterstitial -- load()");
            super.load();
            Chartboost.cacheInterstitial("Default");

            try {
                // Reads the SDK cache at once, so an interstitial that is already cached marks
                // loaded right away; otherwise didCacheInterstitial sets it later. loadStarted
                // turns later calls into no-ops, so refetches go through reload.
                loaded = Chartboost.hasInterstitial("Default");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean show() {
        if (canShow()) {
            try {
                if (isTimedOut()) {
                    reload();
                    return false;
                } else if (loaded && Chartboost.hasInterstitial("Default")) {
                    // The flag is cleared before showing, so one cached interstitial serves one
                    // show.
                    loaded = false;
                    recordShow();
                    Chartboost.showInterstitial("Default");
                    log("ChartboostInterstitial -- show()成功");
                    com.brinedor.solitaire.android.EventLogUtil.logEvent("广告 -- Chartboost成功展示一次");
                    return true;
                }
            } catch (Exception e) {
                super.handleException(e);
            }
            log("ChartboostInterstitial -- show()失败");
        }
        return false;
    }

    @Override
    public void reload() {
        super.reload();
        try{
            log("ChartboostInterstitial -- reload()");
            Chartboost.cacheInterstitial("Default");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the daily cap set by init; 0 removes it.
     */
    public void setShowLimit(int limit) {
        this.showLimit = limit;
    }
}
