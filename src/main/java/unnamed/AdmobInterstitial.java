/*
 * Manages one AdMob interstitial whose state lives in the AdBase flags loaded and loading and in
 * loadTime. The first load builds the ad and its listener and sends the first request; later
 * loads, reload and the close callback only re-request. show refuses an ad that fails the base
 * timeout check. Otherwise it shows the ad at once or, depending on a blendRate draw, defers the
 * show by delay milliseconds on the main looper. init loads only when preload is set, so otherwise
 * the caller must call load before show can succeed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.solitaire.android.EventLogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends AdBase {

    @Override
    public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
        adTag = "Admob";
        log("AdmobInterstitial -- init()");
        try {
            // The handler is bound to the main looper, so a deferred show runs on the UI thread
            // whatever thread called show.
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (preload) {
            load();
        }
    }

    InterstitialAd interstitialAd = null;
    private Handler mHandler = null;

    @Override
    public void load() {
        if (!loadStarted) {
            log("AdmobInterstitial -- load()");
            super.load();
            interstitialAd = new InterstitialAd(mContext);
            interstitialAd.setAdUnitId(adId);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    log("AdmobInterstitial -- onAdClosed()");
                    if(interstitialAd.getAdUnitId()==null) {
                        interstitialAd.setAdUnitId(adId);
                    }
                    // With preload on, a closed ad starts the next request at once, so a later
                    // show can find an ad ready.
                    if (preload) {
                        reload();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    log("AdmobInterstitial -- onAdLoaded()");
                    loaded = true;
                    // The success time is stored for the timeout check that show makes; the
                    // failure callback resets it to 0.
                    loadTime = currentTime();
                    loading = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    log("AdmobInterstitial -- onAdFailedToLoad()");
                    loadTime = 0l;
                    loading = false;
                    loaded = false;
                }
            });
            requestAd();
        } else {
            if (!loaded) {
                reload();
            }
        }
    }

    @Override
    public boolean show() {
        try {
            if (isTimedOut()) {
                reload();
                return false;
            } else if (interstitialAd != null && loaded) {
                // For example, with blendRate 30 a draw of 12 takes the delayed path and a draw of
                // 45 shows the ad immediately.
                if (randomInt(0, 100) < blendRate) {
                    // show returns true as soon as the task is posted, before the ad appears;
                    // loaded stays set until the task runs.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loaded = false;
                                interstitialAd.show();
                                log("AdmobInterstitial -- show()成功");
                                EventLogUtil.logEvent("Admob广告成功展示一次");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, delay);
                } else {
                    // Clearing loaded first makes any repeat show call return false until the next
                    // onAdLoaded.
                    loaded = false;
                    interstitialAd.show();
                    log("AdmobInterstitial -- show()成功");
                    EventLogUtil.logEvent("Admob广告成功展示一次");
                }
                return true;
            }
        } catch (Exception e) {
            super.handleException(e);
        }
        log("AdmobInterstitial -- show()失败");
        return false;
    }

    @Override
    public void reload() {
        super.reload();
        log("AdmobInterstitial -- reload()");
        requestAd();

    }

    /**
     * The request is skipped while no unit id is set, which is why onAdClosed restores adId before
     * reloading.
     */
    private void requestAd(){
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
                try {
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                    super.handleException(e);
                }
            }
        }
    }
}
