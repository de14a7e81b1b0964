/*
 * Shows or hides the music list's bottom bar each time the list's scroll state changes, but only
 * while the bound service has a playlist. The bar hides at the bottom of the list and shows
 * everywhere else; the log calls record which of the three cases was taken.
 */
package com.galvedex.keepplayer.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.util.LogHelper;

class MusicListScrollListener extends RecyclerView.OnScrollListener {
    final PPMusicListActivity activity;

    MusicListScrollListener(PPMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (activity.playerService != null && activity.playerService.getPlaylist() != null) {
            //Top of the list can not scroll up
            if (!activity.recyclerView.canScrollVertically(-1) ) {
                LogHelper.logError("test", "Top of list");
                activity.showBottomView(activity.bottomBar);
                //Bottom of the list can not scroll down
            } else if (!activity.recyclerView.canScrollVertically(1)) {
                LogHelper.logError("test", "End of list");
                activity.hideBottomView(activity.bottomBar);
                //Idle, not top and bottom
            } else {
                LogHelper.logError("test", "idle");
                activity.showBottomView(activity.bottomBar);
            }
        }
    }
}
