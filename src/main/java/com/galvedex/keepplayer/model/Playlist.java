/*
 * Groups an ordered list of Track objects with a current index and a TagData record.
 */
package com.galvedex.keepplayer.model;

import java.util.ArrayList;

public class Playlist {

    private ArrayList<Track> tracks = new ArrayList<>();
    private int position = 0;
    private TagData tags = new TagData();

    /**
     * Keeps the caller's list itself, so later changes to it show through getTracks.
     */
    public void setTracks(ArrayList<Track> tracks) {
        this.tracks = tracks;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stored without checking it against the track count.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public TagData getTags() {
        return tags;
    }

    public void setTags(TagData tags) {
        this.tags = tags;
    }
}
