// Stand-in for the AdMob SDK class com.google.android.gms.ads.InterstitialAd: no network;
// loadAd() reports loaded on the main looper; show() shows a loaded ad at once and reports it
// closed on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Closed comes at once here; AdMob reports it when the user closes the ad.
        handler.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
