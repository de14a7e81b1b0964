/*
 * Closes the lyrics activity it was given when the view it listens to is clicked.
 */
package com.galvedex.keepplayer.activity;

import android.view.View;

class LyricsCloseListener implements View.OnClickListener {
	final PPViewLyricsActivity activity;
	LyricsCloseListener(PPViewLyricsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
