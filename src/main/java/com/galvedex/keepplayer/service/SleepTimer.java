/*
 * Counts down a sleep period and broadcasts the remaining whole seconds on each tick. At the end
 * it clears the service's timer state, sends the finish action that MediaControlReceiver turns
 * into a pause, and shows a toast.
 */
package com.galvedex.keepplayer.service;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.galvedex.keepplayer.R;

class SleepTimer extends CountDownTimer{

    final PlayerService service;

    SleepTimer(PlayerService service, long totalTime, long step){
        super(totalTime, step);
        this.service = service;
    }

    @Override
    public void onFinish() {
        // Clearing the flag first means onDestroy will not cancel the timer again.
        service.cancelSleepTimer();

        Intent finishTimer = new Intent();
        finishTimer.setAction("com.galvedex.keepplayer.action.FINISH_TIMER");
        service.sendBroadcast(finishTimer);

        Toast.makeText(service.getApplicationContext(), service.getString(R.string.player_finish), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Intent updateTimer =  new Intent();
        updateTimer.setAction("com.galvedex.keepplayer.action.UPDATE_TIMER");
        // Integer division: 59,999 ms left is sent as 59.
        updateTimer.putExtra("timer_time", (millisUntilFinished / 1000));
        service.sendBroadcast(updateTimer);
    }
}
