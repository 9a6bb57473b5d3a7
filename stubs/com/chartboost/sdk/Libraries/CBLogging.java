// Stand-in for the Chartboost SDK class com.chartboost.sdk.Libraries.CBLogging (no network).
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    private CBLogging() {
    }

    public enum Level {
        NONE,
        ALL,
    }
}
