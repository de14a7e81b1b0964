/*
 * Finishes what play() starts once asynchronous preparation completes. It replaces any running
 * progress updater, starts the track, shows its notification, sets the pause icon and refreshes
 * the widgets.
 */
package com.galvedex.keepplayer.service;

import android.media.MediaPlayer;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.Track;
import com.squareup.picasso.Picasso;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerService service;
    final Track track;

    PreparedListener(PlayerService service, Track track) {
        this.service = service;
        this.track = track;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Removing the old task first keeps two updaters from ticking at once after a quick track
        // change.
        service.handler.removeCallbacks(service.progressTask);
        service.startProgressUpdates(player);

        player.start();
        service.showNotification(track);

        // showNotification must run first, since it creates the notificationView and builder used
        // here.
        Picasso.with(service.getApplicationContext())
                .load(R.drawable.icon_pause)
                .into(service.notificationView, R.id.ib_play_pause, 1000, service.notificationBuilder.build());

        service.updateWidgets();
    }
}
