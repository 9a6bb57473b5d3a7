// Stand-in for the Facebook Audience Network SDK type com.facebook.ads.AdError (no network).
package com.facebook.ads;

/** Why a load failed. */
public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
