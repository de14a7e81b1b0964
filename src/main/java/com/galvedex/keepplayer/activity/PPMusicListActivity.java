/*
 * Shows a list of audio tracks chosen by the intent's music_type and music_value, with a bottom
 * bar that mirrors the PlayerService's current track. onCreate reads the extras and fills the
 * MusicAdapter from a MediaStore query, either the members of a genre or media rows filtered by
 * folder, artist or album. The service is bound in onStart and released in onStop. The
 * PlayerListener callbacks update the bar and its progress, and a playlist change swaps in the
 * service's list when it is the one shown here. The bar's buttons forward play, pause, previous
 * and next to the service, and its title opens the lyrics screen for the current track.
 */
package com.galvedex.keepplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.snackbar.Snackbar;
import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.adapter.MusicAdapter;
import com.galvedex.keepplayer.model.Playlist;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerListener;
import com.galvedex.keepplayer.service.PlayerService;

import java.util.ArrayList;

public class PPMusicListActivity extends AppCompatActivity implements PlayerListener, View.OnClickListener {
	private View rootView;
	private DrawerLayout drawerLayout;
	RecyclerView recyclerView;
	private MusicAdapter adapter;
	boolean serviceBound = false;
	PlayerService playerService;
	private CommonAppMgr appMgr;
	/**
	 * Picks the query in onCreate: 100 is a folder, 200 an artist, 300 an album and 500 a genre,
	 * and any other value reaches loadMusic with an empty selection. The intent default is 100.
	 */
	private int musicType = 0;
	private String musicTitle = "";
	/**
	 * Its meaning depends on musicType: a folder path for 100, an artist id for 200, an album id
	 * for 300 and a genre id for 500. refreshList compares it with the title of the list the
	 * service is playing.
	 */
	private String musicValue = "";
	FrameLayout bottomBar;
	private TextView titleView, albumView, durationView;
	private ImageButton playPauseButton;
	private RoundCornerProgressBar progressBar;

	/**
	 * Created once per activity, so onStart binds and onStop unbinds the same connection object.
	 */
	private ServiceConnection connection = new MusicListServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ((LayoutInflater)getSystemService
				(Context.LAYOUT_INFLATER_SERVICE)).inflate
				(R.layout.activity_pp_music_list, null, false);
		setContentView(rootView);
		appMgr = (CommonAppMgr) getApplicationContext();
		bindViews();
		setupToolbar();
		musicType = getIntent().getIntExtra("music_type", 100);
		musicValue = getIntent().getStringExtra("music_value");
		// 500 lists the members of a genre, other types query the media table
		if (musicType == 500)
			loadGenre(musicValue);
		else
			loadMusic(musicType, musicValue);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE starts the service if it is not running. The link is held only between
		// this call and onStop.
		bindService(new Intent(this, PlayerService.class), connection, Context.BIND_AUTO_CREATE);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared after unbinding, so a second stop does not unbind again.
		if (serviceBound) {
			unbindService(connection);
			serviceBound = false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen: the app manager reloads the favorites first, then
		// every row is redrawn.
		appMgr.loadFavoriteTabs();
		adapter.notifyDataSetChanged();
	}

	private void bindViews() {
		drawerLayout = findViewById(R.id.drawer_layout);
		bottomBar = findViewById(R.id.ll_bottom_bar);
		LinearLayout layoutBarTitle = findViewById(R.id.ll_bar_title);
		titleView = findViewById(R.id.tv_title);
		albumView = findViewById(R.id.tv_album);
		durationView = findViewById(R.id.tv_duration);
		playPauseButton = findViewById(R.id.ib_play_pause);
		ImageButton prevButton = findViewById(R.id.ib_prev);
		ImageButton nextButton = findViewById(R.id.ib_next);
		progressBar = findViewById(R.id.rcp_progress);
		layoutBarTitle.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		recyclerView = findViewById(R.id.rv_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// The list starts empty, and loadGenre or loadMusic fills it right after this in onCreate.
		ArrayList<Track> songList = new ArrayList<>();
		adapter = new MusicAdapter(this, songList);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new MusicListScrollListener(this));
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		musicTitle = getIntent().getStringExtra("music_title");
		toolbar.setTitle(musicTitle);
		toolbar.setNavigationOnClickListener(new MusicListCloseClickListener(this));
	}

