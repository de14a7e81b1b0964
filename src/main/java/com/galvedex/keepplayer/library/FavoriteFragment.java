package com.galvedex.keepplayer.library;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.adapter.MusicListAdapter;
import com.galvedex.keepplayer.database.CachedTrack;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;
import com.galvedex.keepplayer.touch.ItemTouchHelperCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

// Fragment responsible for managing cached tracks grouped as favorites
// Uses RecyclerView, Realm queries, an ItemTouchHelper, and shared PlayerService
public class FavoriteFragment extends BaseFragment {

    RecyclerView recyclerView;

    private MusicListAdapter adapter;
    private LinearLayout emptyView;
    private Realm realm;
    /**
     * Created with the field so the same instance is registered in onResume() and unregistered in
     * onPause(). Each registration must pair with exactly one unregister.
     */
    private BroadcastReceiver receiver = new FavoriteReceiver(this);

    // Initialize RecyclerView, adapter, and empty state layout
    // Attach an ItemTouchHelper driven by the adapter's callback
    // Also bind scroll listener for cover visibility updates
    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.ll_empty_favorite);

        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Initialize adapter with empty track list
        ArrayList<Track> tracks = new ArrayList<>();
        adapter = new MusicListAdapter(getActivity(), this, tracks);
        recyclerView.setAdapter(adapter);

        // Attach ItemTouchHelper using the adapter's callback
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Attach scroll listener for cover visibility handling
        recyclerView.addOnScrollListener(new FavoriteScrollListener(this));
    }

    // Unregister the update receiver
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onResume() having run before.
        getActivity().unregisterReceiver(receiver);
    }

    // Re-register the update receiver and reload favorites
    // Also syncs playing state with PlayerService
    @Override
    public void onResume() {
        super.onResume();
        registerUpdateReceiver();
        // Favorites are reloaded and play state re-synced on every onResume(), so changes made while
        // away show up.
        loadFavorites();
        syncPlayingState();
    }

    // Default constructor
    public FavoriteFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate layout for favorites view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    // Initialize Realm and RecyclerView once view is created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadFavorites and syncPlayingState both query this instance, so it must be set before
        // either runs.
        realm = Realm.getDefaultInstance();

        initViews(view);
    }

    // Show/hide empty state view depending on track list size
    public void updateEmptyState() {
        // Driven only by the adapter's current items. An empty list hides the list and shows the
        // empty layout.
        if (adapter.getItems().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Get reference to the shared PlayerService from MainActivity
    public PlayerService getService() {
        return ((PPMainActivity) getActivity()).getPlayerService();
    }

    // Load favorite tracks from Realm database
    // Ordered by stored orderNumber
    // Map DB entries to Track objects and pass to adapter
    public void loadFavorites() {

        // Temporary list of tracks to display
        ArrayList<Track> tracks = new ArrayList<>();

        // The group id from getItemId() filters the rows. The same id, as text, is compared with
        // the service's playing tag title.
        long groupId = getItemId();

        RealmQuery<CachedTrack> query = realm.where(CachedTrack.class);
        query.equalTo("groupId", groupId);
        // Sorted by orderNumber ascending, so position i here lines up with the service's current
        // index within this group.
        RealmResults<CachedTrack> results = query.findAllSorted("orderNumber", Sort.ASCENDING);

        for (int i = 0; i < results.size(); i++) {
            CachedTrack dbTrack = results.get(i);

            // Convert cached entry into a Track object for RecyclerView
            Track track = new Track();
            track.setId(dbTrack.getId());
            track.setTitle(dbTrack.getPath());
            track.setArtist(dbTrack.getTitle());
            track.setDuration(dbTrack.getAddedTime());
            track.setCover(dbTrack.getArtist());
            track.setAlbum(dbTrack.getAlbum());
            track.setPath(dbTrack.getGenre());
            track.setLyrics(dbTrack.getLyrics());
            track.setPosition(dbTrack.getPosition());

            // Preserve playing/paused state from PlayerService if relevant
            PlayerService service = getService();
            if (service != null) {
                TagData tag = service.getPlayingType();
                // The tag title holds the group id as text. For example, group 5 matches only a
                // title of "5".
                if (tag.getTitle().equals(groupId + "")) {
                    if (service.getCurrentIndex() == i) {
                        if (service.isPlaying()) {
                            track.setMode(Track.STATE_PLAYING);
                        } else {
                            // Paused is shown only when the service holds a resume position.
                            // Otherwise the current track gets no mode.
                            if (service.hasResumePosition())
                                track.setMode(Track.STATE_PAUSED);
                        }
                    }
                }
            }

            tracks.add(track);
        }

        // Update adapter with loaded favorites
        adapter.setData(tracks, results);
        updateEmptyState();
    }

    // Register receiver for update broadcasts
    public void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action reach the receiver.
        filter.addAction("com.galvedex.keepplayer.UPDATE");
        getActivity().registerReceiver(receiver, filter);
    }

    // Synchronize UI with current playing state from PlayerService
    // Updates track modes (playing, paused, idle) in adapter
    public void syncPlayingState() {

        PlayerService service = getService();
        if (service != null) {
            // With no current track nothing is changed, but the empty state is still refreshed
            // below.
            Track track = service.getCurrentTrack();
            TagData tag = service.getPlayingType();
            if (track != null) {
                ArrayList<Track> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    Track item = items.get(i);
                    // A row needs both a matching id and an enabled tag. Every other row is reset
                    // to idle, so stale playing marks are cleared.
                    if ((item.getId() == track.getId()) && tag.isEnabled())
                        item.setMode(track.getMode());
                    else
                        item.setMode(Track.STATE_IDLE);
                }

                // Refresh Realm query and update adapter dataset
                RealmQuery<CachedTrack> query = realm.where(CachedTrack.class);
                // Same filter and order as loadFavorites, so the adapter's items and results stay
                // aligned.
                query.equalTo("groupId", getItemId());
                RealmResults<CachedTrack> results = query.findAllSorted("orderNumber" , Sort.ASCENDING);


                adapter.setData(items, results);
            }
        }
        updateEmptyState();
    }
}
