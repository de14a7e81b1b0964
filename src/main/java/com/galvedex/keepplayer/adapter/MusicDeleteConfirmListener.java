/*
 * Positive-button handler of the track delete dialog. It removes the track at the captured row
 * from the adapter's group, then shows the deleted toast.
 */
package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galvedex.keepplayer.R;

class MusicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MusicListAdapter adapter;
    final int position;

    MusicDeleteConfirmListener(MusicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
		// removeMusic also renumbers the remaining tracks, updates the service and refreshes the
		// group's stored song count.
		this.adapter.removeMusic(this.adapter.groupId, this.position);
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.toast_message_deleted), Toast.LENGTH_SHORT).show();
    }
}
