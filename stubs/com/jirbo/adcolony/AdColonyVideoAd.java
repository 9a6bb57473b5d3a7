// Stand-in for the AdColony SDK class com.jirbo.adcolony.AdColonyVideoAd: no network; show() plays
// the ad at once if its zone was configured (unnamed.ExternalSdkInit.init) and reports it started
// and finished on the main looper.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

import unnamed.AdColonyListener;
import unnamed.ExternalSdkInit;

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
        if (!ExternalSdkInit.isZoneConfigured(zoneId)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdStarted(this);
            listener.onAdFinished(this);
        });
    }
}
