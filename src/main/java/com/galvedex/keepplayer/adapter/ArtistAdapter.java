/*
 * Binds AlbumInfo records to artist cards in a RecyclerView, each showing a name plus album and
 * song counts with localized suffixes. onCreateViewHolder inflates a row and its holder caches the
 * four views. onBindViewHolder fills them and attaches an ArtistClickListener with that row's id
 * and name, and setArtists replaces the list and redraws all rows.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.AlbumInfo;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {
    /**
     * Package-private so ArtistClickListener can launch the list screen from it.
     */
    Context context;
    private CommonAppMgr appMgr;
    private ArrayList<AlbumInfo> artists;

    public ArtistAdapter(Context context, ArrayList<AlbumInfo> artistList) {
        this.context = context;
        // The cast throws unless the app's Application object is a CommonAppMgr.
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.artists = artistList;
    }

    public static class ArtistViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView albumCountView;
        public TextView songCountView;

        public ArtistViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_card);
            titleView = view.findViewById(R.id.tv_title);
            albumCountView = view.findViewById(R.id.tv_number_album);
            songCountView = view.findViewById(R.id.tv_number_song);
        }
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_artist_list, parent, false);
        return new ArtistViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        AlbumInfo artist = artists.get(position);
        long artistId = artist.getId();
        String title = artist.getName();
        // getCover supplies the album count text and getYear supplies the song count text.
        String albumCount = artist.getCover();
        String songCount = artist.getYear();

        holder.titleView.setText(title);
        // The count and the localized suffix are joined by one space, for example "3", a space,
        // then the album suffix.
        holder.albumCountView.setText(albumCount + " " + context.getString(R.string.artist_sub_album));
        holder.songCountView.setText(songCount + " " + context.getString(R.string.artist_sub_song));

        // Built on each bind so a recycled card opens the artist it currently shows.
        holder.cardView.setOnClickListener(new ArtistClickListener(this, artistId, title));
    }

    @Override
    public int getItemCount() {

        return artists.size();
    }

    public void setArtists(ArrayList<AlbumInfo> artists) {
        this.artists = artists;
        notifyDataSetChanged();
    }
}
