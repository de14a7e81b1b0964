/*
 * Reports the player's position to the service listener once a second during playback, reposting
 * itself on the service's handler. It stops once the player is paused or stopped.
 */
package com.galvedex.keepplayer.service;

import android.media.MediaPlayer;

class ProgressUpdater implements Runnable {

    final PlayerService service;
    final MediaPlayer player;
    final int duration;

    ProgressUpdater(PlayerService service, MediaPlayer player, int duration){
        this.service = service;
        this.player = player;
        this.duration = duration;
    }

    @Override
    public void run() {
        // A duration of 0 or less, as for an unknown length, ends updates at once.
        if(this.player != null && duration > 0){
            if(service.listener != null){
                service.listener.onProgress(this.player.getCurrentPosition());
            }

            if(player.isPlaying()){
                service.handler.postDelayed(this, 1000);
            }else{
                service.handler.removeCallbacks(this);
            }
        }
    }
}
