/*
 * Seek bar handler for the main screen that seeks only when the user lifts the finger, sending the
 * bar's final progress to the player service.
 */
package com.galvedex.keepplayer.activity;

import android.widget.SeekBar;

class MainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PPMainActivity activity;

    MainSeekBarListener(PPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no service bound, the drag only moves the bar.
        if (activity.playerService != null) {
            activity.playerService.seekTo(seekBar.getProgress());
        }
    }
}
