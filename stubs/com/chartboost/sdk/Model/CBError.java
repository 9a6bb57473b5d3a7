// Stand-in for the Chartboost SDK class com.chartboost.sdk.Model.CBError (no network).
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND,
    }

    public enum CBClickError {
        URI_INVALID,
    }
}
