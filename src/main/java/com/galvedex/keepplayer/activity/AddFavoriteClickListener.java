/*
 * Dialog button handler that reads the typed favorite name, trims it, adds it through the main
 * activity when anything is left, and dismisses the dialog whichever way that goes.
 */
package com.galvedex.keepplayer.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class AddFavoriteClickListener implements DialogInterface.OnClickListener {
    final PPMainActivity activity;
    final EditText editText;

    AddFavoriteClickListener(PPMainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String favoriteName = editText.getText().toString().trim();
        // Input made only of spaces trims to empty, so it adds nothing and the dialog still
        // closes.
        if (!favoriteName.equals("")) {
            activity.addFavorite(favoriteName);
        }
        dialogInterface.dismiss();
    }
}
