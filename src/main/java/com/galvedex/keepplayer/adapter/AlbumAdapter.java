/*
 * Binds a list of SongInfo records to album cards in a RecyclerView. Each card shows a title, a
 * song-count text and cover art that Picasso loads from the media store. onCreateViewHolder
 * inflates a row and the holder caches its views. onBindViewHolder fills those views and attaches
 * an AlbumClickListener carrying that row's id and title, and setAlbums swaps the backing list and
 * redraws every row.
 */
package com.galvedex.keepplayer.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.SongInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * Package-private so AlbumClickListener can start an activity from it.
     */
    Context context;
    private CommonAppMgr appMgr;
    private ArrayList<SongInfo> albums;

    public AlbumAdapter(Context context, ArrayList<SongInfo> albumList) {
        this.context = context;
        // The cast throws ClassCastException unless the app's Application object is a
        // CommonAppMgr.
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.albums = albumList;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView songCountView;
        public ImageView albumArt;

        public AlbumViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_card);
            titleView = view.findViewById(R.id.tv_title);
            songCountView = view.findViewById(R.id.tv_song_number);
            albumArt = view.findViewById(R.id.iv_album_art);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_list, parent, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        SongInfo album = albums.get(position);
        // The value from getDuration serves as the album id, both for the art URI and for the
        // click listener.
        long albumId = album.getDuration();
        String title = album.getTitle();
        String songCount = album.getPath();
        String albumArt = album.getArtist();

        holder.titleView.setText(title);
        holder.songCountView.setText(songCount);

        // A non-empty art string loads from the media-store art URI for this id. If building that
        // request throws, the stack trace is printed and the bundled album icon loads instead.
        if (!albumArt.equals("")) {
            try {
                Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                Picasso.with(context).load(uri).into(holder.albumArt);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).load(R.drawable.icon_album).into(holder.albumArt);
            }
        } else {
            Picasso.with(context).load(R.drawable.icon_album).into(holder.albumArt);
        }

        // A new listener is built on each bind, so a recycled card opens the album it now shows
        // rather than an earlier one.
        holder.cardView.setOnClickListener(new AlbumClickListener(this, albumId, title));
    }

    @Override
    public int getItemCount() {

        return albums.size();
    }

    public void setAlbums(ArrayList<SongInfo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }
}
