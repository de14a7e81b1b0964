/*
 * Shows the move_item_order toast when a track card is long-pressed.
 */
package com.galvedex.keepplayer.adapter;

import android.view.View;
import android.widget.Toast;

import com.galvedex.keepplayer.R;

class MusicLongClickListener implements View.OnLongClickListener {
    final MusicListAdapter adapter;

    MusicLongClickListener(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.move_item_order), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so nothing else reacts to it.
        return true;
    }
}
