/*
 * Repeat dialog option that turns both repeat modes off, resets the toolbar repeat icon and
 * confirms with a snackbar. With no service or no playlist it only shows the no-music-list
 * message, and the dialog closes in both cases.
 */
package com.galvedex.keepplayer.activity;

import android.app.Dialog;
import android.view.View;

import com.galvedex.keepplayer.R;

class RepeatCancelClickListener implements View.OnClickListener {
    final PPMainActivity activity;
    final Dialog dialog;

    RepeatCancelClickListener(PPMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.playerService != null && activity.playerService.getPlaylist() != null) {
            // Both flags are cleared, because either one may have been set by the other repeat
            // options.
            activity.playerService.setRepeatOne(false);
            activity.playerService.setRepeatAll(false);

            activity.optionsMenu.findItem(R.id.action_repeat)
                    .setIcon(R.drawable.icon_repeat);

            activity.showSnackbar(activity.getString(R.string.repeat_cancel));
        } else {
            activity.showSnackbar(activity.getString(R.string.no_music_list));
        }

        dialog.dismiss();
    }
}
