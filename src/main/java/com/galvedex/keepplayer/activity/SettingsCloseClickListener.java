/*
 * Click handler that closes the settings screen by finishing its activity, whichever view was
 * clicked.
 */
package com.galvedex.keepplayer.activity;

import android.view.View;

class SettingsCloseClickListener implements View.OnClickListener {
    final PPSettingsActivity activity;

    SettingsCloseClickListener(PPSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
