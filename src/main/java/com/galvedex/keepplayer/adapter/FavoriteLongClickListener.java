/*
 * Shows the move_item_order toast when a favorite row is long-pressed.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;
import android.widget.Toast;

import com.galvedex.keepplayer.R;

class FavoriteLongClickListener implements View.OnLongClickListener {
    final FavoriteListAdapter adapter;

    FavoriteLongClickListener(FavoriteListAdapter favoriteListAdapter) {
        this.adapter = favoriteListAdapter;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.move_item_order), Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so other handling of it can go on.
        return false;
    }
}
