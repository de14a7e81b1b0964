/*
 * Shows the tracks of one favorite group, taken from a FavoriteFragment, as cards. A double tap on
 * a card starts playback from that track, and the delete button or a swipe removes it. The
 * in-memory Track list, the group's CachedTrack rows in Realm (ordered by orderNumber) and
 * playingPosition are kept in step through moves and deletions. When the PlayerService is playing
 * this group, updateService pushes the list and the playing index to it. setData must run before
 * any drag, because onItemMove reads ids from the Realm results it stores.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.database.CachedTrack;
import com.galvedex.keepplayer.library.FavoriteFragment;
import com.galvedex.keepplayer.touch.MoveDismissListener;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.Collections;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> implements MoveDismissListener {
	/**
	 * The group title and id are read from the FavoriteFragment in the constructor. The id, as
	 * text, is how the service's playing type identifies this group.
	 */
	String title = "";
	long groupId = 0;
	/**
	 * The application object, cast to CommonAppMgr, used to format durations and to start the
	 * player service.
	 */
	CommonAppMgr app;
	Context context;
	/**
	 * Must be a FavoriteFragment, because the constructor, updateService and
	 * MusicDeleteTransaction all cast it.
	 */
	Fragment fragment;
	ArrayList<Track> items;
	/**
	 * Set by setData. onItemMove takes track ids from it by row index, so it must follow the order
	 * of items.
	 */
	private RealmResults<CachedTrack> musicResults;
	private Realm realm;
	/**
	 * Stays 0 unless the service is playing this group or a playing or paused row is bound;
	 * moves and deletions carry it along.
	 */
	private int playingPosition = 0;

	/**
	 * Caches the views of a row_music_list card.
	 */
	public static class MusicViewHolder extends RecyclerView.ViewHolder {
		public CardView card;
		public ImageView albumArtView;
		public ImageView playingIcon;
		public TextView artistView;
		public TextView titleView;
		public TextView durationView;
		public ImageButton favoriteButton;
		public ImageButton deleteButton;

		public MusicViewHolder(View itemView) {
			super(itemView);

			card = (CardView) itemView.findViewById(R.id.cv_card);

			albumArtView = (ImageView) itemView.findViewById(R.id.iv_album_art);
			playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing);
			artistView = (TextView) itemView.findViewById(R.id.tv_artist);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			durationView = (TextView) itemView.findViewById(R.id.tv_duration);
			favoriteButton = (ImageButton) itemView.findViewById(R.id.btn_favorite);
			deleteButton = (ImageButton) itemView.findViewById(R.id.btn_delete);
		}
	}

	public MusicListAdapter(Context context, Fragment fragment, ArrayList<Track> items) {
		this.context = context;
		this.app = (CommonAppMgr) context.getApplicationContext();
		this.fragment = fragment;
		this.items = items;
		this.realm = Realm.getDefaultInstance();
		this.title = ((FavoriteFragment) this.fragment).getTitle();
		this.groupId = ((FavoriteFragment) this.fragment).getItemId();
		PlayerService service = ((FavoriteFragment) this.fragment).getService();
		// With no service, or when the service plays another group, playingPosition stays 0 until
		// a playing or paused row is bound.
		if (service != null) {
			// The group id is compared as text, the form MusicGestureDetectorListener puts in the
			// TagData title when it starts playback.
			if (service.getPlayingType().getTitle().equals(this.groupId + "")) {
				this.playingPosition = service.getCurrentIndex();
			}
		}

		setHasStableIds(true);
	}

	public ArrayList<Track> getItems() {
		return this.items;
	}

	/**
	 * Hands the current list and playingPosition to the service only when it is playing this
	 * group, so reorders and deletions reach the playback queue. With no service it does nothing.
	 */
	public void updateService() {
		PlayerService service = ((FavoriteFragment) this.fragment).getService();

		if (service != null) {
			if (service.getPlayingType().getTitle().equals(this.groupId + "")) {
				service.setPlaylist(this.items, this.playingPosition);
			}
		}
	}

	public void removeItem(int position) {
		// Example: with three rows and row 2 playing, removing row 0 makes playingPosition 1.
		// Removing row 2 leaves size 2, which equals playingPosition, so it also drops to 1.
		// Removing the only row makes it -1.
		this.items.remove(position);
		// The playing row moves up with the rows below the removed one; when it was the last row
		// and is removed, the row above takes its place.
		if (position < this.playingPosition || this.playingPosition == this.items.size())
			this.playingPosition--;
		this.notifyItemRemoved(position);
		// Rebinds the rows from position on, so their listeners hold the shifted positions.
		this.notifyItemRangeChanged(position, this.items.size());
	}

	@Override
	public void onBindViewHolder(MusicViewHolder holder, int position) {
		Track currentMusic = this.items.get(position);
		// Values come from the Track getters as named: getDuration supplies the id appended to the
		// album-art URI, getAlbum the artist line, and getLyrics the duration text passed to
		// formatMillisString.
		long albumArtId = currentMusic.getDuration();
		String title = currentMusic.getTitle();
		String artist = currentMusic.getAlbum();
		String duration = currentMusic.getLyrics();
		int playState = currentMusic.getMode();
		// Idle rows show album art. Playing and paused rows hide it, show the animated icon
		// running or stopped, and record their row in playingPosition.
		if (playState == Track.STATE_IDLE) {
			holder.albumArtView.setVisibility(View.VISIBLE);
			holder.playingIcon.setVisibility(View.GONE);
			Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumArtId);

			RequestCreator myPicasso = Picasso.with(this.context).load(albumArtUri);
			myPicasso.placeholder(R.drawable.icon_music);
			myPicasso.error(R.drawable.icon_music);
			myPicasso.transform(new CropCircleTransformation());
			myPicasso.resize(200, 200);
			myPicasso.into(holder.albumArtView);

			//default color
			holder.titleView.setTextColor(Color.parseColor("#333333"));
		} else if (playState == Track.STATE_PLAYING) {
			holder.albumArtView.setVisibility(View.GONE);
			holder.playingIcon.setVisibility(View.VISIBLE);
			((Animatable) holder.playingIcon.getDrawable()).start();
			this.playingPosition = position;
			holder.titleView.setTextColor(Color.parseColor("#ff6565"));
		} else if (playState == Track.STATE_PAUSED) {
			holder.albumArtView.setVisibility(View.GONE);
			holder.playingIcon.setVisibility(View.VISIBLE);
			((Animatable) holder.playingIcon.getDrawable()).stop();
			this.playingPosition = position;
			holder.titleView.setTextColor(Color.parseColor("#ff6565"));
		}

		holder.titleView.setText(title);
		holder.artistView.setText(artist);
		holder.durationView.setText(this.app.formatMillisString(duration));
		// Each bind creates a new touch listener that captures this row's position and Track,
		// which is why moves and removals rebind rows.
		holder.card.setOnTouchListener(new MusicTouchListener(this, position, currentMusic));
		holder.card.setOnLongClickListener(new MusicLongClickListener(this));
		holder.favoriteButton.setVisibility(View.GONE);
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.deleteButton.setOnClickListener(new MusicDeleteClickListener(this, position, title));
	}

	@Override
	public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music_list, parent, false);
		return new MusicViewHolder(v);
	}

	@Override
	public long getItemId(int position) {
		// Stable ids come from Track.getId, so track ids must be unique within the list.
		return this.items.get(position).getId();
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// The ids are read before the swaps, from musicResults, whose order must match items.
		long fromMusicId = this.musicResults.get(fromPosition).getId();
		long toMusicId = this.musicResults.get(toPosition).getId();

		// Example: moving from 1 to 3 swaps rows 1 and 2, then rows 2 and 3. The dragged track
		// lands at 3, and the two tracks between move up to 1 and 2.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(this.items, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(this.items, i, i - 1);
			}
		}

		// The two tracks trade orderNumber values. For a one-place drag step, such as from 2 to 3,
		// this gives the same order as the rotation above.
		this.realm.beginTransaction();
		CachedTrack track1 = this.realm.where(CachedTrack.class).equalTo("musicId", fromMusicId).findFirst();
		CachedTrack track2 = this.realm.where(CachedTrack.class).equalTo("musicId", toMusicId).findFirst();
		track1.updatePosition(toPosition);
		track2.updatePosition(fromPosition);
		this.realm.commitTransaction();
		// The playing row follows the drag, and the rows it passes shift by one toward its old
		// place; the service gets the index before the rows are bound again.
		if (this.playingPosition == fromPosition)
			this.playingPosition = toPosition;
		else if (fromPosition < this.playingPosition && this.playingPosition <= toPosition)
			this.playingPosition--;
		else if (toPosition <= this.playingPosition && this.playingPosition < fromPosition)
			this.playingPosition++;
		// Example: moving row 1 to 3 with row 2 playing leaves playingPosition 1. With row 1
		// playing it becomes 3. Moving row 3 to 1 with row 2 playing gives 3.
		this.notifyItemMoved(fromPosition, toPosition);
		// Rebinds the moved rows so their delete and touch listeners hold the new positions.
		this.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, "moved");
		this.updateService();
	}

	@Override
	public void onItemDismiss(int position) {
		// Deletes the track from the group as the delete button does, so the Realm rows, the
		// rebound rows and the service stay in step.
		this.removeMusic(this.groupId, position);
	}

	/**
	 * Replaces both the list and the Realm results, then rebinds everything. playingPosition is
	 * kept until a playing or paused row is bound.
	 */
	public void setData(ArrayList<Track> items, RealmResults<CachedTrack> musicResults) {
		this.items = items;
		this.musicResults = musicResults;

		this.notifyDataSetChanged();
	}

	void removeMusic(long groupId, int position) {
		// Tracks in the shown order (orderNumber ascending); the position indexes this order.
		RealmResults realmResults = this.realm.where(CachedTrack.class).equalTo("groupId", groupId).findAllSorted("orderNumber", Sort.ASCENDING);
		this.realm.executeTransaction(new MusicDeleteTransaction(this, realmResults, position));
		// Runs after the delete transaction, in its own transaction, so the count it stores leaves
		// out the track just removed.
		updateGroupCount(groupId);
	}

	/**
	 * Finds the group's CachedSong by groupId and counts the CachedTrack rows whose groupId equals
	 * the song's getId. It stores that count as text in path, which FavoriteListAdapter shows and
	 * its delete dialog tests against "0". With no matching group, the transaction commits with no
	 * change.
	 */
	public void updateGroupCount(long groupId) {
		CachedSong favorite = this.realm.where(CachedSong.class).equalTo("groupId", groupId).findFirst();
		this.realm.beginTransaction();
		if (favorite != null) {
			RealmResults tracks = this.realm.where(CachedTrack.class).equalTo("groupId", favorite.getId()).findAll();
			favorite.updatePath(tracks.size() + "");
		}
		this.realm.commitTransaction();
	}

	/**
	 * The dialog title is the group title field. The title parameter, which is the track's title,
	 * goes into the message in quotes, followed by the confirm_delete_message text.
	 */
	void showDeleteDialog(int position, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

		LinearLayout content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null, false);
		TextView dialogTitleView = (TextView) content.findViewById(R.id.tv_dialog_title);
		TextView dialogMessageView = (TextView) content.findViewById(R.id.tv_dialog_message);
		dialogTitleView.setText(this.title);
		dialogMessageView.setText("'" + title + "'" + context.getString(R.string.confirm_delete_message));

		builder.setView(content);

		// Cancel only closes the dialog. OK removes the track at the bind-time position through
		// removeMusic.
		builder.setNegativeButton(android.R.string.cancel, new MusicCancelListener(this));
		builder.setPositiveButton(android.R.string.ok, new MusicDeleteConfirmListener(this, position));
		final Dialog dialog = builder.create();
		// Called after create and before show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
		dialog.show();
	}
}
