/*
 * Shows an AdColony video ad at most once per hour. load registers an availability callback that
 * keeps the shared loaded and loading flags in step with the SDK. show plays the ad only when
 * loaded is set and the hourly gate passes. onAdFinished stores the finish time in the "timename"
 * preferences, which is the time the gate reads. init calls load regardless of preload, so loading
 * always starts at once.
 */
package unnamed;

import android.content.Context;

import com.brinedor.solitaire.android.EventLogUtil;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyVideoAd;

public class AdColonyInterstitial extends AdBase implements AdColonyListener  {

    @Override
    public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
        adTag = "Adcolony";
        log("AdcolonyInterstitial -- init()");
        load();
    }

    private long lastShownTime ;

    public void load(){
        // When loadStarted is already set the call does nothing, so the SDK callback and the
        // stored time are not set up a second time.
        if(!loadStarted){
            log("AdcolonyInterstitial -- load()");
            super.load();
            lastShownTime = mContext.getSharedPreferences("timename", Context.MODE_PRIVATE).getLong("savetime", 0);
            ExternalSdkInit.setListener(new AdColonyCallback() {
                @Override
                public void onAvailabilityChange(boolean avail, String zone_id) {
                    if(avail){
                        loaded = true;
                        loading = false;
                        log("AdcolonyInterstitial -- available");
                    }
                    else{
                        loaded = false;
                        loading = false;
                        log("AdcolonyInterstitial -- Disavailable");
                    }
                }
            });
        }
    }


    @Override
    public boolean show() {
        try{
                // Both checks must pass. show never clears loaded, so after onAdFinished has saved
                // its time, only the hourly gate stops a second show.
                if(isReadyToShow()) {
                    if (loaded) {
                        new AdColonyVideoAd(adId).withListener(this).show();
                        EventLogUtil.logEvent("Adcolony广告成功展示一次");
                        log("AdcolonyInterstitial -- show（）成功");
                        return true;
                    }
                }
        } catch (Exception e){
            super.handleException(e);
        }
        log("AdcolonyInterstitial -- show（）失败");
        return false;
    }

    @Override
    public void onAdFinished(AdColonyAd adColonyAd) {
        mContext.getSharedPreferences("timename", Context.MODE_PRIVATE).edit().putLong("savetime", currentTime()).commit();
        EventLogUtil.logEvent("adcolony成功展示一次广告");
    }

    @Override
    public void onAdStarted(AdColonyAd adColonyAd) {

    }

    /**
     * Re-reads the saved time on each call and needs more than 60 × 60 × 1000 = 3,600,000 ms since
     * it; with nothing saved the default 0 is used.
     */
    public  boolean  isReadyToShow(){
        lastShownTime = mContext.getSharedPreferences("timename", Context.MODE_PRIVATE).getLong("savetime", 0);
        if(currentTime() - lastShownTime > 60* 60 *1000){
            return true;
        }
        else {
            return false;
        }
    }
}
