/*
 * Opens the tag edit screen for a track, passing the whole adapter.songs list and the selected
 * position as extras. It is started for a result with request code 100, so the host activity's
 * onActivityResult receives the outcome.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPMusicListActivity;
import com.galvedex.keepplayer.activity.PPTagEditActivity;

class TagEditListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;
    final Dialog dialog;

    TagEditListener(MusicAdapter adapter, int position, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PPTagEditActivity.class);
        intent.putExtra("music_items", adapter.songs);
        intent.putExtra("select_position", position);

        // The host is matched by a substring of Class.toString(). Any other host starts no
        // activity, but the dialog still closes.
        if(adapter.context.getClass().toString().contains("PPMainActivity")) {
            PPMainActivity activity = (PPMainActivity)adapter.context;
            activity.startActivityForResult(intent, 100);
        } else if(adapter.context.getClass().toString().contains("PPMusicListActivity")) {
            PPMusicListActivity activity = (PPMusicListActivity)adapter.context;
            activity.startActivityForResult(intent, 100);
        }

        dialog.dismiss();
    }
}
