/*
 * Negative-button handler for FavoriteListAdapter's delete dialog; it does nothing, so the dialog
 * closes and the group is kept.
 */
package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;

class FavoriteCancelListener implements DialogInterface.OnClickListener {
    final FavoriteListAdapter adapter;

    FavoriteCancelListener(FavoriteListAdapter favoriteListAdapter) {
        this.adapter = favoriteListAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
