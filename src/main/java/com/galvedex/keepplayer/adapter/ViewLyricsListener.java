/*
 * Opens the lyrics screen for the track at the stored position, passing the Track under
 * "music_data", and then closes the dialog. It uses plain startActivity, so no result comes back
 * to the host.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galvedex.keepplayer.activity.PPViewLyricsActivity;
import com.galvedex.keepplayer.model.Track;

class ViewLyricsListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;
    final Dialog dialog;

    ViewLyricsListener(MusicAdapter musicAdapter, int position, Dialog dialog) {
        this.adapter = musicAdapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Track item = adapter.songs.get(position);

        Intent intent = new Intent(adapter.context, PPViewLyricsActivity.class);
        intent.putExtra("music_data", item);
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
