package com.galvedex.keepplayer.activity;

import android.view.Gravity;

/**
 * Runnable that closes the drawer at Gravity.START when it runs.
 */
class OpenDrawerRunnable implements Runnable {
    final PPMainActivity activity;

    OpenDrawerRunnable(PPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
