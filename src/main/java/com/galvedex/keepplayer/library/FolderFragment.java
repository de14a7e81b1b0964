/*
 * Lists the folders that hold media-store music entries, each with the number of audio files found
 * directly in it. After the view is set up, the permission check either loads folders at once or
 * asks the system for storage and phone-state permissions with code 100. A grant of both loads the
 * folders; anything else shows the main activity's dialog with code 200, and that dialog's result
 * repeats the check. Loading reads distinct folder paths from the media store and counts audio
 * files on disk with AudioFileFilter. It then sorts the folders by name with FolderNameComparator
 * before handing the list to the adapter.
 */
package com.galvedex.keepplayer.library;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.adapter.FolderAdapter;
import com.galvedex.keepplayer.model.ListItem;
import com.galvedex.keepplayer.util.PermissionHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class FolderFragment extends Fragment implements Serializable {

    /**
     * Created in initRecyclerView(); loadFolders() writes into it.
     */
    private FolderAdapter adapter;

    /**
     * Package-visible so the folder scroll listener can test whether the list can still scroll
     * down.
     */
    RecyclerView recyclerView;

    private void initRecyclerView(View view) {
        // Bind RecyclerView
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<ListItem> folders = new ArrayList<>();
        adapter = new FolderAdapter(getActivity(), folders);
        recyclerView.setAdapter(adapter);

        // Attach scroll listener for cover visibility handling
        recyclerView.addOnScrollListener(new FolderScrollListener(this));
    }




    private void checkPermissions() {
        boolean writeStorageGiven = PermissionHelper.hasPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
        boolean readPhoneState = PermissionHelper.hasPermission(getActivity(), permission.READ_PHONE_STATE);
        if (writeStorageGiven && readPhoneState) {
            loadFolders();
        } else {
            // Unlike a plain dialog, this asks the system directly, and the answer arrives in
            // onRequestPermissionsResult().
            requestStoragePermissions();
        }
    }

    private void loadFolders() {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Cuts the display name off the end of each file path, leaving the folder path, e.g.
        // /storage/Music/Rock from /storage/Music/Rock/song.mp3; DISTINCT then collapses tracks in
        // the same folder into one row.
        String[] projection = {"DISTINCT SUBSTR(" + MediaColumns.DATA + ", 0, LENGTH(" + MediaColumns.DATA + ") - LENGTH(" + MediaColumns.DISPLAY_NAME + "))"};
        // Keeps only rows whose music flag is non-zero.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";


        Cursor cursor = getActivity().getContentResolver().query(musicUri, projection, selection, null, null);
        ArrayList<ListItem> folders = new ArrayList<>();
        if(cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ListItem folder = new ListItem();
                // Column 0 is the only column, the folder path built by the projection above.
                File folderPath = new File(cursor.getString(0));
                // The name, path and count are only filled in for a folder that still exists on
                // disk.
                if (folderPath.exists()) {
                    folder.setUrl(folderPath.getName());
                    folder.setLabel(folderPath.getAbsolutePath());
                    // Reads the folder on disk, so the count can differ from the number of
                    // media-store rows; a folder with song.mp3, clip.FLAC and cover.jpg counts 2.
                    int audioCount = countAudioFiles(folderPath);
                    folder.setCount(audioCount);
                }
                folders.add(folder);
                cursor.moveToNext();
            }
            cursor.close();
        }

        // Orders by the short folder name stored with setUrl(), compared upper-cased through the
        // default-locale collator.
        Collections.sort(folders, new FolderNameComparator(this));
        adapter.setFolders(folders);
    }

    public FolderFragment() {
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

    /**
     * requestPermissions() exists only from API 23, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermissions() {

        // The order here fixes the order of grantResults in onRequestPermissionsResult().
        String[] permissions = {
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_PHONE_STATE,
        };
        // Code 100 is the one onRequestPermissionsResult() answers.
        requestPermissions(permissions,
                100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // Must follow initRecyclerView(), since loadFolders() writes into the adapter created
        // there.
        checkPermissions();
    }

    /**
     * Counts only the direct children matching AudioFileFilter's extensions; subfolders are not
     * searched.
     */
    private int countAudioFiles(File folder) {
        // Get all files in the folder
        File[] files = folder.listFiles(new AudioFileFilter(this));

        // Return the count of the files; an unreadable folder counts none
        return files == null ? 0 : files.length;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 200 comes from the dialog shown after a refused request, so the whole check, and
        // possibly a new system request, runs again.
        if (requestCode == 200)
        {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Both entries must be present and granted; a shorter array, as from an interrupted
            // request, falls to the dialog.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                loadFolders();
            }
            else{
              // The dialog's result returns through onActivityResult() with code 200 and rechecks.
              getMainActivity().showPermissionDialog(this, 200);
            }
        }
    }

}
