// Stand-in for the DU ads SDK class com.duapps.ad.base.DuAdNetwork (no network): init takes the
// placement config and keeps it.
package com.duapps.ad.base;

import android.content.Context;

public final class DuAdNetwork {
    private static String config;

    private DuAdNetwork() {
    }

    public static void init(Context context, String json) {
        config = json;
    }
}
