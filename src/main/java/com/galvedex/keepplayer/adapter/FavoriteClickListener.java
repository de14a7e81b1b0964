/*
 * Handles a tap on a favorite row by selecting the main activity's page one past the row, so row 0
 * selects page 1.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final FavoriteListAdapter adapter;
    final int position;

    FavoriteClickListener(FavoriteListAdapter favoriteListAdapter, int i) {
        this.adapter = favoriteListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.getActivity().selectPage(this.position + 1);
    }
}
