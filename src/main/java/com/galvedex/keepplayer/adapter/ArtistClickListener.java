/*
 * Launches the music list activity for the tapped artist. It sends the fixed type code 200, the
 * artist id as a decimal string and the artist name as extras.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Intent;
import android.view.View;

import com.galvedex.keepplayer.activity.PPMusicListActivity;

class ArtistClickListener implements View.OnClickListener {
    final ArtistAdapter adapter;
    final long artistId;
    final String artistName;

    ArtistClickListener(ArtistAdapter adapter, long artistId, String artistName) {
        this.adapter = adapter;
        this.artistId = artistId;
        this.artistName = artistName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PPMusicListActivity.class);
        intent.putExtra("music_type", 200);
        intent.putExtra("music_value", "" + artistId);
        intent.putExtra("music_title", artistName);
        // No new-task flag is set, so the adapter's context is expected to be an Activity.
        adapter.context.startActivity(intent);
    }
}
