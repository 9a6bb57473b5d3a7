/*
 * Keeps one preloaded native ad per oid in a static map so that a request can be answered from
 * memory. fetchAd hands out and removes the stored ad when there is one, otherwise it loads an ad
 * and forwards the first result or the failure to the listener. Either way it then schedules a
 * second load whose first ad is stored under the oid for the next call.
 */
package com.zalrara.pluto.nativecache;

import android.content.Context;

import com.xinmei.adsdk.nativeads.ADFactory;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;
import com.xinmei.adsdk.nativeads.NativeAdLoader;
import com.xinmei.adsdk.utils.AdLog;
import com.xinmei.adsdk.utils.CallbackHelper;
import com.xinmei.adsdk.utils.HandlerHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeAdCache {

    private static int refreshDelayMs = 1000;
    private static int requestType = 1;
    static Map<String, NativeAd> adCache = new HashMap();

    // Serves a cached ad when one exists, otherwise loads one; afterwards the cache is refilled with a delay.
    public static void fetchAd(final Context context, final ADFactory.ADRequestSetting setting, final NativeAdListener.RequestAdListener listener) {
        String oid = setting.getOid();
        if (adCache.get(oid) != null) {
            if (AdLog.isEnabled()) {
                AdLog.log("ad is already cached, ad is " + adCache.get(oid).getTitle());
            }
            // The listener is notified before the entry is removed, and the removal keeps the same
            // ad from being served again.
            CallbackHelper.notifySuccess(listener, adCache.get(oid));
            adCache.remove(oid);
        } else {
            new NativeAdLoader(context).loadAds(setting, new NativeAdListener.UpdateAdListListener() {
               @Override
               public final void onSuccess(String sid, List<NativeAd> ads) {
                   if (AdLog.isEnabled()) {
                       AdLog.log("load ad succeed：" + ads.get(0).getTitle());
                   }
                   // Only the first ad of the list is used, so a success with an empty list would
                   // throw here.
                   CallbackHelper.notifySuccess(listener, ads.get(0));
               }

               @Override
               public final void onFailure(String message, int errorCode) {
                   if (AdLog.isEnabled()) {
                       AdLog.log("load ad failed, msg:" + message + " error code:" + errorCode);
                   }
                   CallbackHelper.notifyFailure(listener, message, errorCode);
               }
            }, requestType, false);
        }
        // Runs on cache hits and misses alike, so a miss starts two loads, and the refill's put
        // replaces any ad stored for the oid in the meantime.
        HandlerHelper.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                new NativeAdLoader(context).loadAds(setting, new NativeAdListener.UpdateAdListListener() {
                    @Override
                    public final void onSuccess(String sid, List<NativeAd> ads) {
                        if (AdLog.isEnabled()) {
                            AdLog.log("cache ad succeed：" + ads.get(0).getTitle());
                        }
                        adCache.put(setting.getOid(), ads.get(0));
                    }

                    @Override
                    public final void onFailure(String message, int errorCode) {
                        if (AdLog.isEnabled()) {
                            AdLog.log("cache ad failed, msg:" + message + " error code:" + errorCode);
                        }
                    }
                }, requestType, false);
            }
        }, refreshDelayMs);
    }
}
