/*
 * Loads one native ad of the BAIDU type through FotoNativeAd and shows it by launching
 * LaunchBaiduActivity. On a successful load the ad info is stored in AdManager under adId, the
 * same value passed as the "id" extra. A "baiduexit" broadcast whose "back" extra matches adId
 * triggers a reload when nothing is loaded and preload is on. show consumes the loaded ad, so each
 * successful load backs at most one launch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;
import com.brinedor.solitaire.android.LaunchBaiduActivity;

public class BaiduNativeInterstitial extends AdBase {
    private FotoNativeAd nativeAd;
    private boolean endData = false;

    @Override
    public void init(String adId, String adType, int priority, int timeout,Context context, boolean preload, int blendRate, int delay, int showLimit) {
        super.init(adId, adType, priority, timeout ,context, preload, blendRate, delay, showLimit);
        this.adTag = "BaiNative";
        log("BaiduNativeInterstitial -- init()");
        // The receiver ignores broadcasts for other ad ids, so several instances can share the one
        // action.
        IntentFilter homeFilter=new IntentFilter("baiduexit");
        BroadcastReceiver homeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String str=intent.getStringExtra("back");
                if (BaiduNativeInterstitial.this.adId != null && BaiduNativeInterstitial.this.adId.equals(str) && (BaiduNativeInterstitial.this.loaded == false) && BaiduNativeInterstitial.this.preload) {
                    BaiduNativeInterstitial.this.reload();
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
        // The FotoNativeAd and its listener are built only on the first call. Later calls go
        // through reload while no ad is loaded and do nothing once one is.
        if (!loadStarted) {
            log("BaiduNativeInterstitial -- load()");
            super.load();
            nativeAd = new FotoNativeAd(mContext);
            nativeAd.setListener(new FotoNativeAd.NativeLoadListener() {
                @Override
                public void onLoaded(FotoNativeInfo curAdInfo, FotoNativeAd.NativeType nativeType) {
                    loaded = true;
                    BaiduNativeInterstitial.this.curAdInfo = curAdInfo;
                    loadTime = currentTime();
                    loading = false;
                    AdManager.getInstance(mContext).putNativeInfo(adId,BaiduNativeInterstitial.this.curAdInfo);
                    log("BaiduNativeInterstitial -- onLoaded()");
                }

                @Override
                public void onFailed(int i, FotoNativeAd.NativeType nativeType) {
                    // Zeroing loadTime makes isTimedOut true, so the next show reloads instead of
                    // showing.
                    loadTime = 0;
                    loading = false;
                    loaded = false;
                    log("BaiduNativeInterstitial -- onFailed()");
                }

                @Override
                public void onClicked(FotoNativeAd.NativeType nativeType) {
                }
            });
            nativeAd.loadAd(this.adId, FotoNativeAd.NativeType.BAIDU);

        } else if(loaded == false){
            reload();
        }
    }

    @Override
    public boolean show() {
        if (canShow()) {
            try {
                if (isTimedOut()) {
                    reload();
                    return false;
                } else if (curAdInfo != null && loaded) {
                    loaded = false;
                    recordShow();
                    log("BaiduNativeInterstitial -- show()成功");
                    Intent iv=new Intent(mContext,LaunchBaiduActivity.class);
                    iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iv.putExtra("id",adId);
                    iv.putExtra("isEnddata",endData);
                    mContext.startActivity(iv);
                    com.brinedor.solitaire.android.EventLogUtil.logEvent("广告 -- BaiduNative广告成功展示一次");
                    return true;
                }
            } catch (Exception e) {
                super.handleException(e);
            }
            log("BaiduNativeInterstitial -- show()失败");
        }
        return false;
    }

    @Override
    public void reload() {
        super.reload();
        // Before the first load no FotoNativeAd exists, so only the base flags change.
        if (nativeAd != null) {
            try {
                log("BaiduNativeInterstitial -- reload()");
                nativeAd.loadAd(adId, FotoNativeAd.NativeType.BAIDU);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent as the "isEnddata" extra on the next successful show.
     */
    public void setEndData(boolean endData) {
        this.endData = endData;
    }
}
