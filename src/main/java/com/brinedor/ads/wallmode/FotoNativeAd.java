/*
 * Loads one native ad at a time per network (Facebook, Du/Baidu or Kika) for a placement id and
 * reports the result through a single NativeLoadListener as a FotoNativeInfo tagged with its
 * NativeType. loadAd picks the network-specific loader; each loader first destroys that network's
 * previous ad, then registers SDK callbacks that funnel into notifyLoaded, notifyFailed or
 * notifyClicked. Facebook loads run on a dedicated looper thread and post their load and failure
 * results to the main looper, while Du and Kika callbacks are forwarded on whatever thread the SDK
 * uses. destoryAd clears the listener and context before tearing down all three ads, so any late
 * callback finds no listener and is dropped.
 */
package com.brinedor.ads.wallmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.brinedor.ads.FotoNativeInfo;
import com.zalrara.pluto.ad.KoalaADAgent;
import com.xinmei.adsdk.nativeads.ADFactory;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

import unnamed.FabricLogger;

public class FotoNativeAd {

    /**
     * ADMOB has no matching case in loadAd, so requesting it loads nothing and reports nothing.
     */
    public enum NativeType {
        FACEBOOK,
        BAIDU,
        ADMOB,
        KIKA,
    }

    public com.facebook.ads.NativeAd facebookNativeAd;
    /**
     * Set by the Facebook load thread once its looper exists; volatile because destroyFacebookAd
     * reads it from another thread to quit that loop.
     */
    private volatile Looper facebookLooper;
    public DuNativeAd duNativeAd;
    public NativeAd kikaNativeAd;

    public interface NativeLoadListener {

        void onLoaded(FotoNativeInfo info, NativeType type);

        void onFailed(int errorCode, NativeType type);

        void onClicked(NativeType type);

    }

    private NativeLoadListener listener = null;
    private Context context = null;

    public FotoNativeAd(Context c) {
        context = c;
    }

    public void setListener(NativeLoadListener lis)
    {
        listener = lis;
    }


    /**
     * A null or empty placement id only prints a stack trace; the listener is not told, and any
     * exception thrown while starting a load is logged here instead of reaching the caller.
     */
    public void loadAd(String placementId, NativeType type)
    {
        try {

            if(placementId != null && placementId.length() > 0)
            {
                switch (type)
                {
                    case FACEBOOK:
                    {
                        loadFacebookAd(placementId);
                    }
                    break;
                    case BAIDU:
                    {
                        loadDuAd(placementId);
                    }
                    break;
                    case KIKA:
                    {
                        loadKikaAd(placementId);
                    }
                    default:
                        break;
                }
            }
            else
            {
                new Throwable("adid can't be null!").printStackTrace();
            }

        }
        catch (Throwable e)
        {
            android.util.Log.v("FULL_AD_REQUEST","Error"+ e);
            e.printStackTrace();
        }

    }

    /**
     * Listener and context are cleared first so callbacks still in flight from the ads being
     * destroyed hit the null checks in the notify methods and in the Facebook load callback.
     */
    public void destoryAd()
    {
        listener = null;

        context = null;

        destroyDuAd();
        destroyFacebookAd();
        destroyKikaAd();
    }

