/*
 * Loads an AdMob native content ad through an AdLoader and shows it in a separate activity. On
 * success the ad is stored in AdManager under adId and the shared loaded flag is set. show then
 * clears that flag and starts LaunchAdmobNativeActivity with the same id. A broadcast with the
 * action "admobexit" triggers a new request when nothing is loaded and preload is on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.LaunchAdmobNativeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdmobNative extends AdBase {

    public void init(String adId, String adType, int priority, int timeout, Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout, context, preload, blendRate, delay, showLimit);
        adTag = "AdmobNative";
        IntentFilter intentFilter = new IntentFilter("admobexit");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The field is named through AdmobNative.this because init's parameter of the same
                // name would otherwise be the one read here.
                if(!loaded && AdmobNative.this.preload){
                    reload();
                }
            }
        };
        // Registered on every init call and never unregistered here, so repeated calls add
        // receivers.
        mContext.registerReceiver(receiver, intentFilter);
        if(preload) {
            load();
        }
    }

    private AdLoader adLoader;

    @Override
    public void load() {
        // The first call builds the loader and sends the first request; later calls only
        // re-request, and only while no ad is loaded.
        if (!loadStarted) {
            super.load();
            adLoader = new AdLoader.Builder(mContext, adId).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    loaded = true;
                    loadTime = currentTime();
                    loading = false;
                    // The key used here is the same adId that show later passes as the "id" extra.
                    AdManager.getInstance(mContext).putContentAd(adId, nativeContentAd);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadTime = 0l;
                    loading = false;
                    loaded = false;
                }
            }).build();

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
            boolean r = false;

            // A timed-out ad triggers a new request, and show returns false because r stays false.
            if (isTimedOut()) {
                reload();
            } else if (adLoader != null && loaded) {
                loaded = false;
                r = true;
                Intent intent = new Intent(mContext, LaunchAdmobNativeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", adId);
                mContext.startActivity(intent);
                EventLogUtil.logEvent("广告 -- AdmobNative广告成功展示一次");
            }

            return r;
        } catch (Exception e) {
            super.handleException(e);
            return false;
        }
    }

    @Override
    public void reload() {
        super.reload();
        requestAd();
    }

    /**
     * adLoader is null until load has run, so a reload before load sends nothing.
     */
    private void requestAd(){
        if(adLoader != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            if(adLoader != null) {
                try {
                    adLoader.loadAd(adRequest);
                } catch (Exception e) {
                    super.handleException(e);
                }
            }
        }
    }
}
