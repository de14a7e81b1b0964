/*
 * Repeat dialog option that turns on repeat-one, switches the toolbar icon to the single-song
 * variant and confirms with a snackbar. With no service or no playlist it only shows the
 * no-music-list message, and the dialog closes in both cases.
 */
package com.galvedex.keepplayer.activity;

import android.app.Dialog;
import android.view.View;

import com.galvedex.keepplayer.R;

class RepeatOneClickListener implements View.OnClickListener {
    final PPMainActivity activity;
    final Dialog dialog;

    RepeatOneClickListener(PPMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.playerService != null && activity.playerService.getPlaylist() != null) {
            // Repeat-all is left as it is, so both flags can be on together.
            activity.playerService.setRepeatOne(true);

            activity.optionsMenu.findItem(R.id.action_repeat)
                    .setIcon(R.drawable.icon_repeat_one);

            activity.showSnackbar(activity.getString(R.string.repeat_current_song));
        } else {
            activity.showSnackbar(activity.getString(R.string.no_music_list));
        }

        dialog.dismiss();
    }
}
