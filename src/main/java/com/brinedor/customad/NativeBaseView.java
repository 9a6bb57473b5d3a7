/*
 * Builds an ad card by inflating one shared layout into this frame and binding its image, icon,
 * text and call-to-action parts to protected fields for subclasses. The constructor lays the card
 * out once through resetView, whose default is the home-page layout. Subclasses supply both page
 * layouts and may call either one later to switch. getRandomColor picks one colour from a fixed
 * set of five.
 */
package com.brinedor.customad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.simplead.R;

import java.util.Random;

/**
 * Base of the native ad cards: inflates native_ad_view into itself, binds its parts and lays them
 * out through resetView(); subclasses fill the parts and size them for the home or save page.
 */
public abstract class NativeBaseView extends FrameLayout {

    /**
     * Shared by every card; RANDOM picks an index from 0 to 4 into this array.
     */
    private static final int[] BUTTON_COLORS = {0xFF3F7FD0, 0xFF2E9E4F, 0xFFE0662B, 0xFFC2185B, 0xFF7B1FA2};
    private static final Random RANDOM = new Random();

    protected Context mContext;
    protected FrameLayout nativeFrame;
    protected FrameLayout adContainer;
    protected FrameLayout imageFrame;
    protected ImageView nativeAdImage;
    protected TextView nativeAdSocialContext;
    protected FrameLayout iconFrame;
    protected ImageView iconBG;
    protected ImageView icon_roundbg;
    protected ImageView nativeAdIcon;
    protected LinearLayout textFrame;
    protected FrameLayout titleParent;
    protected TextView nativeAdTitle;
    protected TextView nativeAdBody;
    protected FrameLayout clickFrame;
    protected ImageView clickFrameBg;
    protected ImageView clickRoundBg;
    protected TextView nativeAdCallToAction;

    public NativeBaseView(Context context) {
        super(context);
        mContext = context;
        // Attaching to this makes the inflated views children of the card, so the findViewById
        // calls below find them; each cast expects the layout's view at that id to be of that
        // type.
        LayoutInflater.from(context).inflate(R.layout.native_ad_view, this, true);
        nativeFrame = (FrameLayout) findViewById(R.id.nativeFrameLayout);
        adContainer = (FrameLayout) findViewById(R.id.nativeAdContainer);
        imageFrame = (FrameLayout) findViewById(R.id.imageFrame);
        nativeAdImage = (ImageView) findViewById(R.id.nativeAdImage);
        nativeAdSocialContext = (TextView) findViewById(R.id.nativeAdSocialContext);
        iconFrame = (FrameLayout) findViewById(R.id.icon_frame);
        iconBG = (ImageView) findViewById(R.id.icon_bg);
        icon_roundbg = (ImageView) findViewById(R.id.icon_roundbg);
        nativeAdIcon = (ImageView) findViewById(R.id.nativeAdIcon);
        textFrame = (LinearLayout) findViewById(R.id.text_frame);
        titleParent = (FrameLayout) findViewById(R.id.title_parent);
        nativeAdTitle = (TextView) findViewById(R.id.nativeAdTitle);
        nativeAdBody = (TextView) findViewById(R.id.nativeAdBody);
        clickFrame = (FrameLayout) findViewById(R.id.click_frame);
        // The ids roungbg and clickRounder are bound to clickFrameBg and clickRoundBg
        // respectively.
        clickFrameBg = (ImageView) findViewById(R.id.roungbg);
        clickRoundBg = (ImageView) findViewById(R.id.clickRounder);
        nativeAdCallToAction = (TextView) findViewById(R.id.nativeAdCallToAction);
        // resetView runs inside the constructor, before a subclass's own field initializers, so
        // the subclass's layout code can rely only on the parts bound above.
        resetView();
    }

    /** Lays the card out; by default as on the home page. */
    protected void resetView() {
        resetViewInHomePage();
    }

    public abstract void resetViewInHomePage();

    public abstract void resetViewInSavePage();

    /** One of a few dark colours that keep the white call-to-action text readable. */
    protected int getRandomColor() {
        return BUTTON_COLORS[RANDOM.nextInt(BUTTON_COLORS.length)];
    }
}
