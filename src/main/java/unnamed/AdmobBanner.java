/*
 * Loads an AdMob smart banner and hands it to AdManager for display. init always calls load, which
 * builds a fresh AdView, attaches a listener that sets the shared loaded flag, and sends the first
 * request. show passes the view on only once loaded is true. reload re-requests on the same view
 * while nothing has loaded.
 */
package unnamed;

import android.content.Context;

import com.brinedor.solitaire.android.EventLogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBanner extends AdBase{
    AdView adView = null;
    @Override
    public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
        adTag = "AdmobBanner";
        log("AdmobBanner -- init()");
        load();
    }

    /**
     * There is no loadStarted guard, so every call replaces adView with a new view and a new
     * listener.
     */
    public void load() {
        try {
            log("AdmobBanner -- load()");
            super.load();
            adView = new AdView(mContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            // A request is sent only when the view has a unit id, so adId has to be set here
            // before requestAd runs.
            if(adView.getAdUnitId()==null) {
                adView.setAdUnitId(adId);
            }
            adView.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    log("AdmobBanner -- onAdLoaded()");
                    loaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    log("AdmobBanner -- onAdFailedToLoad()");
                    loaded = false;
                }
            });
            requestAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean show() {
        try {
        // The inner catch swallows display errors, so true is returned whenever a loaded view
        // exists, even if showAdView threw.
        if (adView != null && loaded) {
            try {
                AdManager.getInstance(mContext).showAdView(adView);
                log("AdmobBanner -- show()成功");
                EventLogUtil.logEvent("广告 -- AdmobBanner广告成功展示一次");
            } catch (Exception e) {
                e.printStackTrace();
            }return true;
        }
        } catch (Exception e) {
            super.handleException(e);
        }
        log("AdmobBanner -- show()失败");
        return false;
    }

    private void requestAd(){
        if (adView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            if(adView != null && adView.getAdUnitId() != null) {
                try {
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    super.handleException(e);
                }
            }
        }
    }

    @Override
    public void reload() {
        // Once a banner has loaded, reload does nothing; after onAdFailedToLoad clears loaded, it
        // asks again on the existing view.
        if(!loaded) {
            log("AdmobBanner -- reload()");
            requestAd();
        }
    }
}
