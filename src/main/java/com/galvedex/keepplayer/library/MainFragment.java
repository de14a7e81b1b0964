/*
 * Hosts one of five library lists (folder, artist, album, song, genre) in R.id.container through
 * the child fragment manager. onViewCreated builds all five lists, reads the last choice stored
 * under "main_menu" (default 100) and passes it to selectMenu. selectMenu sets the current
 * fragment and title, asks PPMainActivity to refresh its tab, saves the choice and swaps the
 * child. Codes 100 to 500 pick the lists in that order.
 */
package com.galvedex.keepplayer.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.util.SettingsStore;

import java.io.Serializable;

public class MainFragment extends BaseFragment implements Serializable {
    private SettingsStore settings;
    /**
     * Stays null until selectMenu gets one of the five codes; an unknown code leaves it unchanged.
     */
    private Fragment currentFragment = null;
    private FolderFragment folderFragment;
    private ArtistFragment artistFragment;
    private AlbumFragment albumFragment;
    private SongFragment songFragment;
    private GenreFragment genreFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settings = new SettingsStore(getActivity());
        folderFragment = new FolderFragment();
        artistFragment = new ArtistFragment();
        albumFragment = new AlbumFragment();
        songFragment = new SongFragment();
        genreFragment = new GenreFragment();
        selectMenu(settings.getInt("main_menu", 100));
    }


    /**
     * An id outside 100, 200, 300, 400 and 500 changes neither the fragment nor the title, but it
     * is still stored under main_menu, so onViewCreated reads it back next time.
     */
    public void selectMenu(int id) {
        if (id == 100) {
            // Creates the list lazily if onViewCreated has not built it yet.
            if (folderFragment == null) folderFragment = new FolderFragment();
            currentFragment  = folderFragment;
            if (isAdded()) setTitle(getString(R.string.title_folder));
        } else if (id == 200) {
            if (artistFragment == null) artistFragment = new ArtistFragment();
            currentFragment  = artistFragment;
            if (isAdded()) setTitle(getString(R.string.title_artist));
        } else if (id == 300) {
            if (albumFragment == null) albumFragment = new AlbumFragment();
            currentFragment  = albumFragment;
            if (isAdded()) setTitle(getString(R.string.title_album));
        } else if (id == 400) {
            if (songFragment == null) songFragment = new SongFragment();
            currentFragment  = songFragment;
            if (isAdded()) setTitle(getString(R.string.title_song));
        } else if (id == 500) {
            if (genreFragment == null)   genreFragment = new GenreFragment();
            currentFragment  = genreFragment;
            if (isAdded()) setTitle(getString(R.string.title_genre));
        }
        // The cast requires the host activity to be a PPMainActivity.
        if (isAdded()) ((PPMainActivity) getActivity()).updateMainTab();
        // Saved before the isAdded check, so the choice is kept even when no transaction runs.
        settings.putInt("main_menu", id);
        // Off the pager's reach the page is detached; onViewCreated shows the saved list when it
        // comes back.
        if (!isAdded()) return;
        // replace removes whatever child is in R.id.container before adding the chosen one. commit
        // is asynchronous, so the swap happens on a later main-thread pass.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, currentFragment);
        transaction.commit();
    }


}
