package com.galvedex.keepplayer.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On com.galvedex.keepplayer.UPDATE (the playlist changed) resyncs the favorite page's marks.
 */
class FavoriteReceiver extends BroadcastReceiver {
    final FavoriteFragment fragment;

    FavoriteReceiver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.galvedex.keepplayer.UPDATE".equals(intent.getAction())) {
            fragment.syncPlayingState();
        }
    }
}
