// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.utils.CallbackHelper: calls a request
// listener back on the main looper.
package com.xinmei.adsdk.utils;

import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

public final class CallbackHelper {
    private CallbackHelper() {
    }

    public static void notifySuccess(NativeAdListener.RequestAdListener listener, NativeAd ad) {
        HandlerHelper.getHandler().post(() -> listener.onSuccess(ad));
    }

    public static void notifyFailure(NativeAdListener.RequestAdListener listener, String message, int errorCode) {
        HandlerHelper.getHandler().post(() -> listener.onFailure(message, errorCode));
    }
}
