/*
 * Lays out a native ad card whose size follows screen width and fills it from a FotoNativeInfo.
 * resetView scales every part from a 300-unit design width: a 207-unit-tall card with a 157-unit
 * image along the bottom, a 40-unit icon, a title/body text area and a 60x30 call-to-action button
 * in the top band. loadNativeView then writes the ad's text and starts image loads into the views
 * inherited from NativeBaseView, blanking any missing field.
 */
package com.brinedor.ads.wallview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.customad.NativeBaseView;
import com.brinedor.simplead.R;

import unnamed.ImageLoader;
import unnamed.DisplayUtil;

public class FotoWallChargeView extends NativeBaseView {

    /**
     * Hides the plain icon background (INVISIBLE keeps its space) and shows the rounded icon view,
     * which loadNativeView later loads the icon into.
     */
    public FotoWallChargeView(Context context) {
        super(context);

        iconBG.setVisibility(INVISIBLE);
        icon_roundbg.setVisibility(View.VISIBLE);
    }


    @Override
    protected void resetView()
    {
        try {
            // Card width is the screen width less 16dp; every other size is a fraction of it on a
            // 300-unit grid. Example: if the screen is 1080px and dpToPx returns 48, width is
            // 1032, height 207*1032/300 = 712, image 540, icon 137.6, padding 17.2, button 103.2
            // by 206.4.
            float totalWidth = mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(getContext(), 16);
            float totalHeight = 207 *totalWidth / 300.0f;
            float imgaeHeight = 157 * totalWidth / 300.0f;
            float iconHeight = 40 * totalWidth / 300.0f;
            float padding = 5* totalWidth / 300.0f;
            float clickHeight = 30 *  totalWidth / 300.0f;
            float clickWidth = clickHeight * 2;


            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nativeFrame.getLayoutParams();
            params.width = (int)totalWidth;
            params.height = (int)totalHeight;
            nativeFrame.setLayoutParams(params);


            FrameLayout.LayoutParams imageFrameparams = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
            imageFrameparams.width = (int)totalWidth;
            imageFrameparams.height = (int)imgaeHeight;
            // Pinned to the bottom so the 50-unit band above the image (207 minus 157) holds the
            // icon, text and button row.
            imageFrameparams.gravity = Gravity.BOTTOM;

            imageFrameparams.setMargins(0, 0, 0, 0);
            imageFrame.setLayoutParams(imageFrameparams);


            FrameLayout.LayoutParams iconFrameparams = (FrameLayout.LayoutParams) iconFrame.getLayoutParams();
            iconFrameparams.height = (int)iconHeight;
            iconFrameparams.width = (int)iconHeight;
            iconFrameparams.gravity = Gravity.LEFT | Gravity.TOP;
            iconFrameparams.setMargins((int) padding,(int) padding, 0,0);
            iconFrame.setLayoutParams(iconFrameparams);


            FrameLayout.LayoutParams textFrameparams = (FrameLayout.LayoutParams) textFrame.getLayoutParams();
            textFrameparams.height = (int)iconHeight ;
            // Four paddings cover left edge, icon-to-text, text-to-button and right edge. With the
            // 1032px example: 1032 - 137.6 - 206.4 - 68.8 = 619, starting at margin 2*17.2 + 137.6
            // = 172.
            textFrameparams.width = (int)(totalWidth - iconHeight - clickWidth - 4 * padding);
            textFrameparams.gravity = Gravity.LEFT | Gravity.TOP;
            textFrameparams.setMargins((int)(padding * 2 + iconHeight), (int)padding, 0, 0);
            textFrame.setLayoutParams(textFrameparams);


            LinearLayout.LayoutParams titleParent_params = (LinearLayout.LayoutParams) titleParent.getLayoutParams();
            titleParent_params.weight = 2.5f;
            titleParent.setLayoutParams(titleParent_params);


            FrameLayout.LayoutParams nativeAdTitleparams = (FrameLayout.LayoutParams) nativeAdTitle.getLayoutParams();
            nativeAdTitleparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            nativeAdTitle.setLayoutParams(nativeAdTitleparams);
            nativeAdTitle.setTextColor(Color.WHITE);


            nativeAdBody.setTextColor(Color.WHITE);


            FrameLayout.LayoutParams nativeAdSocialContextparams = (FrameLayout.LayoutParams) nativeAdSocialContext.getLayoutParams();
            nativeAdSocialContextparams.gravity = Gravity.LEFT | Gravity.TOP;
            // Top margin of icon height plus two paddings is 50 units, the top edge of the image,
            // so the social-context label sits at the image's upper edge.
            nativeAdSocialContextparams.setMargins(0, (int) (iconHeight + padding * 2), 0, 0);
            nativeAdSocialContext.setLayoutParams(nativeAdSocialContextparams);
            nativeAdSocialContext.setBackgroundResource(R.drawable.view_roundbackground);



            FrameLayout.LayoutParams clickFrameparams = (FrameLayout.LayoutParams) clickFrame.getLayoutParams();
            clickFrameparams.height = (int) clickHeight;
            clickFrameparams.width = (int) clickWidth;
            clickFrameparams.gravity = Gravity.RIGHT | Gravity.TOP;
            // The cast applies before doubling, so with padding 17.2 the top margin is 17*2 = 34
            // rather than 34.4.
            clickFrameparams.setMargins(0, (int)padding * 2, (int)padding, 0);
            clickFrame.setLayoutParams(clickFrameparams);

            nativeAdCallToAction.setTextSize(13);
            nativeAdCallToAction.setBackgroundColor(getRandomColor());



            // Sizes this view to the computed card and centers it, replacing any layout params the
            // view had.
            setLayoutParams(new FrameLayout.LayoutParams((int)totalWidth, (int)totalHeight, Gravity.CENTER));

        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Missing title, body or action text becomes an empty string and a missing image URL clears
     * its bitmap, so a reused view never keeps content from an earlier ad. A null adinfo throws
     * here and is only logged.
     */
    public void loadNativeView(FotoNativeInfo adinfo)
    {
        try {
            String titlestr = "";
            if(adinfo.title != null)
            {
                titlestr = adinfo.title;
            }

            nativeAdTitle.setText(titlestr);

            String bodystr = "";
            if(adinfo.detail != null)
            {
                bodystr = adinfo.detail;
            }

            nativeAdBody.setText(bodystr);

            String actionstr = "";
            if(adinfo.action != null)
            {
                actionstr = adinfo.action;
            }

            nativeAdCallToAction.setText(actionstr);


            String iconurl = adinfo.iconUrl;
            if(iconurl != null)
            {
                ImageLoader.getInstance().loadImage(getContext(), iconurl, icon_roundbg, 5);
            }
            else
            {
                icon_roundbg.setImageBitmap(null);
            }


            String imageurl = adinfo.imageUrl;
            if(imageurl != null)
            {
                ImageLoader.getInstance().loadImage(getContext(), imageurl, nativeAdImage,0);
            }
            else
            {
                nativeAdImage.setImageBitmap(null);
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the layout set in resetView applies unchanged on the home page.
     */
    @Override
    public void resetViewInHomePage() {

    }

    /**
     * Likewise empty: the save page uses the same layout as resetView.
     */
    @Override
    public void resetViewInSavePage() {

    }
}
