package com.brinedor.solitaire.wallpaper.model;

/**
 * One wallpaper; thumb_url is the image's path in the catalogue, shown as its thumbnail and used
 * whole as the lock screen background.
 */
public class WallpaperModel {
    public String thumb_url;

    public WallpaperModel(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
