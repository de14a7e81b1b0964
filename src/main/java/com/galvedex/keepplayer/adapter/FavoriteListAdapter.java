/*
 * Lists favorite groups, stored as CachedSong objects; each row shows the group title and the
 * song-count text kept in the group's path. Tapping a row selects the matching page of the host
 * PPMainActivity. The delete button asks through a dialog, while a swipe deletes at once. Both
 * deletions go through deleteItem and FavoriteDeleteTransaction, which delete the Realm row,
 * renumber the rest and remove the shown row. Drag moves reorder the in-memory list and swap the
 * two groups' order numbers in Realm. Deletions and moves both set the activity's listChanged
 * flag.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.touch.MoveDismissListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.FavoriteViewHolder> implements MoveDismissListener {
	/**
	 * Must be a PPMainActivity, because getActivity casts it for page selection and list updates.
	 */
	Context context;
	/**
	 * Its order must match orderNumber ascending in Realm, because deleteItem indexes the sorted
	 * query with the adapter row.
	 */
	private ArrayList<CachedSong> favorites;
	private Realm realm;

	public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout row;
		public TextView titleView;
		public TextView songNumberView;
		public ImageButton deleteButton;

		public FavoriteViewHolder(View itemView) {
			super(itemView);
			row = (LinearLayout) itemView.findViewById(R.id.ll_row);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			songNumberView = (TextView) itemView.findViewById(R.id.tv_song_number);
			deleteButton = (ImageButton) itemView.findViewById(R.id.btn_delete_favorite);
		}
	}

	public FavoriteListAdapter(Context context, ArrayList<CachedSong> favorites) {
		this.context = context;
		this.favorites = favorites;
		this.realm = Realm.getDefaultInstance();

		// Ids come from getId, so group ids must be unique within the list.
		setHasStableIds(true);
	}

	PPMainActivity getActivity() {
		return (PPMainActivity) context;
	}

	public ArrayList<CachedSong> getItems() {
		return this.favorites;
	}

	/**
	 * Example: with groups at rows 0, 1 and 2, deleting row 1 removes that group's Realm row and
	 * renumbers the group formerly at row 2 to 1. It then removes shown row 1.
	 */
	public void deleteItem(int position) {
		RealmResults<CachedSong> realmResults = this.realm.where(CachedSong.class).findAllSorted("orderNumber", Sort.ASCENDING);
		this.realm.executeTransaction(new FavoriteDeleteTransaction(this, realmResults, position));
	}

	public void removeItem(int position) {
		// Only the in-memory entry; FavoriteDeleteTransaction deletes the Realm row before calling
		// this.
		this.favorites.remove(position);
		this.notifyItemRemoved(position);
		// Rebinds the rows from position on, so their click and delete listeners capture the
		// shifted positions.
		this.notifyItemRangeChanged(position, this.favorites.size());
	}

	@Override
	public void onBindViewHolder(FavoriteViewHolder holder, int position) {
		CachedSong selectedFavorite = this.favorites.get(position);
		String favoriteTitle = selectedFavorite.getTitle();
		// The path field holds the group's song count as text, for example "3", in the form
		// MusicListAdapter.updateGroupCount stores it.
		String numberOfItem = selectedFavorite.getPath();

		holder.titleView.setText(favoriteTitle);
		holder.songNumberView.setText(numberOfItem + " " + context.getString(R.string.artist_sub_song));
		// Listeners capture the position at bind time; onItemMove rebinds the moved rows.
		holder.row.setOnClickListener(new FavoriteClickListener(this, position));
		holder.row.setOnLongClickListener(new FavoriteLongClickListener(this));
		holder.deleteButton.setOnClickListener(new FavoriteDeleteClickListener(this, position, favoriteTitle, numberOfItem));
	}

	@Override
	public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_favorite_list, parent, false);
		return new FavoriteViewHolder(v);
	}

	@Override
	public long getItemId(int position) {
		return this.favorites.get(position).getId();
	}

	@Override
	public int getItemCount() {
		return this.favorites.size();
	}

	public void addItem(CachedSong favorite) {
		// Appends without notifying the RecyclerView, so the row appears only after the caller
		// notifies.
		this.favorites.add(favorite);
	}

	@Override
	public void onItemDismiss(int position) {
		// Deletes the group as the delete dialog does, Realm row and shown row alike.
		this.deleteItem(position);
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// The ids are read before the swaps, because the swaps change what sits at each index.
		long fromGroupId = this.favorites.get(fromPosition).getId();
		long toGroupId = this.favorites.get(toPosition).getId();

		// Example: moving from 1 to 3 swaps rows 1 and 2, then rows 2 and 3. The dragged group
		// lands at 3, and the two groups between move up to 1 and 2.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(this.favorites, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(this.favorites, i, i - 1);
			}
		}

		this.realm.beginTransaction();
		// Rows are found by their groupId field, matched against the getId values read above.
		CachedSong fromFavorite = this.realm.where(CachedSong.class).equalTo("groupId", fromGroupId).findFirst();
		CachedSong toFavorite = this.realm.where(CachedSong.class).equalTo("groupId", toGroupId).findFirst();
		// The two groups trade order numbers. For a one-place drag step, such as from 2 to 3, this
		// gives the same order as the rotation above.
		fromFavorite.updatePosition(toPosition);
		toFavorite.updatePosition(fromPosition);
		this.realm.commitTransaction();

		this.notifyItemMoved(fromPosition, toPosition);
		// Rebinds the moved rows (the payload keeps their views) so their listeners hold the new
		// positions.
		this.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, "moved");

		// Sets the activity's listChanged flag, as FavoriteDeleteTransaction does after a delete.
		this.getActivity().listChanged = true;
	}

	/**
	 * The song count is a string; title fills the dialog's title view.
	 */
	void showDeleteDialog(int position, String title, String songCount) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

		// Example: songCount "3" appends a blank line, the caution title, a new line, then "3"
		// followed by the caution message. A count of "0" leaves only the base message.
		String message = context.getString(R.string.delete_favorite_tab);
		// a group that still holds songs gets a caution with its song count
		if (!songCount.equals("0")) {
			message += ("\n\n" + context.getString(R.string.caution_title) + "\n" + songCount + context.getString(R.string.caution_message));
		}

		// Inflated without a parent, since the dialog hosts this layout.
		LinearLayout content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null, false);
		TextView dialogTitleView = (TextView) content.findViewById(R.id.tv_dialog_title);
		TextView dialogMessageView = (TextView) content.findViewById(R.id.tv_dialog_message);
		dialogTitleView.setText(title);
		dialogMessageView.setText(message);

		dialog.setView(content);

		// No dismisses through the empty FavoriteCancelListener. Yes deletes the group at the
		// bind-time position through FavoriteDeleteConfirmListener and deleteItem.
		dialog.setNegativeButton(android.R.string.no, new FavoriteCancelListener(this));
		dialog.setPositiveButton(android.R.string.yes, new FavoriteDeleteConfirmListener(this, position));
		final Dialog alertDialog = dialog.create();
		// Must run before show, so the layout's own title view stands in for the window title.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(true);
		// The animation style is set on the window attributes before the dialog is shown.
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
		alertDialog.show();
	}
}
