/*
 * Loads one native ad of the FACEBOOK type through FotoNativeAd and hands it to
 * AdManager.showBanner for display. show skips canShow and recordShow, so showLimit does not cap
 * banners. show only checks the timeout and the loaded flag.
 */
package unnamed;

import android.content.Context;

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;

public class FacebookBanner extends AdBase {
    private FotoNativeAd nativeAd;

    @Override
    public void init(String adId, String adType, int priority, int timeout,Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout ,context, preload, blendRate, delay, showLimit);
        this.adTag = "FbBanner";
        log("FbBanner -- init()");
        if (this.preload) {
            load();
        }
    }

    @Override
    public void load() {
        try {
            // The FotoNativeAd and its listener are created once. Later calls re-request through
            // reload while nothing is loaded.
            if (!loadStarted) {
                log("FbBanner -- load()");
                super.load();
                nativeAd = new FotoNativeAd(mContext);
                nativeAd.setListener(new FotoNativeAd.NativeLoadListener() {
                    @Override
                    public void onLoaded(FotoNativeInfo curAdInfo, FotoNativeAd.NativeType nativeType) {
                        loaded = true;
                        FacebookBanner.this.curAdInfo = curAdInfo;
                        loadTime = currentTime();
                        loading = false;
                        log("FbBanner -- onLoaded()");
                    }

                    @Override
                    public void onFailed(int i, FotoNativeAd.NativeType nativeType) {
                        // The failure code i is logged as an event before the state is cleared.
                        // loadTime 0 makes the next show reload.
                        com.brinedor.solitaire.android.EventLogUtil.logEvent("广告 -- FbNative onFailed的errcode==" + i);
                        loadTime = 0;
                        loading = false;
                        loaded = false;

                        log("FbBanner -- onFailed()");
                    }

                    @Override
                    public void onClicked(FotoNativeAd.NativeType nativeType) {
                    }
                });
                nativeAd.loadAd(this.adId, FotoNativeAd.NativeType.FACEBOOK);

            } else if(loaded == false){
                reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean show() {
        try {
            // A failed load also counts as timed out, since onFailed zeroes loadTime.
            if (isTimedOut()) {
                log("FbBanner -- isOutTime()");
                reload();
                return false;
            } else if (curAdInfo != null && loaded) {
                // Cleared before display, so the same loaded ad is not shown twice.
                loaded = false;
                log("FbBanner -- show()成功");
                com.brinedor.solitaire.android.EventLogUtil.logEvent("广告 -- FbBanner广告成功展示一次");
                // An exception from showBanner is swallowed here, so show still returns true and
                // the ad stays consumed.
                try {
                    AdManager.getInstance(mContext).showBanner(this);
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            super.handleException(e);
        }
        log("FbBanner -- show()失败");
        return false;
    }

    @Override
    public void reload() {
        super.reload();
        // Without a prior load there is no FotoNativeAd, so only the base flags change.
        if (nativeAd != null) {
            log("FbBanner -- reload()");
            try {
                nativeAd.loadAd(adId, FotoNativeAd.NativeType.FACEBOOK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
