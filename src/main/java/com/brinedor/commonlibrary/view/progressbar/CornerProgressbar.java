/*
 * Extends ProgressBar with a package-private getDrawableShape that returns a rounded rectangle.
 * Each corner radius is the roundCorners dp value converted to pixels for the view's context.
 */
package com.brinedor.commonlibrary.view.progressbar;

import android.content.Context;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.DisplayUtil;

public class CornerProgressbar extends ProgressBar {

    public CornerProgressbar(Context context) {
        super(context);
    }

    public CornerProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Radius in dp; it is converted on every call.
     */
    public final int roundCorners = 15;

    /*
     * 动态圆角
     */
    Shape getDrawableShape() {
        // Eight entries give the x and y radius of each of the four corners, and the loop sets
        // them all to the same value.
        float[] roundedCorners = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        for (int i = 0; i < roundedCorners.length; i++) {
            roundedCorners[i] = DisplayUtil.dpToPx(getContext(), roundCorners);
        }
        // Null inset and inner radii give a solid rounded rectangle.
        return new RoundRectShape(roundedCorners, null, null);
    }
}
