/*
 * Dialog button handler whose click does nothing but dismiss the dialog it belongs to, whatever
 * button index it receives.
 */
package com.galvedex.keepplayer.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final PPMainActivity activity;

    DismissDialogClickListener(PPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
