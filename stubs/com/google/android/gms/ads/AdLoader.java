// Stand-in for the AdMob SDK class com.google.android.gms.ads.AdLoader: no network; loadAd()
// hands a content ad for its ad unit to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;

    private AdLoader(String adUnitId, NativeContentAd.OnContentAdLoadedListener contentListener) {
        this.adUnitId = adUnitId;
        this.contentListener = contentListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (contentListener != null) contentListener.onContentAdLoaded(new NativeContentAd(adUnitId));
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        /** Only failures go to this listener, and the stand-in's loads do not fail. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, contentListener);
        }
    }
}
