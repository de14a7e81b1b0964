/*
 * Describes one playable track by id, texts, duration, a position and a mode that starts at one of
 * the STATE_ constants, and is Serializable.
 */
package com.galvedex.keepplayer.model;

import java.io.Serializable;

public class Track implements Serializable {

    /**
     * Mode values; a new Track's mode is STATE_IDLE, 100. setMode accepts any int, not only these
     * three.
     */
    public static int STATE_IDLE = 100, STATE_PLAYING = 200, STATE_PAUSED = 300;
    private long id = 0;
    private String title = "", artist = "", cover = "", album = "", path = "", lyrics = "";
    private long duration = 0;
    private int position = 0, mode = STATE_IDLE;

    public String getCover() {
        // Each String getter except getLyrics replaces a stored null with "" and keeps it.
        if (cover == null) {
            cover = "";
        }
        return cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbum() {
        if (album == null) {
            album = "";
        }
        return album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        if (artist == null) {
            artist = "";
        }
        return artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        if (path == null) {
            path = "";
        }
        return path;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getLyrics() {
        if (lyrics == null) {
            // Unlike the other getters, a null lyrics value becomes "0", not "": after
            // setLyrics(null), getLyrics() returns "0" and the field keeps "0".
            lyrics = "0";
        }
        return lyrics;
    }

    public long getId() {
        return id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getDuration() {
        return duration;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Duration is stored as given, with no unit or range applied.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
