/*
 * Handles a pick in the favorite tab popup. The item's order is the index into CommonAppMgr's
 * favorite tab list set up in createFavoriteMenu, and it yields the tab id that
 * adapter.addFavorite receives. Returning true marks the click as consumed.
 */
package com.galvedex.keepplayer.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galvedex.keepplayer.model.Track;

class FavoriteMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MusicAdapter adapter;
    final Track item;

    FavoriteMenuItemListener(MusicAdapter adapter, Track item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        long tabId = adapter.appMgr.getTabId(menuItem.getOrder());

        adapter.addFavorite(tabId, item);

        return true;
    }
}
