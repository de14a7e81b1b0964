/*
 * Binding callback for the lyrics screen: on connect it marks the activity bound, takes the
 * PlayerService from the local binder and registers the activity as its listener; on disconnect it
 * undoes those steps.
 */
package com.galvedex.keepplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvedex.keepplayer.service.PlayerService;

class LyricsServiceConnection implements ServiceConnection {
    final PPViewLyricsActivity activity;

    LyricsServiceConnection(PPViewLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBound = true;

        //get bound service instance from LocalBinder
        PlayerService.LocalBinder binder =
                (PlayerService.LocalBinder) service;
        activity.playerService = binder.getService();
        activity.playerService.setListener(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
        // The listener is cleared before the reference is dropped, because once playerService is
        // null the service can no longer be reached.
        activity.playerService.setListener(null);
        activity.playerService = null;
    }
}
