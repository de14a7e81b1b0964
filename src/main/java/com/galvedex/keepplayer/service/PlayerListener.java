/*
 * Callbacks through which the player service reports track changes, playback position in
 * milliseconds and playlist updates.
 */
package com.galvedex.keepplayer.service;

import com.galvedex.keepplayer.model.Track;

public interface PlayerListener {
    void onTrackChanged(Track track, boolean isPlaying);
    void onProgress(int progress);
    void onPlaylistChanged();
}
