/*
 * Serves one ad id from two sources, chosen at random by blendRate. One is a Facebook
 * InterstitialAd; the other is a FotoNativeAd native shown full screen through
 * LaunchFullAdActivity. A single shared loading flag lets only one load run at a time, and each
 * source's success callback starts the other source's load, so after one success both tend to end
 * up loaded. show tries the preferred source, falls back to the other, reloads when both fail and
 * no load is running, and re-rolls the preference after a success. The "adexit" broadcast ends a
 * native showing and may start the next native load.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;
import com.brinedor.solitaire.android.LaunchFullAdActivity;

public class FacebookBlendInterstitial extends AdBase {
    private InterstitialAd interstitialAd;
    private FotoNativeAd nativeAdHolder;
    /**
     * True when show tries the native source first; re-rolled by load, reload and each successful
     * show.
     */
    private boolean useNative = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so
     * instances need a thread with a Looper, and delayed launches run on that thread.
     */
    Handler handler = new Handler();

    protected boolean interstitialLoaded = false;
    /**
     * Set by onInterstitialDisplayed and cleared by onInterstitialDismissed; while it is true no
     * interstitial load or show starts.
     */
    protected boolean interstitialShowing = false;

    protected boolean nativeLoaded = false;
    protected boolean nativeShowing = false;

    @Override
    public void init(String adId, String adType, int priority, int timeout,Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout ,context, preload, blendRate, delay, showLimit);
        adTag = "FbBlend";
        IntentFilter homeFilter=new IntentFilter("adexit");
        BroadcastReceiver homeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String str=intent.getStringExtra("back");
                // Broadcasts for other ad ids are ignored, so several blend instances can share
                // the "adexit" action.
                if (FacebookBlendInterstitial.this.adId != null && FacebookBlendInterstitial.this.adId.equals(str)) {
                    nativeShowing = false;
                    // reloadNative reuses the existing holder. Without preload, the next native
                    // load waits for a call to load, reload or show.
                    if (!nativeLoaded && FacebookBlendInterstitial.this.preload) {
                        reloadNative();
                    }
                }
            }
        };
        mContext.registerReceiver(homeBroadcastReceiver,homeFilter);
        if (this.preload) {
            load();
        }
    }

    @Override
    public void load() {
        // With blendRate 30, randomInt(0, 100) passes for 0..29, a 30 in 101 chance of native.
        // blendRate 0 never picks native, and 101 or more always does.
        if (randomInt(0, 100) < blendRate) {
            useNative = true;
            loadNative();
        } else {
            useNative = false;
            loadInterstitial();
        }
    }

    @Override
    public boolean show() {
        if (!canShow()) {
            return false;
        }
        boolean result = false;
        // The fallback lets a loaded ad of either kind be used, whatever the preference.
        if (useNative) {
            result = showNative();
            if (result == false){
                result = showInterstitial();
            }
        } else {
            result = showInterstitial();
            if (result == false){
                result = showNative();
            }
        }
        // Reloads only when no load is in flight; otherwise the running load's callback chains the
        // rest.
        if (result == false && loading == false) {
            reload();
        }
        if (result) {
            if (randomInt(0, 100) < blendRate) {
                this.useNative = true;
            } else {
                this.useNative = false;
            }

        }
        return result;
    }

    @Override
    public void reload(){
        // Same roll as load. The chosen loader returns at once if that kind is already loaded or
        // any load is running.
        if (randomInt(0, 100) < blendRate) {
            useNative = true;
            loadNative();
        } else {
            useNative = false;
            loadInterstitial();
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    public void loadInterstitial() {
        // The shared loading flag also blocks this call while a native load is in flight.
        if (interstitialShowing || loading || interstitialLoaded) {
            return;
        }

        // Each load builds a fresh InterstitialAd; the old one is first detached from its listener
        // and destroyed.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
            interstitialLoaded = false;
        }

        log("FbInterstitial -- load()");
        // Sets loading and loadStarted through the base class.
        super.load();

        interstitialAd = new InterstitialAd(mContext, adId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialShowing = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialShowing = false;
                log("FbInterstitial -- onInterstitialDismissed()");
                // Only with preload on does the same InterstitialAd object fetch again after a
                // dismissal.
                if (preload) {
                    reloadInterstitial();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialLoaded = false;
                loading = false;
                log("FbInterstitial -- onError()" + "ErrorCode:" + adError.getErrorCode());
                com.brinedor.solitaire.android.EventLogUtil.logEvent("广告 -- FbNative onFailed的errcode==" + adError.getErrorCode());
                com.brinedor.solitaire.android.EventLogUtil.logEvent("fbid:" + adId +" -- " + " onFailed的errcode==" +adError.getErrorCode());
                com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbInterstitial--onFailed的errcode==" +adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                log("FbInterstitial -- onAdLoaded()");
                interstitialLoaded = true;
                loading = false;
               com.brinedor.solitaire.android.EventLogUtil.logEvent("fbid:" + adId +" -- " + " onAdLoaded()");
                com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbInterstitial-onAdLoaded()");
                // loading was just cleared, so this check depends on the native flags: a native
                // load starts right after an interstitial success.
                if (!nativeLoaded && !loading && !nativeShowing) {
                    loadNative();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
               com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbInterstitial-onAdClicked()");
            }
        });

        try {
            // Set right before loadAd and cleared if loadAd throws, so a failed start does not
            // block later loads.
            loading = true;
            interstitialAd.loadAd();
            com.brinedor.solitaire.android.EventLogUtil.logEvent("fbid:" + adId + " -- " + " load()");
            com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId + " -- " + " FbInterstitial-load()");
        } catch (Exception e) {
            handleException(e);
            loading = false;
        }
    }

    public boolean showInterstitial() {
        try {
            if (interstitialAd != null && interstitialLoaded && !interstitialShowing) {
                // Cleared before show(), so a false result still needs a new load. recordShow runs
                // only when show() returns true.
                interstitialLoaded = false;
                boolean result = interstitialAd.show();
                if (result) {
                    recordShow();
                    log("FbInterstitial -- show()成功");
                    com.brinedor.solitaire.android.EventLogUtil.logEvent("facebook广告成功展示一次");
                    com.brinedor.solitaire.android.EventLogUtil.logEvent("fbid:" + adId + " -- " + " show()成功");
                    com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbInterstitial-show()成功");
                }
                return result;
            }
        } catch (Exception e) {
            super.handleException(e);
        }
        log("FbInterstitial -- show()失败");
        return false;
    }

    public void reloadInterstitial() {
        // Needs an InterstitialAd from an earlier loadInterstitial; that object is reused, not
        // rebuilt.
        if (interstitialLoaded || loading || interstitialShowing || interstitialAd == null) {
            return;
        }
        loading = true;
        log("FbInterstitial -- reload()");
        com.brinedor.solitaire.android.EventLogUtil.logEvent("fbid:" + adId + " -- " + " load()");
        com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId + " -- " + " FbInterstitial-load()");
        try {
            interstitialAd.loadAd();
        } catch (Exception e) {
            handleException(e);
            loading = false;
        }
    }

    public void loadNative() {
        if (nativeShowing || loading || nativeLoaded) {
            return;
        }

        // The previous holder is destroyed and curAdInfo is cleared, so showNative cannot use
        // stale data while the new load runs.
        if (nativeAdHolder != null) {
            nativeAdHolder.destoryAd();
            nativeAdHolder.setListener(null);
            nativeAdHolder = null;
            curAdInfo = null;
        }

        log("FbNative -- load()");
        loading = true;
        nativeAdHolder = new FotoNativeAd(mContext);
        nativeAdHolder.setListener(new FotoNativeAd.NativeLoadListener() {
            @Override
            public void onLoaded(FotoNativeInfo fotoNativeInfo, FotoNativeAd.NativeType nativeType) {
                log("FbNative -- onLoaded()");
                com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbNative-onLoaded()");
                loading = false;
                nativeLoaded = true;
                curAdInfo = fotoNativeInfo;
                // Stored under adId, the same value passed as the "id" extra to
                // LaunchFullAdActivity.
                AdManager.getInstance(mContext).putNativeInfo(adId,curAdInfo);

                // Mirrors the interstitial chain: after a native success, the interstitial load
                // starts if it is idle.
                if (!interstitialLoaded && !loading && !interstitialShowing) {
                    loadInterstitial();
                }
            }

            @Override
            public void onFailed(int i, FotoNativeAd.NativeType nativeType) {
               com.brinedor.solitaire.android.EventLogUtil.logEvent("广告 -- FbNative onFailed的errcode==" + i);
                com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbNative--onFailed的errcode==" +i);
                log("FbNative -- onFailed()");
                loading = false;
                // There is no retry here; the next load comes from show, reload or the broadcast.
                nativeLoaded = false;
            }

            @Override
            public void onClicked(FotoNativeAd.NativeType nativeType) {
               com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbNative-onAdClicked()");
            }
        });

        try {
           com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbNative-load()");
            nativeAdHolder.loadAd(adId, FotoNativeAd.NativeType.FACEBOOK);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }

    }

    public boolean showNative() {
        try {
            if (curAdInfo != null && nativeLoaded) {
                // The activity opens after delay ms, yet true is returned at once; the ad is taken
                // now, so a second call within the delay posts no second launch.
                nativeLoaded = false;
                // Cleared only by the "adexit" broadcast; until then no native load runs.
                nativeShowing = true;
                // delay comes from init or setDelay and is in milliseconds. recordShow runs inside
                // the runnable, so the count rises only when the launch actually runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordShow();
                        log("FbNative -- show()成功");
                        Intent iv = new Intent(mContext, LaunchFullAdActivity.class);
                        iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        iv.putExtra("id",adId);
                        mContext.startActivity(iv);
                        com.brinedor.solitaire.android.EventLogUtil.logEvent("FbNative广告成功展示一次");
                        com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbNative-show()成功");
                    }
                }, delay);
                return true;
            }
        } catch (Exception e) {
            super.handleException(e);
        }
        log("FbNative -- show()失败");
        return false;
    }

    public void reloadNative() {
        // Needs a holder from an earlier loadNative. It is blocked while the native ad is showing,
        // so no native fetch runs between the launch and the broadcast.
        if (nativeLoaded || loading || nativeShowing || nativeAdHolder == null) {
            return;
        }

        nativeLoaded = false;
        loading = true;
        log("FbNative -- reload()");
        com.brinedor.solitaire.android.EventLogUtil.logEvent("FbBlend:" + adId +" -- " + " FbNative-load()");
        try {
            nativeAdHolder.loadAd(adId, FotoNativeAd.NativeType.FACEBOOK);
        } catch (Exception e) {
            handleException(e);
            loading = false;
        }
    }

    /**
     * The new rate is used at the next roll; the current preference stays until then.
     */
    public void setBlendRate(int rate) {
        this.blendRate = rate;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setShowLimit(int limit) {
        this.showLimit = limit;
    }
}
