/*
 * Shows the device's audio albums in a two-column staggered grid. Once the view exists, the list
 * and an empty adapter are set up first, then the storage and phone-state permissions are checked.
 * Only with both granted is the media store queried and the adapter filled. Without them the main
 * activity's permission dialog is shown with request code 200, and a result with that code runs
 * the permission check again. A scroll listener holding this fragment reads its recyclerView field
 * to report scrolling to the activity.
 */
package com.galvedex.keepplayer.library;

import android.Manifest.permission;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.adapter.AlbumAdapter;
import com.galvedex.keepplayer.model.SongInfo;
import com.galvedex.keepplayer.util.PermissionHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumFragment extends Fragment implements Serializable {

    /**
     * Created in initRecyclerView(); loadAlbums() writes into it, so it must exist before any
     * load.
     */
    private AlbumAdapter adapter;

    /**
     * Package-visible so the album scroll listener can ask whether the list can still scroll down.
     */
    RecyclerView recyclerView;



    private void initRecyclerView(View view) {
        // Bind RecyclerView
        recyclerView = view.findViewById(R.id.rv_list);
        // Two columns stacked vertically, with each item keeping its own height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        ArrayList<SongInfo> albums = new ArrayList<>();
        // Starts with an empty list so the grid can appear before the permission check;
        // loadAlbums() later swaps in real data through setAlbums().
        adapter = new AlbumAdapter(getActivity(), albums);
        recyclerView.setAdapter(adapter);

        // Attach scroll listener for cover visibility handling
        recyclerView.addOnScrollListener(new AlbumScrollListener(this));
    }


    private void checkPermissions() {
        boolean writeStorageGiven = PermissionHelper.hasPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
        boolean readPhoneState = PermissionHelper.hasPermission(getActivity(), permission.READ_PHONE_STATE);
        // Both permissions must be granted; one missing is enough to show the dialog instead of
        // loading.
        if (writeStorageGiven && readPhoneState) {
            loadAlbums();
        } else {
            // Code 200 is the one onActivityResult() matches to run this check again.
            getMainActivity().showPermissionDialog(this, 200);
        }
    }

    private void loadAlbums() {
        Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS};

        // No selection or sort order is given, so every album row comes back in the provider's
        // default order; a null cursor leaves the grid empty.
        Cursor cursor = getActivity().getContentResolver().query(albumsUri, projection, null, null, null);
        ArrayList<SongInfo> albums = new ArrayList<>();
        if(cursor != null) {
            // On an empty result moveToFirst() fails, but getCount() is zero, so the loop body
            // never runs and an empty list is set.
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
            int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
            int artIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
            int songsIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
            // One pass per row, advancing with moveToNext() at the end; the column indices found
            // above are reused for every row.
            for (int i = 0; i < cursor.getCount(); i++) {
                SongInfo album = new SongInfo();
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(albumIndex);
                String coverUri = cursor.getString(artIndex);
                String artist = cursor.getString(artistIndex);
                String trackCount = cursor.getString(songsIndex);
                album.setDuration(id);
                album.setTitle(title);
                album.setArtist(coverUri);
                album.setAlbum(artist);
                album.setPath(trackCount);
                albums.add(album);
                cursor.moveToNext();
            }

            // Replaces the adapter's list only after all rows are read, so 3 album rows give a
            // list of 3 SongInfo items in one update.
            adapter.setAlbums(albums);
            cursor.close();
        }
    }

    public AlbumFragment() {
        super();
    }

    /**
     * Precondition: getActivity() must return a PPMainActivity, or the cast throws ClassCastException.
     */
    private PPMainActivity getMainActivity() {
        return ((PPMainActivity) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Must run before checkPermissions(), since loading calls adapter.setAlbums() and the
        // adapter is created here.
        initRecyclerView(view);
        checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the dialog's code 200 triggers a recheck, and the result code is ignored, so the
        // permissions are read again whatever the dialog returned.
        if (requestCode == 200)
        {
            checkPermissions();
        }
    }
}
