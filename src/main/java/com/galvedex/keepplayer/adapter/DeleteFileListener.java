/*
 * Handles the confirm button for deleting a track's file. Only if deletion from storage succeeds
 * does it show a success toast, pass the track's getArtist() value to adapter.deleteMediaFile,
 * drop the entry from adapter.songs and refresh. If deletion fails, only a failure toast appears
 * and the list is unchanged.
 */
package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.Track;

import java.io.File;

class DeleteFileListener implements DialogInterface.OnClickListener {
    final MusicAdapter adapter;
    final File file;
    final Track item;
    final int position;

    DeleteFileListener(MusicAdapter adapter, File file, Track item, int position) {
        this.adapter = adapter;
        this.file = file;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean result = file.delete();
        if(result) {
            Toast.makeText(
                    adapter.context,
                    adapter.context.getString(R.string.toast_message_delete_success),
                    Toast.LENGTH_SHORT).show();

            adapter.deleteMediaFile(item.getArtist());

            // The removed entry is the one at the index captured when this listener was built.
            adapter.songs.remove(position);
            adapter.refreshList();
        } else {
            Toast.makeText(
                    adapter.context,
                    adapter.context.getString(R.string.toast_message_delete_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
