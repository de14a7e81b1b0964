/*
 * Dialog option that starts playback of adapter.songs from the chosen position. The playlist info
 * depends on the host activity. A list screen supplies its own through buildPlaylistInfo, while
 * the main screen builds one holding only the adapter's group name as artist. Both paths send
 * command 100 to PlayerService through CommonAppMgr and mark the track as playing. Any other host
 * only refreshes and closes the dialog.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.view.View;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPMusicListActivity;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;

class PlaySongListener implements View.OnClickListener  {
    final MusicAdapter adapter;
    final int position;
    final Dialog dialog;

    PlaySongListener(MusicAdapter adapter, int position, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The host is matched by simple class name, so a subclass of either activity matches
        // neither branch.
        if (adapter.context.getClass().getSimpleName().equals(PPMusicListActivity.class.getSimpleName())) {
            TagData tagData = ((PPMusicListActivity) adapter.context).buildPlaylistInfo();
            // Both branches disable the tag data before handing it to the service.
            tagData.setEnabled(false);

            adapter.appMgr.startPlayerService(adapter.context, 100, adapter.songs, position, tagData);

            adapter.songs.get(position).setMode(Track.STATE_PLAYING);
        } else if (adapter.context.getClass().getSimpleName().equals(PPMainActivity.class.getSimpleName())) {
            TagData tagData = new TagData();
            tagData.setArtist(adapter.groupName);
            tagData.setEnabled(false);

            adapter.appMgr.startPlayerService(adapter.context, 100, adapter.songs, position, tagData);

            adapter.songs.get(position).setMode(Track.STATE_PLAYING);
        }

        adapter.refreshList();
        dialog.dismiss();
    }
}
