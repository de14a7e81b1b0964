/*
 * Lists the device's music artists in a vertical list taken from the media store. When the view is
 * created, the list and an empty adapter are set up, then the storage and phone-state permissions
 * are checked. With both granted, the artists table is read into AlbumInfo items and handed to the
 * adapter. Otherwise the main activity shows its permission dialog with code 200, and a result
 * with that code repeats the check. A scroll listener reads the recyclerView field to report
 * scrolling to the activity.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.adapter.ArtistAdapter;
import com.galvedex.keepplayer.model.AlbumInfo;
import com.galvedex.keepplayer.util.PermissionHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ArtistFragment extends Fragment implements Serializable {

    /**
     * Created in initRecyclerView(); loadArtists() fills it, so it must exist before loading.
     */
    private ArtistAdapter adapter;

    /**
     * Package-visible so the artist scroll listener can test whether the list can still scroll
     * down.
     */
    RecyclerView recyclerView;

    private void initRecyclerView(View view) {
        // Bind RecyclerView
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<AlbumInfo> artists = new ArrayList<>();
        // Begins empty so the list shows before permissions are known; setArtists() later supplies
        // the rows.
        adapter = new ArtistAdapter(getActivity(), artists);
        recyclerView.setAdapter(adapter);

        // Attach scroll listener for cover visibility handling
        recyclerView.addOnScrollListener(new ArtistScrollListener(this));
    }

    private void checkPermissions() {
        boolean writeStorageGiven = PermissionHelper.hasPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
        boolean readPhoneState = PermissionHelper.hasPermission(getActivity(), permission.READ_PHONE_STATE);
        // Loading needs both permissions; lacking either one routes to the dialog.
        if (writeStorageGiven && readPhoneState) {
            loadArtists();
        } else {
           // Code 200 is the value onActivityResult() watches to recheck.
           getMainActivity().showPermissionDialog(this, 200);
        }
    }
    private void loadArtists() {

        Uri artistsUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS};

        // No selection or sort, so all artist rows come back in the provider's default order; a
        // null cursor leaves the list empty.
        Cursor cursor = getActivity().getContentResolver().query(artistsUri, projection, null, null, null);
        ArrayList<AlbumInfo> artists = new ArrayList<>();
        if(cursor != null) {
            // With no rows, getCount() is zero and the loop is skipped, so an empty list is set.
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
            int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
            int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
            int trackIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
            // Reads each row through the column indices found once above, then steps forward with
            // moveToNext().
            for (int i = 0; i < cursor.getCount(); i++) {
                AlbumInfo artist = new AlbumInfo();
                long id = cursor.getLong(idIndex);
                String artistName = cursor.getString(artistIndex);
                // The album and track counts are read as strings, so a count of 5 arrives as "5".
                String albumCount = cursor.getString(albumIndex);
                String trackCount = cursor.getString(trackIndex);
                artist.setId(id);
                artist.setName(artistName);
                artist.setCover(albumCount);
                artist.setYear(trackCount);
                artists.add(artist);
                cursor.moveToNext();
            }

            // The whole list is handed over at once after the last row, then the cursor is
            // released.
            adapter.setArtists(artists);
            cursor.close();
        }
    }

    public ArtistFragment() {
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
        return inflater.inflate(R.layout.fragment_artist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Must follow initRecyclerView(), since loading calls setArtists() on the adapter created
        // there.
        initRecyclerView(view);
        checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result carrying code 200 reruns the check, whatever the result code says.
        if (requestCode == 200)
        {
            checkPermissions();
        }

    }

}
