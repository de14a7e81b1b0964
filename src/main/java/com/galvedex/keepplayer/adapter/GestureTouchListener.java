/*
 * Feeds each touch event on a track row to a GestureDetector whose callbacks are in
 * MusicGestureListener. That listener receives this object, so it can reach its adapter, position
 * and item.
 */
package com.galvedex.keepplayer.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galvedex.keepplayer.model.Track;

class GestureTouchListener implements View.OnTouchListener {
    final MusicAdapter adapter;
    final int position;
    final Track item;
    private GestureDetector gestureDetector;

    GestureTouchListener(MusicAdapter adapter, int position, Track item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;

        this.gestureDetector = new GestureDetector(adapter.context, new MusicGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
