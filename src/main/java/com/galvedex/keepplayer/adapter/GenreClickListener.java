/*
 * Starts the music list activity for the tapped genre. It passes the fixed type code 500, the
 * genre id as a decimal string and the genre name as extras.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Intent;
import android.view.View;

import com.galvedex.keepplayer.activity.PPMusicListActivity;

class GenreClickListener implements View.OnClickListener {
    final GenreAdapter adapter;
    final long genreId;
    final String genreName;

    GenreClickListener(GenreAdapter adapter, long genreId, String genreName) {
        this.adapter = adapter;
        this.genreId = genreId;
        this.genreName = genreName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PPMusicListActivity.class);
        intent.putExtra("music_type", 500);
        // Sent as decimal text, so id 7 arrives as "7".
        intent.putExtra("music_value", "" + genreId);
        intent.putExtra("music_title", genreName);
        adapter.context.startActivity(intent);
    }
}
