package com.galvedex.keepplayer.adapter;

import android.content.DialogInterface;

/**
 * Does nothing on click; the MusicAdapter reference is stored but not read here.
 */
class FavoriteDialogCancelListener implements DialogInterface.OnClickListener {
    final MusicAdapter fragment;

    FavoriteDialogCancelListener(MusicAdapter musicAdapterr) {
        this.fragment = musicAdapterr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
