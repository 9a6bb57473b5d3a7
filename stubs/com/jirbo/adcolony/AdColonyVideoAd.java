// Stand-in for the AdColony SDK class com.jirbo.adcolony.AdColonyVideoAd: no network; show() plays
// the ad at once and reports it started and finished on the main looper.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

import unnamed.AdColonyListener;

public class AdColonyVideoAd extends AdColonyAd {
    private AdColonyListener listener;

    public AdColonyVideoAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyVideoAd withListener(AdColonyListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdStarted(this);
            listener.onAdFinished(this);
        });
    }
}