    /**
     * Converts the network-specific ad object into a FotoNativeInfo only when someone is
     * listening, so no conversion work is done after destoryAd.
     */
    private void notifyLoaded(Object obj, NativeType type)
    {
        try {
            if(listener != null)
            {
                FotoNativeInfo info =FotoNativeInfo.infoFromNative(obj);
                listener.onLoaded(info,type);
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void notifyFailed(int errorCode, NativeType type)
    {
        try {
            if(listener != null)
            {
                listener.onFailed(errorCode,type);
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void notifyClicked(NativeType type)
    {
        try {
            if(listener != null)
            {
                listener.onClicked(type);
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * facebook 广告
     */

    private void destroyFacebookAd()
    {
        try {
            if(facebookNativeAd != null)
            {
                // Swaps in a listener that only logs error codes, so callbacks from the ad being
                // torn down no longer reach notifyLoaded, notifyFailed or notifyClicked.
                facebookNativeAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try{

                            FabricLogger.logFabricEvent("NativeErrCode", "FBErrCode", adError.getErrorCode() + "");

                        }catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                });
                facebookNativeAd.unregisterView();
                facebookNativeAd.destroy();
                facebookNativeAd = null;
                // Ends the Looper.loop() started by the load thread in loadFacebookAd, letting
                // that thread finish.
                facebookLooper.quit();
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void loadFacebookAd(String placementid)
    {
        try {
            // Releases the previous Facebook ad and stops its looper thread before a new one
            // replaces the field.
            destroyFacebookAd();

            facebookNativeAd = new com.facebook.ads.NativeAd(context, placementid);
            facebookNativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, final AdError adError) {
                    try{
                        try{
                            // Logging is wrapped separately so a logging failure still lets the
                            // failure be reported to the listener.
                            FabricLogger.logFabricEvent("NativeErrCode", "FBErrCode", adError.getErrorCode() + "");

                        }catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    // If destoryAd has already cleared context, getMainLooper throws and the empty
                    // catch below drops this failure silently.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {

                            try {
                                notifyFailed(adError.getErrorCode(), NativeType.FACEBOOK);
                            }catch (Throwable e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e)
                {

                }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // Skips notification once destoryAd has cleared context, since a Handler
                        // cannot be built on its main looper then.
                        if (context != null) {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    try {
                                        // Reads the field at run time rather than the callback's
                                        // ad argument, so the posted task uses whichever ad the
                                        // field holds when it runs.
                                        notifyLoaded(facebookNativeAd, NativeType.FACEBOOK);
                                    }catch (Throwable e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                    try
                    {
                        // Unlike load and failure, clicks are forwarded directly on the calling
                        // thread without posting to the main looper.
                        notifyClicked(NativeType.FACEBOOK);
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }

                }
            });
            // the ad is loaded on its own looper thread, which ends when the ad is destroyed
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Looper.prepare();
                        facebookLooper = Looper.myLooper();
                        facebookNativeAd.loadAd();
                        Looper.loop();
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();

        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    private void destroyDuAd()
    {
        try {
            if (duNativeAd != null) {
                duNativeAd.unregisterView();
                // destory is the Du SDK's own method name.
                duNativeAd.destory();
                duNativeAd = null;
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void loadDuAd(String placementid)
    {
        try{
            android.util.Log.v("FotoNativeAd","-------load Du Ad-------");

            destroyDuAd();

            // The Du SDK takes a numeric id; a non-numeric placement id throws
            // NumberFormatException, which the outer catch only logs, so the listener gets no
            // failure.
            duNativeAd = new DuNativeAd(context, Integer.valueOf(placementid));
            duNativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onError(DuNativeAd duNativeAd, com.duapps.ad.AdError adError) {
                    try {
                        notifyFailed(adError.getErrorCode(), NativeType.BAIDU);
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(DuNativeAd duNativeAd) {
                    try {
                        // The parameter shadows the field, so this passes the instance the SDK
                        // reported rather than the field's current value.
                        notifyLoaded(duNativeAd, NativeType.BAIDU);
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick(DuNativeAd duNativeAd) {
                    try {
                        notifyClicked(NativeType.BAIDU);
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            duNativeAd.load();
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void destroyKikaAd()
    {
        try {
            if (kikaNativeAd != null) {

                // Kika ads have no teardown call here; dropping the reference is all that happens.
                kikaNativeAd = null;
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void loadKikaAd(String placementId)
    {
        try {

            destroyKikaAd();

            // Requests a 1200x628 image and a w100 icon from source "XM"; the agent's callbacks
            // below deliver the result.
            KoalaADAgent.loadAd(ADFactory.getADRequestSetting(placementId).setImageSize("1200x628").setAdSource("XM").setIconSize("w100"), new NativeAdListener.RequestAdListener() {
                @Override
                public void onSuccess(final NativeAd nativeAd) {
                    // Stored before notifying so the field holds the latest ad when the listener
                    // runs.
                    kikaNativeAd = nativeAd;
                        try {
                            if (kikaNativeAd != null) {
                                notifyLoaded(kikaNativeAd, NativeType.KIKA);
                            }
                        } catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                }
                @Override
                public void onFailure(String err, int i) {
                    notifyFailed(i, NativeType.KIKA);
                }
            });

        } catch ( Throwable e) {
            e.printStackTrace();
            // A synchronous failure while building or sending the request is reported with error
            // code 0.
            notifyFailed(0, NativeType.KIKA);
        }
    }

}
