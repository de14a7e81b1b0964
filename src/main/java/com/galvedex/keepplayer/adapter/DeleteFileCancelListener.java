/*
 * Dialog button handler that keeps a MusicAdapter reference; its onClick does nothing, so a press
 * has no effect of its own.
 */
package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;

class DeleteFileCancelListener implements DialogInterface.OnClickListener {
    final MusicAdapter adapter;

    DeleteFileCancelListener(MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
