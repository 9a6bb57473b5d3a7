/*
 * Shows one wallpaper cell: setModel decodes the thumbnail from its asset path and shows the
 * selection mark only when the cell's path equals the current wallpaper's. Clicks go to an
 * ItemListener with whatever model is bound when the click happens, so a recycled cell reports its
 * newest model.
 */
package com.brinedor.solitaire.wallpaper.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fgames.ui.solitaire.R;
import com.brinedor.solitaire.wallpaper.model.WallpaperModel;

import unnamed.WallpaperBitmapSource;

/**
 * One wallpaper cell: its thumbnail, marked when it is the current wallpaper.
 */
public class WallpaperItemView extends RelativeLayout {

    public interface ItemListener {
        void onItemClick(WallpaperModel model, View view);
    }

    private final ImageView thumbView;
    private final View selectedView;
    /**
     * Set by setModel; stays null until then, and a click before that passes null to the listener.
     */
    private WallpaperModel model;

    public WallpaperItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wallpaper_item, this, true);
        thumbView = (ImageView) findViewById(R.id.img_thumb);
        selectedView = findViewById(R.id.img_selected);
    }

    /**
     * Reports clicks on this cell with the model bound at click time.
     */
    public void setItemLisener(final ItemListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, not when the listener was attached.
                listener.onItemClick(model, v);
            }
        });
    }

    public void setModel(WallpaperModel model, WallpaperModel curModel) {
        this.model = model;
        // Decodes on the calling thread on every bind; a null bitmap from a failed decode leaves
        // the view blank.
        thumbView.setImageBitmap(WallpaperBitmapSource.decode(getContext(), model.thumb_url));
        // A null current wallpaper means no cell is marked.
        boolean selected = curModel != null && model.thumb_url.equals(curModel.thumb_url);
        // INVISIBLE rather than GONE keeps the mark's layout space, so cells keep the same size
        // either way.
        selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public WallpaperModel getModel() {
        return model;
    }
}
