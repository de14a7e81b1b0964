/*
 * Binding callback for the timer screen: on connect it stores the PlayerService from the local
 * binder and sets the screen's running state from whether the sleep timer is active; on disconnect
 * it clears bound and the service reference.
 */
package com.galvedex.keepplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvedex.keepplayer.service.PlayerService;

class TimerServiceConnection implements ServiceConnection {
    final PPTimerActivity activity;

    TimerServiceConnection(PPTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName comp, IBinder binder) {
        activity.bound = true;
        PlayerService.LocalBinder localBinder =
                (PlayerService.LocalBinder) binder;
        activity.playerService = localBinder.getService();
        // Read on every connect, so a timer started earlier shows as running when the screen binds
        // again.
        activity.setTimerRunning(
                activity.playerService.isSleepTimerActive());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bound = false;
        activity.playerService = null;
    }
}
