/*
 * Handles the delete button on a favorite row. It passes the row's position, title and song-count
 * text, all captured at bind, to FavoriteListAdapter.showDeleteDialog, which asks before deleting.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;

class FavoriteDeleteClickListener implements View.OnClickListener {
    final FavoriteListAdapter adapter;
    final int position;
    final String title;
    final String songCount;

    FavoriteDeleteClickListener(FavoriteListAdapter favoriteListAdapter, int position, String title, String songCount) {
        this.adapter = favoriteListAdapter;
        this.position = position;
        this.title = title;
        this.songCount = songCount;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.position, this.title, this.songCount);
    }
}
