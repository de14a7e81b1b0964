/*
 * Handles the keyboard Done action on the favorite name field: a trimmed, non-empty name is added
 * through the main activity, and the activity's open dialog is dismissed either way.
 */
package com.galvedex.keepplayer.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvedex.keepplayer.R;

class FavoriteEditorActionListener implements TextView.OnEditorActionListener {
    final PPMainActivity activity;
    final EditText editText;

    FavoriteEditorActionListener(PPMainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((v.getId() == R.id.et_favorite) && (actionId == EditorInfo.IME_ACTION_DONE)) {
            String favoriteName = editText.getText().toString().trim();
            if (!favoriteName.equals("")) {
                activity.addFavorite(favoriteName);
            }
            activity.dialog.dismiss();
        }

        // Returning false leaves the action unconsumed, so the editor's default handling of Done
        // still runs after this.
        return false;
    }
}
