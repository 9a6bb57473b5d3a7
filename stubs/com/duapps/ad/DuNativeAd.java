// Stand-in for the DU ads SDK class com.duapps.ad.DuNativeAd: no network; load() reports loaded on
// the main looper with the placement id as the title and no images; a view registered for
// interaction reports its taps as clicks.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DuNativeAd {
    private final int placementId;
    private DuAdListener listener;
    private View registeredView;

    public DuNativeAd(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public void destory() {
        unregisterView();
        listener = null;
    }

    public String getTitle() {
        return String.valueOf(placementId);
    }

    public String getCallToAction() {
        return "";
    }

    public String getShortDesc() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }
}
