/*
 * Opens the music list activity for one folder. It passes the fixed type code 100, the folder's
 * full path as the value and the folder's name as the title.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Intent;
import android.view.View;

import com.galvedex.keepplayer.activity.PPMusicListActivity;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final String folderPath;
    final String folderName;

    /**
     * Both strings are captured at bind time and sent unchanged on every tap.
     */
    FolderClickListener(FolderAdapter adapter, String folderPath, String folderName) {
        this.adapter = adapter;
        this.folderPath = folderPath;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PPMusicListActivity.class);
        intent.putExtra("music_type", 100);
        intent.putExtra("music_value", folderPath);
        intent.putExtra("music_title", folderName);
        adapter.context.startActivity(intent);
    }
}
