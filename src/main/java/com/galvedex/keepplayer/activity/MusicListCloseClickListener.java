/*
 * Click handler that closes the music list screen by finishing its activity, whichever view was
 * clicked.
 */
package com.galvedex.keepplayer.activity;

import android.view.View;

class MusicListCloseClickListener implements View.OnClickListener {
    final PPMusicListActivity activity;

    MusicListCloseClickListener(PPMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
