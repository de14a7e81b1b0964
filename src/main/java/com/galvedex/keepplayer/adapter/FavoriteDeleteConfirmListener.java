/*
 * Positive-button handler of the favorite delete dialog. It deletes the group at the captured row
 * through FavoriteListAdapter.deleteItem, which removes both the Realm row and the shown row.
 */
package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;

class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteListAdapter adapter;
    final int position;

    FavoriteDeleteConfirmListener(FavoriteListAdapter favoriteListAdapter, int i) {
        this.adapter = favoriteListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.adapter.deleteItem(this.position);
    }
}
