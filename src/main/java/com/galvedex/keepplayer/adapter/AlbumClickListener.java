/*
 * Opens the music list activity for one album when its card is tapped. It passes a fixed type code
 * of 300, the album id as a decimal string and the album title as extras.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Intent;
import android.view.View;

import com.galvedex.keepplayer.activity.PPMusicListActivity;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final long albumId;
    final String albumTitle;

    AlbumClickListener(AlbumAdapter adapter, long albumId, String albumTitle) {
        this.adapter = adapter;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PPMusicListActivity.class);
        intent.putExtra("music_type", 300);
        // Sent as decimal text, so id 42 arrives as "42".
        intent.putExtra("music_value", "" + albumId);
        intent.putExtra("music_title", albumTitle);
        adapter.context.startActivity(intent);
    }
}