	public void hideBottomView(View view) {
		// Slides the view down by its own height, out of its space, and records "hide" in its tag;
		// showBottomView undoes both.
		view.animate().translationY(view.getHeight());
		view.setTag("hide");
	}

	public void showBottomView(View view) {
		view.animate().translationY(0.0F);
		view.setTag("show");
	}

	/**
	 * Describes the list on screen: musicValue goes in the title and the toolbar title goes in the
	 * artist field.
	 */
	public TagData buildPlaylistInfo() {
		TagData info = new TagData();
		info.setTitle(musicValue);
		info.setArtist(musicTitle);
		return info;
	}

	@Override
	public void onPlaylistChanged() {
		refreshList();
	}

	@Override
	public void onTrackChanged(Track track, boolean isPlaying) {
		// A null track hides the bar; any other track shows the bar with that track and its
		// progress.
		if (track != null) {
			bottomBar.setVisibility(View.VISIBLE);
			titleView.setText(track.getTitle());
			albumView.setText(track.getAlbum());
			// The duration string is read back from the lyrics field, where the loaders store it.
			// parseInt throws if it is null or not a whole number; for example, "215000" sets a
			// maximum of 215000 ms.
			durationView.setText(appMgr.formatMillisString(track.getLyrics()));
			progressBar.setMax(Integer.parseInt(track.getLyrics()));
			// Reads playerService directly, so this callback needs the service to be set.
			progressBar.setProgress(playerService.getPosition());
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		if (isPlaying)
			Picasso.with(this).load(R.drawable.icon_pause_bottom).into(playPauseButton);
		else
			Picasso.with(this).load(R.drawable.icon_play_bottom).into(playPauseButton);
	}

	@Override
	public void onProgress(int progress) {
		progressBar.setProgress(progress);
	}

	final void refreshList() {
		// Acts only when a service is set and the title of its playing list equals musicValue,
		// which means the service plays the list shown here; otherwise the adapter keeps its rows.
		if (playerService != null && playerService
				.getPlayingType().getTitle().equals(musicValue)) {
			// A copy, so a file deleted from this list leaves the service's list and index alone.
			ArrayList<Track> items = new ArrayList<>(playerService.getPlaylist());
			adapter.setSongs(items);
		}
	}

	public void showSnackbar(String msg) {
		View view = getWindow().getDecorView().getRootView();
		Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK replaces the rows, using the returned music_items
		// list.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			ArrayList<Track> musicItems = (ArrayList<Track>) data.getSerializableExtra("music_items");
			adapter.setSongs(musicItems);
		}
	}

	@Override
	public void onBackPressed() {
		// An open end-side drawer takes the back press first, and the activity closes only when
		// the drawer is shut.
		if (drawerLayout.isDrawerOpen(GravityCompat.END))
			drawerLayout.closeDrawer(GravityCompat.END);
		else
			super.onBackPressed();
	}

	public PlayerService getService() {
		return playerService;
	}

	public void setPlaylist(Playlist playlist) {
		// Hands the playlist to the service as pending; the service must be set, or this throws.
		playerService.setPendingPlaylist(playlist);
	}

