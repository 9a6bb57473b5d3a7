package com.brinedor.solitaire.wallpaper.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.WallpaperBitmapSource;

/**
 * Background of the wallpaper screen: the current wallpaper, blurred by shrinking it and drawing
 * it stretched back with filtering.
 */
public class WallPaperBlurView extends ImageView {

    public WallPaperBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void loadImage() {
        Bitmap bitmap = WallpaperBitmapSource.getInstance().getCurrentBitmap();
        if (bitmap != null) {
            // An eighth of each side, never below 1 px. A 1080x1920 wallpaper shrinks to 135x240,
            // and CENTER_CROP stretches it back with filtering, which gives the blur. With no
            // wallpaper chosen the view keeps its current image.
            setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                    Math.max(1, bitmap.getHeight() / 8), true));
        }
    }
}
