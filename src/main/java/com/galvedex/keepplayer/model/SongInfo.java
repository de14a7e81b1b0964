/*
 * Describes a song by title, artist, album, path and a duration.
 */
package com.galvedex.keepplayer.model;

public class SongInfo {

    private long duration = 0;
    private String title = "", artist = "", album = "", path = "";

    /**
     * Duration is a plain long with no unit applied here.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        // String getters swap a stored null for "" and write it back, so the field stays "" until
        // a setter changes it again.
        if (path == null) {
            path = "";
        }
        return path;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getArtist() {
        if (artist == null) {
            artist = "";
        }
        return artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
