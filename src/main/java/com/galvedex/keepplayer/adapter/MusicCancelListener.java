package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;

/**
 * Cancel button: no data changes.
 */
class MusicCancelListener implements DialogInterface.OnClickListener {
    final MusicListAdapter adapter;

    MusicCancelListener(MusicListAdapter musicListAdapterr) {
        this.adapter = musicListAdapterr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
