/*
 * Handles the delete button on a track row. It passes the bind-time position and track title to
 * MusicListAdapter.showDeleteDialog, which deletes only after confirmation.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;

class MusicDeleteClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final int position;
    final String title;

    MusicDeleteClickListener(MusicListAdapter adapter, int position, String title) {
        this.adapter = adapter;
        this.position = position;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.position, this.title);
    }
}
