package com.brinedor.solitaire.wallpaper.model;

import java.io.Serializable;

/**
 * One wallpaper category; serializable because it travels in a fragment's arguments.
 */
public class CateModel implements Serializable {
    /**
     * The folder's name under the catalogue root; the asset paths of its wallpapers are built from
     * it.
     */
    public String cateID;
    private String displayText;

    public CateModel(String cateID, String displayText) {
        this.cateID = cateID;
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }
}
