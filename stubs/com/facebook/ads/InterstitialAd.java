// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.InterstitialAd: no network;
// loadAd() reports loaded on the main looper, show() shows a loaded ad at once and reports it
// displayed and then dismissed, again on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
        // Dismissal follows display at once here; the Facebook SDK reports it when the user closes
        // the ad.
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    @Override
    public String toString() {
        return "InterstitialAd(" + placementId + ")";
    }
}
