/*
 * Shows the favorite tab popup only when it has items. The menu is empty when no favorite tabs are
 * loaded, and in that case a toast prompting to add a tab appears instead.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.galvedex.keepplayer.R;

class PopupShowListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final PopupMenu popupMenu;

    PopupShowListener(MusicAdapter adapter, PopupMenu popupMenu) {
        this.adapter = adapter;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onClick(View view) {
        if(popupMenu.getMenu().size() > 0) {
            popupMenu.show();
        } else
            Toast.makeText(adapter.context, adapter.context.getString(R.string.add_favorite_tab), Toast.LENGTH_SHORT).show();
    }
}
