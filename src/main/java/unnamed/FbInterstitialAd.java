/*
 * Drives one Facebook Audience Network interstitial through the load, show and reload cycle of its
 * AdBase parent. The SDK callbacks share that parent's loaded, loading, loadStarted and loadTime
 * flags. init loads at once when preload is set, and load replaces any earlier InterstitialAd with
 * a fresh one and requests it. show displays a loaded ad and clears loaded, and dismissal calls
 * reload to fetch the next ad. adShowing keeps new requests from being issued while an ad is on
 * screen.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.solitaire.android.EventLogUtil;

public class FbInterstitialAd extends AdBase {
	private InterstitialAd interstitialAd;
	
	protected boolean adShowing = false;
	
	@Override
	public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
		super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
		
		adTag = "Fb";
		
		log("FbInterstitial -- init()" );
		if(preload) {
			load();
		} 
	}
	
	@Override
	public void load(){
		
		// Once a load has started this returns at once; show() clears loadStarted on timeout so
		// that this guard lets a fresh instance through.
		if(loadStarted) return;
		if(interstitialAd != null) {
			// The old listener is detached before destroy so its callbacks can no longer change
			// the shared flags.
			interstitialAd.setAdListener(null);
			interstitialAd.destroy();
			interstitialAd = null;
			loaded = false;
			loadTime = currentTime();
		}
		log("FbInterstitial -- load()" );
		super.load();
		
		interstitialAd = new InterstitialAd(mContext, adId);
		// Set listeners for the Interstitial Ad
		interstitialAd.setAdListener(new InterstitialAdListener() {

		    @Override
		    public void onError(Ad ad, AdError adError) {
		    	log("FbInterstitial -- onError()" + "ErrorCode:" + adError.getErrorCode());
                // Zeroing loadTime and both flags lets a later reload() pass its loaded/loading
                // guard and retry.
                loadTime = 0;
                loading = false;
                loaded = false;
                EventLogUtil.logEvent("广告 -- FbNative onFailed的errcode==" +adError.getErrorCode());
                EventLogUtil.logEvent("fbid:"+adId+" --  onFailed的errcode==" +adError.getErrorCode());
		    }

		    @Override
		    public void onAdLoaded(Ad ad) {
		        // Interstitial ad is loaded and ready to be displayed
		    	log("FbInterstitial -- onAdLoaded()" );
		    	loaded = true;
                loadTime = currentTime();
                loading = false;
                EventLogUtil.logEvent("fbid:"+adId+" --  onAdLoaded()");
		    }

		    @Override
		    public void onAdClicked(Ad ad) {
		        // Ad clicked callback
		    }

		    @Override
		    public void onInterstitialDisplayed(Ad ad) {
		        // Interstitial displayed callback
		    	adShowing = true;
		    }

		    @Override
		    public void onInterstitialDismissed(Ad ad) {
		        // Interstitial dismissed callback
		    	
		    	log("FbInterstitial -- onInterstitialDismissed()" );
		    	adShowing = false;
		    	reload();
		    }
		});
		
        try {
            if(!adShowing){
            interstitialAd.loadAd();
            EventLogUtil.logEvent("fbid:"+adId+" --  load()");}
        } catch(Exception e) {
            handleException(e);
            loading = false;
        }
	}
	
	@Override
	public boolean show() {
        try {
          // A timed-out ad is not shown: loadStarted is cleared so load() rebuilds the ad, and
          // this call returns false.
          if(isTimedOut()) {
            loadStarted = false;
            load();
            return false;
          }
          if(interstitialAd != null && loaded) {
              boolean result = interstitialAd.show();
              if(result) {
            	  // Clearing loaded makes the next show() fail until a new ad arrives, which
            	  // onInterstitialDismissed requests through reload().
            	  loaded = false;
            	  log("FbInterstitial -- show()成功" );
                  EventLogUtil.logEvent("facebook广告成功展示一次");
                  EventLogUtil.logEvent("fbid:"+adId+" --  show()成功");
              }
              return result;
          }
      } catch(Exception e) {
        super.handleException(e);
      }
      log("FbInterstitial -- show()失败" );
      return false;
	}
	
	@Override
	public void reload() {
		// Does nothing while an ad is held or on its way; otherwise re-requests on the existing
		// instance, and only when no ad is on screen.
		if(loaded || loading)
			return;
		
        super.reload();
        if(interstitialAd != null && !adShowing) {
        	log("FbInterstitial -- reload()" );
            EventLogUtil.logEvent("fbid:"+adId+" --  load()");
            try {
            	interstitialAd.loadAd();
            } catch(Exception e) {
            	handleException(e);
              loading = false;
            }
        }
	}
	
	@Override
	public void destroy() {
		if(interstitialAd != null)
			interstitialAd.destroy();
	}
}
