/*
 * Makes a LinearLayout hold a fixed width-to-height ratio. A ratio, a choice of which side is
 * given, and optional pixel caps come from XML attributes. onMeasure takes the size of the given
 * side from its spec, derives the other side from the ratio, and caps it. It then rewrites that
 * side's spec as EXACTLY, and both the children and LinearLayout's own measuring see the rewritten
 * spec.
 */
package com.brinedor.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinedor.commonlibrary.R;

/**
 * Description:Layout all the child views but indicate how long(width or height, width default ) it's allowed to be
 * base on the other value multiplied by RatioW2H.
 */
public class RatioLinearLayout extends LinearLayout {

    /**
     * An attribute value of 0 means the width is given and the height is derived; any other value
     * derives the width from the height.
     */
    private static final int RATIO_BASE_TO_WIDTH = 0;

    private int mRatioBase = RATIO_BASE_TO_WIDTH;
    /**
     * Width divided by height, so the default of 1 gives a square.
     */
    private float mRatioW2H = 1;

    /**
     * A cap of 0 means no limit; only the derived side is capped.
     */
    private int mMaxHeight = 0;
    private int mMaxWidth = 0;

    /**
     * Leaves every setting at its default because no attributes are read.
     */
    public RatioLinearLayout(Context context) {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout,
                defStyleAttr, 0);

        mRatioBase = ta.getInt(R.styleable.RatioLinearLayout_layout_ratio_base, RATIO_BASE_TO_WIDTH);
        mRatioW2H = ta.getFloat(R.styleable.RatioLinearLayout_layout_ratioW2H, 1);

        mMaxHeight = ta.getDimensionPixelSize(R.styleable.RatioLinearLayout_layout_max_height, 0);
        mMaxWidth = ta.getDimensionPixelSize(R.styleable.RatioLinearLayout_layout_max_width, 0);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mRatioBase == RATIO_BASE_TO_WIDTH) {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with ratio 1.5 gives height 200; the int cast truncates any
            // fraction.
            int allowedHeightSize = (int) (measuredWidth / mRatioW2H);

            if (mMaxHeight > 0 && allowedHeightSize > mMaxHeight) {
                allowedHeightSize = mMaxHeight;
            }

            // EXACTLY makes the layout take the derived height whatever the parent's height spec
            // was.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(allowedHeightSize,
                    MeasureSpec.EXACTLY);
        } else {
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 200 with ratio 1.5 gives width 300.
            int allowedWidthSize = (int) (measuredHeight * mRatioW2H);

            if (mMaxWidth > 0 && allowedWidthSize > mMaxWidth) {
                allowedWidthSize = mMaxWidth;
            }

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(allowedWidthSize,
                    MeasureSpec.EXACTLY);

        }

        // Children are measured against the rewritten specs before LinearLayout measures itself.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }
}
