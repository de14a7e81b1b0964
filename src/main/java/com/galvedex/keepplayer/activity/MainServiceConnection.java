/*
 * Binding callback for the main screen: on connect it stores the PlayerService and registers the
 * activity as listener, then refreshes the now-playing view and timer icon from the service's
 * state; on disconnect it clears the listener and the reference.
 */
package com.galvedex.keepplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;

class MainServiceConnection implements ServiceConnection {
    final PPMainActivity activity;

    MainServiceConnection(PPMainActivity activity) {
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

        // Reads the current state right after binding, so the screen shows what the service
        // already holds without waiting for a listener callback.
        Track track = activity.playerService.getCurrentTrack();
        activity.updateNowPlaying(track);
        activity.updateTimerIcon();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
        activity.playerService.setListener(null);
        activity.playerService = null;
    }
}
