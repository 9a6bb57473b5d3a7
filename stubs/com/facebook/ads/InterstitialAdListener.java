// Stand-in for the Facebook Audience Network SDK type com.facebook.ads.InterstitialAdListener (no network).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
