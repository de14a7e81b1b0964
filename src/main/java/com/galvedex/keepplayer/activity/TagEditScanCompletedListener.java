package com.galvedex.keepplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Runs once the media scanner finishes with the edited file. Only then are the new title and artist
 * stored and returned.
 */
class TagEditScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final PPTagEditActivity activity;
    final String newTitle;
    final String newArtist;


    TagEditScanCompletedListener(PPTagEditActivity activity, String newTitle, String newArtist) {
        this.activity = activity;
        this.newTitle = newTitle;
        this.newArtist = newArtist;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.currentMusic.setTitle(newTitle);
        activity.currentMusic.setAlbum(newArtist);

        Intent intent= new Intent();
        // The whole musicItems list goes back under "music_items". setResult must come before
        // finish() to be delivered.
        intent.putExtra("music_items", activity.musicItems);
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}
