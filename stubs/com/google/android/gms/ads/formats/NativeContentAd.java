// Stand-in for the AdMob SDK class com.google.android.gms.ads.formats.NativeContentAd (no network):
// a content ad for one ad unit.
package com.google.android.gms.ads.formats;

public class NativeContentAd {
    private String adUnitId;

    public NativeContentAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void destroy() {
        adUnitId = null;
    }

    /** The stand-in's headline is its ad unit id; it has no body text nor call to action. */
    public CharSequence getHeadline() {
        return adUnitId;
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
