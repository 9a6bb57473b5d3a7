package com.brinedor.solitaire.wallpaper.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * List footer that shows a spinner while more items load (status 0) and nothing otherwise.
 */
public class FooterView extends FrameLayout {
    private final ProgressBar progressBar;

    public FooterView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only status 0 shows the spinner. Any other value uses GONE, so the footer takes no space.
     */
    public void setStatus(int status) {
        progressBar.setVisibility(status == 0 ? VISIBLE : GONE);
    }
}
