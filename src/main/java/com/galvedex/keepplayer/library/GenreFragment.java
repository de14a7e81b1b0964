/*
 * Lists the media store's genres in a vertical list with the number of member tracks for each.
 * After the view is set up, both storage and phone-state permissions are checked. With both
 * granted, every genre row is read, and a second query per genre fetches its members, whose row
 * count becomes the genre's track count. Without them the main activity shows its permission
 * dialog with code 200, and a result with that code repeats the check. A scroll listener reads the
 * recyclerView field to report scrolling to the activity.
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
import com.galvedex.keepplayer.adapter.GenreAdapter;
import com.galvedex.keepplayer.model.FileEntry;
import com.galvedex.keepplayer.util.PermissionHelper;

import java.util.ArrayList;

public class GenreFragment extends Fragment {

    /**
     * Created in initRecyclerView(); loadGenres() fills it.
     */
    private GenreAdapter adapter;

    /**
     * Package-visible so the genre scroll listener can test whether the list can still scroll
     * down.
     */
    RecyclerView recyclerView;

    private void initRecyclerView(View view) {
        // Bind RecyclerView
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<FileEntry> genres = new ArrayList<>();
        adapter = new GenreAdapter(getActivity(), genres);
        recyclerView.setAdapter(adapter);

        // Attach scroll listener for cover visibility handling
        recyclerView.addOnScrollListener(new GenreScrollListener(this));
    }



    private void checkPermissions() {
        boolean writeStorageGiven = PermissionHelper.hasPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
        boolean readPhoneState = PermissionHelper.hasPermission(getActivity(), permission.READ_PHONE_STATE);
        // Loading needs both permissions; lacking either one routes to the dialog.
        if (writeStorageGiven && readPhoneState) {
            loadGenres();
        } else {
           getMainActivity().showPermissionDialog(this, 200);
        }
    }

    private void loadGenres() {
        Uri genresUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        // Only the id and name are fetched; the member count comes from a separate query per
        // genre.
        String[] projection = {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME};
        Cursor cursor = getActivity().getContentResolver().query(genresUri, projection, null, null, null);
        ArrayList<FileEntry> genres = new ArrayList<>();
        if(cursor != null) {
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndex(MediaStore.Audio.Genres._ID);
            int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Genres.NAME);
            for (int i = 0; i < cursor.getCount(); i++) {
                FileEntry genre = new FileEntry();
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(nameIndex);
                // Builds the members table address for this genre on the external volume from its
                // id.
                Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
                // A null projection returns all columns, but only the row count is used, so each
                // genre costs one extra query.
                Cursor membersCursor = getActivity().getContentResolver().query(membersUri, null,null, null, null);
                if(membersCursor != null) {
                    // Walks the rows without reading any; getCount() alone gives the member total.
                    membersCursor.moveToFirst();
                    for (int j = 0; j < membersCursor.getCount(); j++) {
                        membersCursor.moveToNext();
                    }
                }
                genre.setSize(id);
                genre.setPath(title);
                // Stores the member count as text, so a genre with 12 members shows "12".
                genre.setName(membersCursor.getCount() + "");
                // Each genre's members cursor is closed before moving to the next genre row.
                membersCursor.close();
                genres.add(genre);
                cursor.moveToNext();
            }
            // Set only when the genre query returned a cursor; otherwise the list stays empty.
            adapter.setGenres(genres);
            cursor.close();
        }
    }

    public GenreFragment() {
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
        return inflater.inflate(R.layout.fragment_genre, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // Must follow initRecyclerView(), since loading calls setGenres() on the adapter created
        // there.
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
