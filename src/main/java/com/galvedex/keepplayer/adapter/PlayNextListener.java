/*
 * Dialog option that passes the track's position to adapter.bookNextSong and then closes the
 * dialog.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.view.View;

class PlayNextListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;
    final Dialog dialog;

    PlayNextListener(MusicAdapter adapter, int position, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        adapter.bookNextSong(position);
        dialog.dismiss();
    }
}
