/*
 * Handles the delete option in a track's dialog. It builds a File from the track's getArtist()
 * value and, if that file exists, asks the adapter for the delete confirmation dialog. Otherwise
 * it shows a "file does not exist" toast. In both cases the list refreshes and this dialog closes.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.Track;

import java.io.File;

class DeleteFileDialogListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;
    final Dialog dialog;

    DeleteFileDialogListener(MusicAdapter adapter, int position, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Track item = adapter.songs.get(position);
        File file = new File(item.getArtist());
        if (file.exists()) {
            adapter.showDeleteDialog(position, item, file);
        } else {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.message_not_exist_file), Toast.LENGTH_SHORT).show();
        }

        adapter.refreshList();

        dialog.dismiss();
    }
}
