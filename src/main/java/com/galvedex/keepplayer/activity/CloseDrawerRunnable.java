package com.galvedex.keepplayer.activity;

import android.view.Gravity;

/**
 * Runnable that closes the drawer at Gravity.START when it runs.
 */
class CloseDrawerRunnable implements Runnable {
    final PPMainActivity activity;

    CloseDrawerRunnable(PPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
