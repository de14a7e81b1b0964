package com.galvedex.keepplayer.activity;

import android.content.DialogInterface;

class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    final PPMainActivity activity;

    ConfirmExitClickListener(PPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity is finished with its task.
        dialogInterface.dismiss();
        androidx.core.app.ActivityCompat.finishAffinity(activity);
    }
}
