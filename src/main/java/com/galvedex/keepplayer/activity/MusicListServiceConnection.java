/*
 * Binding callback for the music list screen: on connect it stores the PlayerService and registers
 * the activity as listener, then replays the current track and play state and refreshes the list;
 * on disconnect it clears the listener and the reference.
 */
package com.galvedex.keepplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;

class MusicListServiceConnection implements ServiceConnection {
    final PPMusicListActivity activity;

    MusicListServiceConnection(PPMusicListActivity activity) {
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

        Track track = activity.playerService.getCurrentTrack();
        // Calls the listener method directly, so the screen shows the current track and playing
        // flag as if the service had just reported a change.
        activity.onTrackChanged(track,
                activity.playerService.isPlaying());

        activity.refreshList();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
        activity.playerService.setListener(null);
        activity.playerService = null;
    }
}
