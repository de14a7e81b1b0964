/*
 * Feeds touches on a track card to a GestureDetector. Its MusicGestureDetectorListener reads this
 * row's adapter, position and Track to start playback.
 */
package com.galvedex.keepplayer.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galvedex.keepplayer.model.Track;

class MusicTouchListener implements View.OnTouchListener {
    final MusicListAdapter adapter;
    final int position;
    final Track music;
    private GestureDetector detector;

    MusicTouchListener(MusicListAdapter adapter, int position, Track currentMusic) {
        this.adapter = adapter;
        this.position = position;
        this.music = currentMusic;
        this.detector = new GestureDetector(this.adapter.context, new MusicGestureDetectorListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.detector.onTouchEvent(motionEvent);
        // Returning false leaves the event to the card's own handling, so the card's long-click
        // listener still fires.
        return false;
    }
}
