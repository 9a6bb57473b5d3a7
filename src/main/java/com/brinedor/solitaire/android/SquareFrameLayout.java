/*
 * Frame layout whose height is forced to the width it is offered. onMeasure swaps the height spec
 * for an exact spec of that width, so when offered 300 px wide it measures 300 px tall, whatever
 * height the parent allows.
 */
package com.brinedor.solitaire.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取控件可以占用空间的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The parent's height spec, including its mode, is dropped entirely.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
