/*
 * A long press on a track row opens the adapter's menu for that row's position, and returning true
 * consumes the press so no click follows.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final MusicAdapter adapter;
    final int position;

    ItemLongClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.showMenu(position);
        return true;
    }
}
