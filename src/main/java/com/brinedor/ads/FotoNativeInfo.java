/*
 * Wraps a native ad from one of three ad SDKs, a Facebook NativeAd, a DuNativeAd or a xinmei
 * NativeAd, into common display fields, keeping the SDK object in nativeData. The static infoFrom*
 * factories copy the text and image URLs, and infoFromNative picks a factory by runtime type. The
 * instance methods dispatch lifecycle calls such as register, unregister and destroy back to the
 * SDK object by the same instanceof checks. Every method catches Throwable and only prints it, so
 * callers see null or no effect instead of an exception.
 */
package com.brinedor.ads;

import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;
import com.zalrara.pluto.ad.KoalaADAgent;
import com.xinmei.adsdk.nativeads.NativeAdListener;

import java.io.Serializable;

public class FotoNativeInfo  implements Serializable{
    public String title;
    public String detail;
    public String action;
    public String iconUrl;
    public String imageUrl;
    /**
     * Called only for clicks on xinmei ads, from the callback set up in
     * registerViewForInteraction.
     */
    private ClickListener mOnKiKaClickLisener;

    /**
     * Holds the SDK ad object; its runtime type decides which SDK call each instance method makes.
     */
    public Object nativeData;
    /**
     * Acts only on the Facebook and Du types; any other object in nativeData is left as it is.
     */
    public void destoryAd(){

        try{
            if(nativeData != null) {
                if (nativeData instanceof NativeAd) {
                    ((NativeAd) nativeData).destroy();
                } else if (nativeData instanceof DuNativeAd) {
                    ((DuNativeAd) nativeData).destory();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();

        }
    }

    public void unregisterView(){
        try{
            if(nativeData != null){
                if(nativeData instanceof  NativeAd){
                    ((NativeAd) nativeData).unregisterView();
                }else  if(nativeData instanceof  DuNativeAd){
                    ((DuNativeAd) nativeData).unregisterView();
                }else if(nativeData instanceof  com.xinmei.adsdk.nativeads.NativeAd){
                        KoalaADAgent.unregisterNativeAdView((com.xinmei.adsdk.nativeads.NativeAd) nativeData);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when either nativeData or v is null; for xinmei ads, clicks are forwarded to
     * the ClickListener with the SDK's place key.
     */
    public void registerViewForInteraction(View v){
        try{
            if(nativeData != null &&  v != null) {
                if (nativeData instanceof NativeAd) {
                    ((NativeAd) nativeData).registerViewForInteraction(v);
                } else if (nativeData instanceof DuNativeAd) {
                    ((DuNativeAd) nativeData).registerViewForInteraction(v);
                } else if(nativeData instanceof  com.xinmei.adsdk.nativeads.NativeAd){
                    KoalaADAgent.registerNativeAdView((com.xinmei.adsdk.nativeads.NativeAd) nativeData,
                            v,new NativeAdListener.NativeAdClickedListener(){
                                @Override
                                public void onAdClicked(String placeKey) {
                                    if(mOnKiKaClickLisener != null){
                                        mOnKiKaClickLisener.onClick(placeKey);
                                    }
                                }

                                @Override
                                public void onAdOpened(String placeKey) {

                                }
                            });

                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Any exception, for example a null icon or cover image object, makes the factory return null
     * instead of a partly filled info.
     */
    public static FotoNativeInfo infoFromFBNative(NativeAd fbNativeAd){
        FotoNativeInfo nativeInfo = null;
        try{

            nativeInfo = new FotoNativeInfo();

            nativeInfo.action = fbNativeAd.getAdCallToAction();
            nativeInfo.title = fbNativeAd.getAdTitle();
            nativeInfo.detail = fbNativeAd.getAdSocialContext();
            nativeInfo.iconUrl = fbNativeAd.getAdIcon().getUrl();
            nativeInfo.imageUrl = fbNativeAd.getAdCoverImage().getUrl();
            nativeInfo.nativeData = fbNativeAd;

        }catch (Throwable e){
            e.printStackTrace();
            nativeInfo = null;
        }
        return  nativeInfo;
    }
    public  static  FotoNativeInfo infoFromDUNative(DuNativeAd duNativeAd){
        FotoNativeInfo nativeInfo = null;
        try {
            nativeInfo = new FotoNativeInfo();
            nativeInfo.action = duNativeAd.getCallToAction();
            nativeInfo.title = duNativeAd.getTitle();
            nativeInfo.detail = duNativeAd.getShortDesc();
            nativeInfo.iconUrl = duNativeAd.getIconUrl();
            nativeInfo.imageUrl = duNativeAd.getImageUrl();

            nativeInfo.nativeData = duNativeAd;

        }catch (Throwable e){
            e.printStackTrace();
            nativeInfo = null;
        }
        return nativeInfo;
    }
    public static FotoNativeInfo infoFromKiKaNative(com.xinmei.adsdk.nativeads.NativeAd nativeAd){
        FotoNativeInfo nativeInfo = null;
        try {
            nativeInfo = new FotoNativeInfo();
            nativeInfo.action = nativeAd.getCallToAction();
            nativeInfo.title = nativeAd.getTitle();
            nativeInfo.detail = nativeAd.getDescription();
            nativeInfo.iconUrl = nativeAd.getIcon();
            // The image URL is the creative stored under that key; a missing key leaves imageUrl
            // null, and a non-String value makes the cast fail, so the method returns null.
            nativeInfo.imageUrl  = (String) nativeAd.getCreatives().get("1200x628");
            nativeInfo.nativeData = nativeAd;
        }catch (Throwable e){
            e.printStackTrace();
            nativeInfo = null;
        }
        return nativeInfo;
    }

    /**
     * Null or an object of any other type returns null without calling a factory.
     */
    public static FotoNativeInfo infoFromNative(Object nativeAd){
        FotoNativeInfo nativeInfo = null;
        try {
            if(nativeAd instanceof  NativeAd){
                nativeInfo = infoFromFBNative((NativeAd) nativeAd);
            }else if(nativeAd instanceof  DuNativeAd){
                nativeInfo = infoFromDUNative((DuNativeAd) nativeAd);
            }else if(nativeAd instanceof  com.xinmei.adsdk.nativeads.NativeAd){
                nativeInfo = infoFromKiKaNative((com.xinmei.adsdk.nativeads.NativeAd) nativeAd);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return nativeInfo;

    }

    public  void setOnKiKaClickLisener(ClickListener mOnKiKaClickLisener){
        this.mOnKiKaClickLisener = mOnKiKaClickLisener;
    }
    public interface ClickListener {
        public void onClick(String placeKey);
    }
}
