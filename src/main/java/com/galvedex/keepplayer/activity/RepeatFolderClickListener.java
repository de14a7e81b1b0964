/*
 * Repeat dialog option that turns on repeat-all, switches the toolbar icon to the folder variant
 * and confirms with a snackbar. With no service or no playlist it only shows the no-music-list
 * message, and the dialog closes in both cases.
 */
package com.galvedex.keepplayer.activity;

import android.app.Dialog;
import android.view.View;

import com.galvedex.keepplayer.R;

class RepeatFolderClickListener implements View.OnClickListener {
    final PPMainActivity activity;
    final Dialog dialog;

    RepeatFolderClickListener(PPMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.playerService != null && activity.playerService.getPlaylist() != null) {
            // Only repeat-all is set; repeat-one keeps whatever value the service holds.
            activity.playerService.setRepeatAll(true);

            activity.optionsMenu.findItem(R.id.action_repeat)
                    .setIcon(R.drawable.icon_repeat_folder);

            activity.showSnackbar(activity.getString(R.string.repeat_current_folder));
        } else {
            activity.showSnackbar(activity.getString(R.string.no_music_list));
        }

        dialog.dismiss();
    }
}
