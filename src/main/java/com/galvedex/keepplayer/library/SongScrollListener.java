/*
 * Shows or hides the host activity's cover while the song list scrolls. The cover is hidden when a
 * vertical scroll leaves the list unable to scroll further down, and shown otherwise.
 */
package com.galvedex.keepplayer.library;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.activity.PPMainActivity;

class SongScrollListener extends RecyclerView.OnScrollListener {

    final SongFragment songFragment;

    SongScrollListener(SongFragment songFragment) {
        this.songFragment = songFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Hide the cover once the list has reached its bottom
        if (dy != 0) {
            if (!songFragment.recyclerView.canScrollVertically(1)) {
                ((PPMainActivity) songFragment.getActivity()).setCoverVisible(false);
            } else ((PPMainActivity) songFragment.getActivity()).setCoverVisible(true);

        } else ((PPMainActivity) songFragment.getActivity()).setCoverVisible(true);
    }
}
