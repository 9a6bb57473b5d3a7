// Stand-in for the Kika ad SDK entry point com.zalrara.pluto.ad.KoalaADAgent: no network; loadAd
// answers on the main looper with an ad for the requested placement; a view registered for an ad
// reports its taps as clicks.
package com.zalrara.pluto.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xinmei.adsdk.nativeads.ADFactory;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

import java.util.Map;
import java.util.WeakHashMap;

public final class KoalaADAgent {
    private static final Map<NativeAd, View> registeredViews = new WeakHashMap<NativeAd, View>();
    private static boolean refer;

    private KoalaADAgent() {
    }

    public static void init(Context context) {
    }

    public static void setRefer(boolean on) {
        refer = on;
    }

    public static void loadAd(ADFactory.ADRequestSetting setting, NativeAdListener.RequestAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new NativeAd(setting.getOid())));
    }

    public static void registerNativeAdView(NativeAd ad, View view, NativeAdListener.NativeAdClickedListener listener) {
        unregisterNativeAdView(ad);
        registeredViews.put(ad, view);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(ad.getTitle());
                listener.onAdOpened(ad.getTitle());
            }
        });
    }

    public static void unregisterNativeAdView(NativeAd ad) {
        View view = registeredViews.remove(ad);
        if (view != null) view.setOnClickListener(null);
    }
}
