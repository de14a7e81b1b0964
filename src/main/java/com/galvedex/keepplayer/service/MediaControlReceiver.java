/*
 * Turns broadcast intents into calls on the owning PlayerService. App actions from the
 * notification buttons map to toggle, previous, next and release. The sleep-timer finish action
 * pauses playback and refreshes listeners and widgets. Unplugging a headset or losing a Bluetooth
 * link pauses playback but leaves the notification in place. PlayerService registers one instance
 * for both its own actions and the system actions.
 */
package com.galvedex.keepplayer.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class MediaControlReceiver extends BroadcastReceiver {
    final PlayerService service;

    MediaControlReceiver(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.galvedex.keepplayer.PLAY_PAUSE")) {
            service.togglePlayPause();
        } else if (action.equals("com.galvedex.keepplayer.PREV")) {
            service.playPrevious();
        } else if (action.equals("com.galvedex.keepplayer.NEXT")) {
            service.playNext();
        } else if (action.equals("com.galvedex.keepplayer.STOP")) {
            service.releasePlayer();
        } else if (action.equals("com.galvedex.keepplayer.action.FINISH_TIMER")) {
            service.pausePlayback();
            if (service.listener != null) {
                service.listener.onPlaylistChanged();
            }
            service.updateWidgets();
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            Bundle extras = intent.getExtras();
            // The headset-plug broadcast reports state 0 for unplugged, so only an unplug during
            // playback pauses.
            int state = extras.getInt("state");

            if (service.isPlaying() && state == 0) {
                service.togglePlayPause();
                // stopForeground(false) drops foreground status but keeps the paused notification
                // on screen.
                service.stopForeground(false);
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            if (service.isPlaying()) {
                service.togglePlayPause();
                service.stopForeground(false);
            }
        }
    }
}
