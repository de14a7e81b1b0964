/*
 * Seeks the player to the seek bar's position only when the user lets go of the bar, so dragging
 * alone does not move playback.
 */
package com.galvedex.keepplayer.activity;

import android.widget.SeekBar;

class LyricsSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PPViewLyricsActivity activity;
	LyricsSeekListener(PPViewLyricsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A release while no service is set is ignored.
		if (activity.playerService != null)
			activity.playerService.seekTo(seekBar.getProgress());
	}
}
