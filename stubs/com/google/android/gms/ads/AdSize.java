// Stand-in for the AdMob SDK class com.google.android.gms.ads.AdSize (no network).
package com.google.android.gms.ads;

/** A banner size; SMART_BANNER is the full width of the screen. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
