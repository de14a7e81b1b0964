/*
 * Binds Track records to song rows in a RecyclerView and carries out the row actions: booking a
 * track to play, showing a per-song menu, adding a track to a favourite group and deleting a media
 * file. Row and menu listeners receive this adapter and a position, call back into its
 * package-private methods, and use refreshList to redraw. Favourites live in Realm through one
 * instance opened in the constructor. The host screen is identified by comparing the context's
 * class simple name, and each branch casts the context to that activity.
 */
package com.galvedex.keepplayer.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPMusicListActivity;
import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.database.CachedTrack;
import com.galvedex.keepplayer.model.Playlist;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.io.File;
import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
    /**
     * Used as the artist tag on the playlist when a track is booked from the main screen.
     */
    String groupName = "";
    /**
     * Package-private so the row and dialog listeners in this package can use it.
     */
    Context context;
    CommonAppMgr appMgr;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    ArrayList<Track> songs;
    private Realm realm;

    public MusicAdapter(Context context, ArrayList<Track> songList) {
        this.context = context;
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.songs = songList;

        // A Realm instance is confined to the thread that opened it, so every query in this
        // adapter must run on that thread.
        realm = Realm.getDefaultInstance();
    }

    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView albumArt;
        public ImageView playingIcon;
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;
        public ImageButton favoriteButton;
        public ImageButton deleteButton;

        public MusicViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_card);
            albumArt = view.findViewById(R.id.iv_album_art);
            playingIcon = view.findViewById(R.id.iv_playing);
            titleView = view.findViewById(R.id.tv_title);
            artistView = view.findViewById(R.id.tv_artist);
            durationView = view.findViewById(R.id.tv_duration);
            favoriteButton = view.findViewById(R.id.btn_favorite);
            deleteButton = view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Hands a playlist starting at position to whichever host activity the context is. The list
     * screen stores it with tags from its own buildPlaylistInfo, and the main screen plays it with
     * groupName as the artist tag. Any other host gets nothing and sees no toast.
     */
    final void bookNextSong(int position) {

        // Matched by simple class name, so a subclass of either activity falls through both
        // branches.
        if (context.getClass().getSimpleName().equals(PPMusicListActivity.class.getSimpleName())) {
            Playlist playlist = new Playlist();
            TagData tags = ((PPMusicListActivity) context).buildPlaylistInfo();
            // A copy, so a file deleted before the booked track starts leaves its position right.
            playlist.setTracks(new ArrayList<>(songs));
            playlist.setPosition(position);
            playlist.setTags(tags);

            ((PPMusicListActivity) context).setPlaylist(playlist);

            Toast.makeText(context, context.getString(R.string.next_song_booking)
                    , Toast.LENGTH_SHORT).show();
        } else if (context.getClass().getSimpleName().equals(PPMainActivity.class.getSimpleName())) {

            Playlist playlist = new Playlist();
            TagData tags = new TagData();
            tags.setArtist(groupName);

            // A copy, so a file deleted before the booked track starts leaves its position right.
            playlist.setTracks(new ArrayList<>(songs));
            playlist.setPosition(position);
            playlist.setTags(tags);

            ((PPMainActivity) context).playItem(playlist);

            Toast.makeText(context, context.getString(R.string.next_song_booking)
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a small menu dialog titled with the song at position. Each of the five buttons gets a
     * listener holding this adapter, the position and the dialog.
     */
    final void showMenu(final int position) {
        final Dialog dialog = new Dialog(context, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_menu_music);

        TextView title = dialog.findViewById(R.id.tv_dialog_title);
        Button btnPlayingItem = dialog.findViewById(R.id.btn_play_song);
        Button btnAddNextSong = dialog.findViewById(R.id.btn_next_song);
        Button btnTagEdit = dialog.findViewById(R.id.btn_tag_edit);
        Button btnViewLyrics = dialog.findViewById(R.id.btn_view_lyrics);
        Button btnDeleteSong = dialog.findViewById(R.id.btn_delete_file);

        title.setText(songs.get(position).getTitle());

        btnPlayingItem.setOnClickListener(new PlaySongListener(this, position, dialog));
        btnAddNextSong.setOnClickListener(new PlayNextListener(this, position, dialog));
        btnTagEdit.setOnClickListener(new TagEditListener(this, position, dialog));
        btnViewLyrics.setOnClickListener(new ViewLyricsListener(this, position, dialog));
        btnDeleteSong.setOnClickListener(new DeleteFileDialogListener(this, position, dialog));

        // Set before show so the opening animation uses the small-dialog style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        dialog.show();
    }

    @Override
    public MusicAdapter.MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music_list, parent, false);
        return new MusicAdapter.MusicViewHolder(itemView);
    }

    /**
     * The track's mode decides how the row looks. Idle shows circular cover art. Playing and
     * paused hide the art and show the animated icon, running or stopped, with the highlighted
     * title color.
     */
    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        Track currentSong = songs.get(position);
        // getDuration supplies the album id for the art URI, getAlbum supplies the artist line and
        // getLyrics supplies the duration text.
        long albumId = currentSong.getDuration();
        String title = currentSong.getTitle();
        String artist = currentSong.getAlbum();
        String duration = currentSong.getLyrics();
        int status = currentSong.getMode();

        if (status == Track.STATE_IDLE) {
            holder.albumArt.setVisibility(View.VISIBLE);
            holder.playingIcon.setVisibility(View.GONE);

            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            // The music icon shows while the image loads and if it fails, and the image is cropped
            // to a circle and resized to 200 by 200 pixels.
            RequestCreator request = Picasso.with(context).load(uri);
            request.placeholder(R.drawable.icon_music);
            request.error(R.drawable.icon_music);
            request.transform(new CropCircleTransformation());
            request.resize(200, 200);
            request.into(holder.albumArt);

            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.music_title));
        } else if (status == Track.STATE_PLAYING) {
            holder.albumArt.setVisibility(View.GONE);
            // The playing icon's drawable must implement Animatable for the cast below, or it
            // throws ClassCastException.
            holder.playingIcon.setVisibility(View.VISIBLE);
            ((Animatable) holder.playingIcon.getDrawable()).start();

            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.music_title_play));
        } else if (status == Track.STATE_PAUSED) {
            holder.albumArt.setVisibility(View.GONE);
            holder.playingIcon.setVisibility(View.VISIBLE);
            ((Animatable) holder.playingIcon.getDrawable()).stop();

            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.music_title_play));
        }

        holder.titleView.setText(title);
        holder.artistView.setText(artist);
        holder.durationView.setText(appMgr.formatMillisString(duration));
        // Both listeners capture the position at bind time; notifyDataSetChanged rebinds the rows
        // so they pick up new positions.
        holder.cardView.setOnTouchListener(new GestureTouchListener(this, position, currentSong));
        holder.cardView.setOnLongClickListener(new ItemLongClickListener(this, position));

        // A new favourite popup is built on each bind and tied to this row's track through
        // FavoriteMenuItemListener.
        PopupMenu favoriteMenu = appMgr.createFavoriteMenu(holder.favoriteButton);
        favoriteMenu.setOnMenuItemClickListener(new FavoriteMenuItemListener(this, currentSong));
        holder.favoriteButton.setVisibility(View.VISIBLE);
        // In this adapter the delete button always stays hidden and the favourite button is always
        // shown.
        holder.deleteButton.setVisibility(View.GONE);
        holder.favoriteButton.setOnClickListener(new PopupShowListener(this, favoriteMenu));
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it appear after the
     * next redraw.
     */
    public ArrayList<Track> getSongs() {
        return songs;
    }

    @Override
    public int getItemCount() {

        return (songs == null) ? 0 : songs.size();
    }

    public void setSongs(ArrayList<Track> songs) {
        // Replaces the list reference and redraws every row; a null list gives an empty view.
        this.songs = songs;
        this.notifyDataSetChanged();
    }

    /**
     * Redraws every row after a listener changed the list or a track's mode.
     */
    void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Appends track to favourite group groupId, then refreshes the group's stored count and the
     * main screen. If that group is playing, it also refreshes the service queue. Any exception is
     * shown in a toast rather than thrown.
     */
    void addFavorite(long groupId, Track track) {
        try {
            RealmResults<CachedTrack> allTracks;
            CachedTrack cachedTrack;
            RealmQuery<CachedTrack> query;

            query = realm.where(CachedTrack.class);
            // Counted before the insert, and its size becomes the new entry's position.
            query.equalTo("groupId", groupId);
            allTracks = query.findAll();

            realm.beginTransaction();
            // The current time in milliseconds becomes the new record's primary key.
            cachedTrack = realm.createObject(CachedTrack.class, System.currentTimeMillis());
            cachedTrack.updateGroupId(groupId);
            // Each Track field is stored under a differently named column, the inverse of the
            // mapping in refreshServiceQueue, so the two must change together. For example, the
            // title is stored as path and comes back from getPath as the title.
            cachedTrack.updatePath(track.getTitle());
            cachedTrack.updateTitle(track.getArtist());
            cachedTrack.updateAddedTime(track.getDuration());
            cachedTrack.updateArtist(track.getCover());
            cachedTrack.updateAlbum(track.getAlbum());
            cachedTrack.updateGenre(track.getPath());
            cachedTrack.updateLyrics(track.getLyrics());
            cachedTrack.updatePosition(allTracks.size());
            realm.commitTransaction();

            // Runs after the commit so that the count includes the new entry.
            updateFavoriteCount(groupId);

            // Only the main screen has its favourite view refreshed.
            if (context.getClass().getSimpleName().equals(PPMainActivity.class.getSimpleName())) {
                ((PPMainActivity) context).refreshFavorite(groupId);
            }

            // Each host exposes its service through a differently named getter. With no service,
            // or with any other host, the queue is left unchanged.
            PlayerService playerService = null;
            if (context.getClass().getSimpleName().equals(PPMainActivity.class.getSimpleName())) {
                playerService = ((PPMainActivity) context).getPlayerService();
            } else if (context.getClass().getSimpleName().equals(PPMusicListActivity.class.getSimpleName())) {
                playerService = ((PPMusicListActivity) context).getService();
            }
            if (playerService != null) {
                refreshServiceQueue(playerService, groupId);
            }

            Toast.makeText(context, "[" + track.getTitle() + "] " + context.getString(R.string.add_favorite_complete)
                    , Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error : " + e.getMessage()
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the service queue from Realm only when the player is playing this very group. The
     * match is on the decimal string of the id, so groupId 42 must equal a playing-type title of
     * "42".
     */
    private void refreshServiceQueue(PlayerService playerService, long groupId) {
        TagData type = playerService.getPlayingType();

        if (type.isEnabled() && type.getTitle().equals("" + groupId)) {
            ArrayList<Track> tracks = new ArrayList<>();

            RealmQuery<CachedTrack> query = realm.where(CachedTrack.class);
            query.equalTo("groupId", groupId);
            RealmResults<CachedTrack> allTracks = query.findAllSorted("orderNumber", Sort.ASCENDING);

            // Rebuilds each Track using the inverse of addFavorite's column mapping and keeps its
            // stored position.
            for (int i = 0; i < allTracks.size(); i++) {
                CachedTrack track = allTracks.get(i);

                Track item = new Track();
                item.setId(track.getId());
                item.setTitle(track.getPath());
                item.setArtist(track.getTitle());
                item.setDuration(track.getAddedTime());
                item.setCover(track.getArtist());
                item.setAlbum(track.getAlbum());
                item.setPath(track.getGenre());
                item.setLyrics(track.getLyrics());
                item.setPosition(track.getPosition());

                // Only the entry at the service's current index gets a mode. It becomes playing if
                // audio is playing, paused if a resume position exists, and otherwise keeps the
                // Track default.
                if (type.getTitle().equals("" + groupId) && playerService.getCurrentIndex() == i) {
                    if (playerService.isPlaying()) {
                        item.setMode(Track.STATE_PLAYING);
                    } else if (playerService.hasResumePosition()) {
                        item.setMode(Track.STATE_PAUSED);
                    }
                }

                tracks.add(item);
            }

            // The current index is passed back unchanged together with the rebuilt list.
            playerService.setPlaylist(tracks, playerService.getCurrentIndex());
        }
    }

    /**
     * Stores the number of tracks in the group as decimal text in the favourite record's path
     * field, so five tracks give "5". The count query matches the id of the record found by
     * groupId. If no such record exists, the transaction commits with no change.
     */
    public void updateFavoriteCount(long groupId) {
        RealmQuery<CachedSong> query = realm.where(CachedSong.class);
        query.equalTo("groupId", groupId);
        CachedSong cachedFavorite = query.findFirst();

        realm.beginTransaction();
        if (cachedFavorite != null) {
            RealmQuery<CachedTrack> trackQuery = realm.where(CachedTrack.class);
            trackQuery.equalTo("groupId", cachedFavorite.getId());

            cachedFavorite.updatePath("" + trackQuery.findAll().size());
        }
        realm.commitTransaction();
    }

    /**
     * Asks for confirmation before deleting mediaFile. The message is the quoted track title
     * followed by the warning string. Cancel goes to DeleteFileCancelListener, and OK hands the
     * file, track and position to DeleteFileListener.
     */
    void showDeleteDialog(final int position, Track track, final File mediaFile) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the builder attaches it as the dialog's view.
        LinearLayout removeLayout = (LinearLayout) inflater.inflate(R.layout.dialog_common, null, false);

        TextView title = removeLayout.findViewById(R.id.tv_dialog_title);
        TextView message = removeLayout.findViewById(R.id.tv_dialog_message);

        String warning = context.getString(R.string.message_delete_file);
        title.setText(context.getString(R.string.title_delete_file));
        message.setText("'" + track.getTitle() + "'" + warning);

        builder.setView(removeLayout);
        builder.setNegativeButton(android.R.string.cancel, new DeleteFileCancelListener(this));
        builder.setPositiveButton(android.R.string.ok, new DeleteFileListener(this, mediaFile, track, position));

        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        dialog.show();
    }

    /**
     * Removes the rows in the external audio table whose data column exactly equals selectedPath,
     * and does not return how many rows were deleted.
     */
    void deleteMediaFile(String selectedPath) {
        // The path is bound to the placeholder rather than spliced into the text, so quotes or
        // other characters in it cannot break the selection.
        String where = MediaStore.Audio.Media.DATA + " = ?";
        String[] args = new String[]{selectedPath};
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args);
    }
}
