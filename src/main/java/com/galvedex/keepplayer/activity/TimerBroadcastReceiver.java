/*
 * Keeps the timer screen in step with timer broadcasts. An update action shows the remaining
 * seconds as formatted by the app manager, a finish action shows zero and marks the timer stopped,
 * and any other action is ignored.
 */
package com.galvedex.keepplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimerBroadcastReceiver extends BroadcastReceiver {
    final PPTimerActivity activity;

    TimerBroadcastReceiver(PPTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        //Update remaining time
        if (action.equals("com.galvedex.keepplayer.action.UPDATE_TIMER")) {
            // A broadcast without the extra shows 0 seconds.
            long secondsLeft = intent.getLongExtra("timer_time", 0);
            activity.binding.timeLeftText.setText(
                    activity.appMgr.formatSeconds(secondsLeft));

            //Timer finished
        } else if (action.equals("com.galvedex.keepplayer.action.FINISH_TIMER")) {
            activity.binding.timeLeftText.setText("00:00:00");
            activity.setTimerRunning(false);
        }
    }
}
