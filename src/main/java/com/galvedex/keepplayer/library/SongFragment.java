/*
 * Lists the device's music tracks in a RecyclerView and marks the one the player service is
 * playing. onViewCreated sets up an empty MusicAdapter, then loads rows from MediaStore if the
 * write-storage and phone-state permissions are granted. Otherwise it asks PPMainActivity for them
 * with request code 200, and onActivityResult with that code checks again. While resumed, a
 * receiver is registered for the UPDATE action, and syncPlayingSong copies the service's current
 * track state onto the matching item.
 */
package com.galvedex.keepplayer.library;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files.FileColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.adapter.MusicAdapter;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;
import com.galvedex.keepplayer.util.PermissionHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class SongFragment extends Fragment implements Serializable {
    /**
     * Package-private so SongScrollListener can ask it whether the list can scroll further.
     */
    RecyclerView recyclerView;
    private MusicAdapter adapter;
    /**
     * The register call in onResume() and the unregister call in onPause() must stay paired:
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);


    /**
     * Must run before checkPermissions, because loadSongs writes into the adapter created here.
     * The list starts empty.
     */
    private void initViews(View view){
        recyclerView =  view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(  new LinearLayoutManager(getActivity()));
        ArrayList<Track> songs = new ArrayList<>();
        adapter = new MusicAdapter(getActivity(), songs);
        recyclerView.setAdapter(adapter);
        // The listener gets this fragment so it can reach recyclerView and the host activity.
        recyclerView.addOnScrollListener(new SongScrollListener(this));
    }

    private void checkPermissions() {
        // Both permissions must be granted; if either is missing, nothing loads and the dialog is
        // shown instead.
        boolean writeStorageGiven = PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readPhoneStateGiven = PermissionHelper.hasPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if(writeStorageGiven && readPhoneStateGiven){
            loadSongs();
        }else{
            // 200 is the request code that onActivityResult matches to run this check again.
            getMainActivity().showPermissionDialog(this, 200);
        }
    }

    private void loadSongs(){
        String[] projection = {
                FileColumns._ID, //long
                FileColumns.DATA, // String
                FileColumns.DISPLAY_NAME, //String
                FileColumns.SIZE, //long
                AudioColumns.ALBUM_ID, //long
                AudioColumns.ALBUM, //String
                AudioColumns.ARTIST, //String
                AudioColumns.DURATION, //long
        };


        // The selection keeps only rows MediaStore flags as music. A null cursor leaves songs
        // empty, and the adapter still gets that empty list.
        Cursor cursor = getActivity().getContentResolver().query(
                Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                AudioColumns.IS_MUSIC + " != 0",
                null, null);

        // Built fresh on each call and handed to the adapter whole, so a reload replaces the
        // previous list instead of appending to it.
        ArrayList<Track> songs = new ArrayList<>();

        if (cursor != null) {
            // Column indexes are looked up once, and each pass reads one row and then moves on, so
            // getCount passes visit every row from the first. With zero rows, moveToFirst returns
            // false and the loop body never runs.
            cursor.moveToFirst();
            int idCol      =  cursor.getColumnIndex(FileColumns._ID);
            int dataCol    =  cursor.getColumnIndex(FileColumns.DATA);
            int nameCol    =  cursor.getColumnIndex(FileColumns.DISPLAY_NAME);
            int sizeCol    =  cursor.getColumnIndex(FileColumns.SIZE);
            int aidCol     =  cursor.getColumnIndex(AudioColumns.ALBUM_ID);
            int albumCol   =  cursor.getColumnIndex(AudioColumns.ALBUM);
            int artistCol  =  cursor.getColumnIndex(AudioColumns.ARTIST);
            int durationCol =  cursor.getColumnIndex(AudioColumns.DURATION);

            for (int i = 0; i <cursor.getCount(); i++) {
                Track songData = new Track();
                long id  = cursor.getLong(idCol);
                String data =  cursor.getString(dataCol);
                String name  = cursor.getString(nameCol);
                String size =  cursor.getString(sizeCol);
                long aid  = cursor.getLong(aidCol);
                String album =  cursor.getString(albumCol);
                String artist  = cursor.getString(artistCol);
                String duration =  cursor.getString(durationCol);
                songData.setId(id);
                songData.setTitle(name);
                songData.setArtist(data);
                songData.setDuration(aid);
                songData.setCover(album);
                songData.setAlbum(artist);
                songData.setPath(size);
                songData.setLyrics(duration);
                songs.add(songData);
                cursor.moveToNext();
            }
            // Closed here because every value has already been copied into Track objects.
            cursor.close();
        }
        adapter.setSongs(songs);
    }

    private PPMainActivity getMainActivity(){
        return  (PPMainActivity) getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is live only between this call and onPause. syncPlayingSong then refreshes
        // the playing marks, since no broadcast is received while paused.
        registerUpdateReceiver();
        syncPlayingSong();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvedex.keepplayer.UPDATE");
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Returns without change when the service is null or has no current track. Otherwise every
     * item is reset to STATE_IDLE, except one whose id equals the track's id, which takes the
     * track's mode, and only while the playing type's isEnabled is false. For example, with item
     * ids 4, 7 and 9 and track 7, item 7 gets the track's mode and items 4 and 9 go idle. The same
     * list is then passed back to the adapter to redraw.
     */
    public void syncPlayingSong() {
        PlayerService playerService = getMainActivity().getPlayerService();
        if (playerService != null) {
            Track track = playerService.getCurrentTrack();
            TagData tagData  = playerService.getPlayingType();
            if (track != null) {
                ArrayList<Track> songs = adapter.getSongs();
                for (int i = 0; i < songs.size(); i++) {
                    Track item = songs.get(i);
                    if(item.getId() == track.getId() && tagData.isEnabled() == false){
                        item.setMode(track.getMode());
                    }else{
                        item.setMode(Track.STATE_IDLE);
                    }
                }
                adapter.setSongs(songs);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        checkPermissions();

    }

    /**
     * Replaces the shown list; initViews must have run first, because the adapter is created
     * there.
     */
    public void setSongs(ArrayList<Track> songs){
        adapter.setSongs(songs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code sent by checkPermissions re-runs the check. resultCode is ignored, so a
        // refusal shows the dialog again.
        if (requestCode == 200) {
            checkPermissions();
        }
    }

}
