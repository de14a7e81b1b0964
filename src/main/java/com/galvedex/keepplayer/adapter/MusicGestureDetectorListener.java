/*
 * Turns gestures on a MusicListAdapter track card into playback. A double tap starts the player
 * service on the adapter's items from the touched row, marks that Track playing and rebinds every
 * row, and that rebind sets playingPosition. A confirmed single tap shows a fixed snackbar on the
 * PPMainActivity host.
 */
package com.galvedex.keepplayer.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;

class MusicGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    final MusicTouchListener touchListener;

    MusicGestureDetectorListener(MusicTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        TagData tagData = new TagData();
        // The group id as text becomes the title; the adapter later compares it with the service's
        // playing type to tell that this group is playing.
        tagData.setTitle(this.touchListener.adapter.groupId + "");
        tagData.setArtist(this.touchListener.adapter.title);
        tagData.setEnabled(true);
        this.touchListener.adapter.app.startPlayerService(this.touchListener.adapter.context, 100, this.touchListener.adapter.items, this.touchListener.position, tagData);
        this.touchListener.music.setMode(Track.STATE_PLAYING);
        this.touchListener.adapter.notifyDataSetChanged();
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ((PPMainActivity) this.touchListener.adapter.context).showSnackbar("재생을 하려면 더블 탭 하세요.");
        return super.onSingleTapConfirmed(motionEvent);
    }
}
