// Stand-in for the Kika/xinmei ad SDK type com.xinmei.adsdk.nativeads.NativeAdListener (no network).
package com.xinmei.adsdk.nativeads;

import java.util.List;

public interface NativeAdListener {
    interface RequestAdListener {
        void onSuccess(NativeAd ad);

        void onFailure(String message, int errorCode);
    }

    interface NativeAdClickedListener {
        void onAdClicked(String placeKey);

        void onAdOpened(String placeKey);
    }

    interface UpdateAdListListener {
        void onSuccess(String sid, List<NativeAd> ads);

        void onFailure(String message, int errorCode);
    }
}