	private void loadGenre(String genreId) {
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DURATION,
		};
		// Long.parseLong throws on a null or non-numeric genre id. Genre members come from their
		// own content URI, with no is_music filter.
		Cursor cursor0 = getContentResolver().query(MediaStore.Audio.Genres.Members
				.getContentUri("external", Long.parseLong(genreId)),
				projection, null, null, null);
		ArrayList<Track> items = new ArrayList<>();
		// On a null cursor the adapter is left as it was, unlike loadMusic, which sets a list in
		// every case.
		if (cursor0 != null) {
			// moveToFirst, then one moveToNext per row, walks all getCount rows; an empty cursor
			// skips the loop.
			cursor0.moveToFirst();
			int idCol = cursor0.getColumnIndex(MediaStore.Audio.Media._ID);
			int dataCol = cursor0.getColumnIndex(MediaStore.Audio.Media.DATA);
			int titleCol = cursor0.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			int sizeCol = cursor0.getColumnIndex(MediaStore.Audio.Media.SIZE);
			int albumIdCol = cursor0.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
			int albumCol = cursor0.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int artistCol = cursor0.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int durationCol = cursor0.getColumnIndex(MediaStore.Audio.Media.DURATION);
			for (int i=0; i<cursor0.getCount(); i++) {
				Track music = new Track();
				long id = cursor0.getLong(idCol);
				String path = cursor0.getString(dataCol);
				String title = cursor0.getString(titleCol);
				String size = cursor0.getString(sizeCol);
				long albumId = cursor0.getLong(albumIdCol);
				String album = cursor0.getString(albumCol);
				String artist = cursor0.getString(artistCol);
				String duration = cursor0.getString(durationCol);
				// Columns go into setters whose names differ from their content: the path into
				// artist, the album id into duration, the album into cover, the artist into album,
				// the size into path and the duration into lyrics. PPTagEditActivity reads the
				// path through getArtist, and onTrackChanged reads the duration through getLyrics.
				music.setId(id);
				music.setTitle(title);
				music.setArtist(path);
				music.setDuration(albumId);
				music.setCover(album);
				music.setAlbum(artist);
				music.setPath(size);
				music.setLyrics(duration);
				items.add(music);
				cursor0.moveToNext();
			}
			cursor0.close();
			adapter.setSongs(items);
		}
	}

	/**
	 * Uses the same row mapping as loadGenre, over the whole external media table; albumId carries
	 * musicValue whatever the type.
	 */
	private void loadMusic(int musicType, String albumId) {
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DURATION,
		};
		String selection = "";
		String[] argsList = null;
		if (musicType == 100) {
			// only files directly inside the given folder
			selection = "replace(_data, ?, '') not like ? and is_music != 0";
			// Stripping the folder prefix with its slash leaves only a name for direct children.
			// With "/sdcard/Music", "/sdcard/Music/a.mp3" becomes "a.mp3" and is kept, while
			// "/sdcard/Music/x/b.mp3" becomes "x/b.mp3" and "/sdcard/Music 2/c.mp3" stays whole;
			// both match "%/%" and are dropped.
			argsList = new String[]{albumId + "/", "%/%"};
		} else if (musicType == 200) {
			// Artist and album lists keep only rows flagged as music and pass the id as a bound
			// argument.
			selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 and artist_id = ?";
			argsList = new String[]{String.valueOf(albumId)};
		} else if (musicType == 300) {
			selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 and album_id = ?";
			argsList = new String[]{String.valueOf(albumId)};
		}
		Cursor cursor0 = getContentResolver().query(MediaStore.Audio.Media
				.EXTERNAL_CONTENT_URI, projection, selection, argsList, null);
		ArrayList<Track> items = new ArrayList<>();
		if (cursor0 != null) {
			cursor0.moveToFirst();
			int idCol = cursor0.getColumnIndex(MediaStore.Audio.Media._ID);
			int dataCol = cursor0.getColumnIndex(MediaStore.Audio.Media.DATA);
			int titleCol = cursor0.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			int sizeCol = cursor0.getColumnIndex(MediaStore.Audio.Media.SIZE);
			int albumIdCol = cursor0.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
			int albumCol = cursor0.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int artistCol = cursor0.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int durationCol = cursor0.getColumnIndex(MediaStore.Audio.Media.DURATION);
			for (int i=0; i<cursor0.getCount(); i++) {
				Track music = new Track();
				long id = cursor0.getLong(idCol);
				String path = cursor0.getString(dataCol);
				String title = cursor0.getString(titleCol);
				String size = cursor0.getString(sizeCol);
				long albumId0 = cursor0.getLong(albumIdCol);
				String album = cursor0.getString(albumCol);
				String artist = cursor0.getString(artistCol);
				String duration = cursor0.getString(durationCol);
				music.setId(id);
				music.setTitle(title);
				music.setArtist(path);
				music.setDuration(albumId0);
				music.setCover(album);
				music.setAlbum(artist);
				music.setPath(size);
				music.setLyrics(duration);
				items.add(music);
				cursor0.moveToNext();
			}
			cursor0.close();
		}
		// Set even when the cursor is null, in which case the list is empty.
		adapter.setSongs(items);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch calls the service directly and needs it to be set.
		if (id == R.id.ib_play_pause)
			playerService.togglePlayPause();
		else if (id == R.id.ib_prev)
			playerService.playPrevious();
		else if (id == R.id.ib_next)
			playerService.playNext();
		else if (id == R.id.ll_bar_title) {
			// The current track goes to the lyrics screen as the music_data extra.
			Track current = playerService.getCurrentTrack();
			Intent intent = new Intent(this, PPViewLyricsActivity.class);
			intent.putExtra("music_data", current);
			startActivity(intent);
		}
	}

}
