// Stand-in for the DU ads SDK class com.duapps.ad.AdError (no network).
package com.duapps.ad;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
