/*
 * Tints a view's background and image with one of two colours chosen by its selected state, and
 * reapplies the tint whenever the colours or the state change.
 */
package com.brinedor.ads;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView whose background and image are tinted with one colour when not selected and another
 * when selected (the page indicator's dots).
 */
public class ImageView_Color extends ImageView {

    /**
     * Both colours stay 0 until setImageColor is called, so a setSelected before that tints with
     * 0, which SRC_IN draws fully transparent.
     */
    private int normalColor;
    private int selectedColor;

    public ImageView_Color(Context context) {
        super(context);
    }

    public void setImageColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        applyColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyColor();
    }

    private void applyColor() {
        int color = isSelected() ? selectedColor : normalColor;
        Drawable background = getBackground();
        if (background != null) {
            // mutate gives this view its own drawable state, so the filter does not tint other
            // views that share the same background drawable.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (getDrawable() != null) {
            setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        invalidate();
    }
}
