/*
 * Immutable event that carries an image URL and its title. Both are fixed in the constructor and
 * read back through the two getters.
 */
package com.fenvitec.tpimageapplibrary.event;

public class setWallpaperEvent {
    private final String url;
    private final String title;

    public setWallpaperEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
