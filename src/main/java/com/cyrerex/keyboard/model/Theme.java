package com.cyrerex.keyboard.model;

/**
 * A built-in keyboard theme: its thumbnail drawable, its name and its background drawable's name.
 */
public class Theme {

    private final int thumb;
    private final String themeName;
    private final String background;

    public Theme(int thumb, String themeName, String background) {
        this.thumb = thumb;
        this.themeName = themeName;
        this.background = background;
    }

    public int getThumb() {
        return thumb;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getBackground() {
        return background;
    }
}
