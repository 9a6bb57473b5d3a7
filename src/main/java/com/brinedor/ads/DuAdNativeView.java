/*
 * Shows a native ad card backed by FotoNativeInfo, using the text, image and frame views inherited
 * from NativeBaseView. The constructor hides iconBG and shows icon_roundbg, which then receives
 * the icon. loadNativeView fills the texts and images and attaches a DuAdChoicesView badge when
 * the data comes from a DuNativeAd. resetViewInHomePage sizes every child on a 300-unit grid
 * scaled to the screen width, and the save page uses the same layout.
 */
package com.brinedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duapps.ad.DuAdChoicesView;
import com.duapps.ad.DuNativeAd;
import com.brinedor.customad.NativeBaseView;

import unnamed.ImageLoader;

public class DuAdNativeView extends NativeBaseView {

    private static final String TAG = "DUAdNativeView";
    /**
     * Holds the badge added for the current ad, so the next loadNativeView can detach it before
     * adding a new one.
     */
    DuAdChoicesView adChoicesView ;
    public DuAdNativeView(Context context){
        super(context);

        iconBG.setVisibility(View.INVISIBLE);
        icon_roundbg.setVisibility(View.VISIBLE);
    }


    /**
     * Null text fields become empty strings, so views from a previously bound ad are overwritten;
     * a null URL clears the matching image instead of leaving the old bitmap.
     */
    public void loadNativeView(FotoNativeInfo fotoNativeInfo){

        try{
                    String title = "";
                    if(fotoNativeInfo.title != null){
                        title = fotoNativeInfo.title;
                    }

                    nativeAdTitle.setText(title);
                    //简短描述
                    String descString = "";
                    if(fotoNativeInfo.detail != null){
                        descString = fotoNativeInfo.detail;
                    }
                    nativeAdBody.setText(descString);


                    //Action
                    String adCallActionStr = "";
                    if(fotoNativeInfo.action != null){
                        adCallActionStr = fotoNativeInfo.action;
                    }
                    nativeAdCallToAction.setText(adCallActionStr);

                    //填写ICON image
                    String iconUrlStr = fotoNativeInfo.iconUrl;
                    if(iconUrlStr!=null){
                        ImageLoader.getInstance().loadImage(getContext(),
                                iconUrlStr , icon_roundbg, true);
                    }else {
                        icon_roundbg.setImageBitmap(null);
                    }


                    String imageUrlStr = fotoNativeInfo.imageUrl;
                    if(imageUrlStr!=null){
                        ImageLoader.getInstance().loadImage(getContext(),
                                imageUrlStr , nativeAdImage, false);
                    }else {
                        nativeAdImage.setImageBitmap(null);
                    }

            // Removing the previous badge from its parent keeps repeated binds from stacking
            // several badges in the top-right corner.
            if(adChoicesView != null){
                ViewGroup VP = (ViewGroup) adChoicesView.getParent();
                if(VP != null){
                    VP.removeView(adChoicesView);
                }
                adChoicesView = null;
            }

            // Only Du ads get a choices badge; it is added to this view at the top-right, at its
            // wrap-content size.
            if(fotoNativeInfo.nativeData != null&& fotoNativeInfo.nativeData instanceof DuNativeAd ) {
                adChoicesView = new DuAdChoicesView(getContext(), (DuNativeAd) fotoNativeInfo.nativeData);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.RIGHT);
                addView(adChoicesView,params);
            }
        }catch (Throwable e){
            // Any exception stops binding midway and is only printed, so some views may already
            // show the new ad's data.
            e.printStackTrace();
        }
    }
    @Override
    public void resetViewInHomePage() {
        // Layout unit: with a 1080 px wide screen, sapace = (int)(1080*5/300) = 18, the card width
        // is 1080 - 4*18 = 1008 and its height is 247*1008/300 = 829.92, cast to 829.
        float mWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        int sapace = (int) (mWidth * 5.0f / 300.0f);
        float width = mWidth - sapace * 4;
        float height = 247.0f * width / 300.0f;

        //界面适配
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nativeFrame
                .getLayoutParams();
        params.width = (int) (width);
        params.height = (int) (height);
        params.gravity = Gravity.CENTER;
        nativeFrame.setLayoutParams(params);

        //先设置image位置，放在上方
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) imageFrame
                .getLayoutParams();
        params2.width = (int) (width);
        // The image takes the top 157/300 of the width: 527 px for a 1008 px card, which is also
        // the top offset for the icon and text rows.
        params2.height = (int) (157.0f * width / 300.0f);
        params2.gravity = Gravity.TOP;
        imageFrame.setLayoutParams(params2);



        FrameLayout.LayoutParams parans3 = (FrameLayout.LayoutParams) nativeAdSocialContext
                .getLayoutParams();
        parans3.gravity = Gravity.TOP | Gravity.LEFT;

        nativeAdSocialContext.setLayoutParams(parans3);

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) iconFrame
                .getLayoutParams();
        params4.height = (int) (40.0f * width / 300.0f);
        params4.width = (int) (40.0f * width / 300.0f);
        params4.leftMargin = sapace;
        // With the 1080 px example, the icon frame is 134 px square at left 18 and top 18 + 527 =
        // 545.
        params4.topMargin = sapace + params2.height;
        params4.gravity = Gravity.TOP | Gravity.LEFT;

        iconFrame.setLayoutParams(params4);
        // An ARGB value with alpha 0x0F, so the icon frame gets a nearly transparent white
        // background.
        iconFrame.setBackgroundColor(0x0FFFFFFF);

        FrameLayout.LayoutParams parans5 = (FrameLayout.LayoutParams) nativeAdIcon
                .getLayoutParams();
        parans5.height = (int) (50.0f * width / 300.0f);
        parans5.width = (int) (50.0f * width / 300.0f);
        parans5.gravity = Gravity.CENTER;
        nativeAdIcon.setLayoutParams(parans5);

        FrameLayout.LayoutParams param6 = (FrameLayout.LayoutParams) clickFrame
                .getLayoutParams();
        param6.height = (int) (35.0f * width / 300.0f);
        param6.width = (int) width;
        // A full-width strip of 35/300 of the width (117 px in the example) pinned to the bottom;
        // the strip background is shown and the rounded background is hidden.
        param6.gravity = Gravity.BOTTOM | Gravity.CENTER;
        param6.bottomMargin = 0;
        param6.rightMargin = 0;
        clickFrame.setLayoutParams(param6);
        clickFrameBg.setVisibility(View.VISIBLE);
        clickRoundBg.setVisibility(View.INVISIBLE);

        nativeAdCallToAction.setBackgroundColor(getRandomColor());

        FrameLayout.LayoutParams param7 = (FrameLayout.LayoutParams) textFrame
                .getLayoutParams();
        param7.height = (int) (50.0f * width / 300.0f);
        param7.width = (int) (230.0f * width / 300.0f);
        param7.gravity = Gravity.TOP | Gravity.LEFT;
        param7.topMargin = params2.height;
        // The text starts to the right of the icon plus two spaces: 134 + 2*18 = 170 px in the
        // example, with a width of 230/300 of the card (772 px).
        param7.leftMargin = params4.width + sapace * 2;
        textFrame.setLayoutParams(param7);


        FrameLayout.LayoutParams param9 = (FrameLayout.LayoutParams) nativeAdTitle
                .getLayoutParams();
        param9.gravity = Gravity.BOTTOM | Gravity.LEFT;
        nativeAdTitle.setLayoutParams(param9);
        nativeAdTitle.setTextColor(Color.WHITE);
        // A zero-radius shadow draws no shadow, so the white title is drawn plain.
        nativeAdTitle.setShadowLayer(0.0f, 0f, 0f, Color.BLACK);

        FrameLayout.LayoutParams param10 = (FrameLayout.LayoutParams) nativeAdBody
                .getLayoutParams();
        param10.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        nativeAdBody.setLayoutParams(param10);
        nativeAdBody.setTextColor(Color.WHITE);
        nativeAdBody.setShadowLayer(0.0f, 0f, 0f, Color.BLACK);

        FrameLayout.LayoutParams bgParam = new FrameLayout.LayoutParams((int) width,
                (int) height);
        // Replaces this view's own layout params with a new FrameLayout.LayoutParams of the card
        // size, discarding any margins or gravity the parent had set.
        setLayoutParams(bgParam);


    }

    @Override
    public void resetViewInSavePage() {
        resetViewInHomePage();
    }
}
