/*
 * Holds a title, an artist and an on/off flag as a Serializable value, with the flag off by
 * default.
 */
package com.galvedex.keepplayer.model;

import java.io.Serializable;

public class TagData implements Serializable {

    private String title = "", artist = "";
    private boolean enabled = false;

    public String getArtist() {
        // A null artist or title becomes "" on first read and is stored that way, so these getters
        // never return null.
        if (artist == null) {
            artist = "";
        }
        return artist;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
