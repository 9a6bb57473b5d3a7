// Stand-in for the DU ads SDK class com.duapps.ad.DuAdChoicesView: the ad's choices badge, an
// empty view here (no network).
package com.duapps.ad;

import android.content.Context;
import android.view.View;

public class DuAdChoicesView extends View {
    public DuAdChoicesView(Context context, DuNativeAd ad) {
        super(context);
    }
}
