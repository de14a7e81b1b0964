package com.galvedex.keepplayer.adapter;

import android.view.View;

/**
 * Opens the delete dialog for one favorite group row.
 */
class FavoriteDeleteClickListener implements View.OnClickListener {
    final FavoriteListAdapter adapter;
    final int position;
    final String title;
    /**
     * Bind passes the group's song count string here, not an artist name.
     */
    final String artist;

    FavoriteDeleteClickListener(FavoriteListAdapter favoriteListAdapter, int i, String str, String str2) {
        this.adapter = favoriteListAdapter;
        this.position = i;
        this.title = str;
        this.artist = str2;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.position, this.title, this.artist);
    }
}
