// Stand-in for the DU ads SDK type com.duapps.ad.DuAdListener (no network).
package com.duapps.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
