/*
 * Handles gestures on rows of another adapter, reached through GestureTouchListener. A double tap
 * starts the player service on that adapter's songs from the touched row, marks the row's item
 * playing and rebinds all rows. A confirmed single tap shows the double_tap_play snackbar on
 * whichever of the two activities hosts the list.
 */
package com.galvedex.keepplayer.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPMusicListActivity;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;

class MusicGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GestureTouchListener host;

    MusicGestureListener(GestureTouchListener gestureTouchListener) {
        this.host = gestureTouchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // The host is told apart by exact simple class name. PPMusicListActivity supplies its
        // playlist info with enabled set to false, while PPMainActivity passes an empty TagData.
        if (this.host.adapter.context.getClass().getSimpleName().equals(PPMusicListActivity.class.getSimpleName())) {
            TagData tagData = ((PPMusicListActivity) this.host.adapter.context).buildPlaylistInfo();
            tagData.setEnabled(false);
            this.host.adapter.appMgr.startPlayerService(this.host.adapter.context, 100, this.host.adapter.songs, this.host.position, tagData);
        } else if (this.host.adapter.context.getClass().getSimpleName().equals(PPMainActivity.class.getSimpleName())) {
            this.host.adapter.appMgr.startPlayerService(this.host.adapter.context, 100, this.host.adapter.songs, this.host.position, new TagData());
        }
        // These steps run for any context, so when the host is neither activity the item is still
        // marked playing even though no service was started.
        this.host.item.setMode(Track.STATE_PLAYING);
        this.host.adapter.notifyDataSetChanged();
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Unlike onDoubleTap, this does a substring test on the full class string, for example
        // "class com.galvedex.keepplayer.activity.PPMainActivity".
        if (this.host.adapter.context.getClass().toString().contains("PPMainActivity")) {
            ((PPMainActivity) this.host.adapter.context).showSnackbar(this.host.adapter.context.getString(R.string.double_tap_play));
        } else if (this.host.adapter.context.getClass().toString().contains("PPMusicListActivity")) {
            ((PPMusicListActivity) this.host.adapter.context).showSnackbar(this.host.adapter.context.getString(R.string.double_tap_play));
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
