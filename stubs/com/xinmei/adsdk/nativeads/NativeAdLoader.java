// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.nativeads.NativeAdLoader: no network;
// loadAds answers on the main looper with the number of ads asked for.
package com.xinmei.adsdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    public NativeAdLoader(Context context) {
    }

    public void loadAds(ADFactory.ADRequestSetting setting, NativeAdListener.UpdateAdListListener listener,
                        int count, boolean refresh) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeAd> ads = new ArrayList<NativeAd>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeAd(setting.getOid()));
            }
            listener.onSuccess(setting.getOid(), ads);
        });
    }
}
