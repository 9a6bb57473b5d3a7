// Stand-in for the AdMob SDK class com.google.android.gms.ads.AdRequest (no network).
package com.google.android.gms.ads;

/** One ad request; the stand-in's requests carry nothing. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
