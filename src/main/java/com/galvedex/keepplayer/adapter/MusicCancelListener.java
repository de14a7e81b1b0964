/*
 * Negative-button handler for MusicListAdapter's track delete dialog; it does nothing, so the
 * dialog closes and the track stays.
 */
package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;

class MusicCancelListener implements DialogInterface.OnClickListener {
    final MusicListAdapter adapter;

    MusicCancelListener(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
