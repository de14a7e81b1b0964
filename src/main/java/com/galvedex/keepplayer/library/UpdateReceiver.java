package com.galvedex.keepplayer.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On com.galvedex.keepplayer.UPDATE (the playlist changed) resyncs the song list's mark.
 */
class UpdateReceiver extends BroadcastReceiver {
    final SongFragment fragment;

    UpdateReceiver(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.galvedex.keepplayer.UPDATE".equals(intent.getAction())) {
            fragment.syncPlayingSong();
        }
    }
}
