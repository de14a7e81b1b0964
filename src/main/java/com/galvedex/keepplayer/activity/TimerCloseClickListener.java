/*
 * Click handler that closes the timer screen by finishing its activity, whichever view was
 * clicked.
 */
package com.galvedex.keepplayer.activity;

import android.view.View;

class TimerCloseClickListener implements View.OnClickListener {
    final PPTimerActivity activity;

    TimerCloseClickListener(PPTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
