package com.galvedex.keepplayer.activity;

import android.content.DialogInterface;

class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    final PPMainActivity activity;

    ConfirmExitClickListener(PPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity is passed to b_2.a.
        dialogInterface.dismiss();
        androidx.core.app.b_2.a(activity);
    }
}
