/*
 * Binds FileEntry records to genre cards that show a name and a song count with the localized song
 * suffix. onBindViewHolder fills the holder and attaches a GenreClickListener carrying that row's
 * id and name. setGenres swaps the list and redraws all rows.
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
import com.galvedex.keepplayer.model.FileEntry;

import java.util.ArrayList;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {
    /**
     * Package-private so GenreClickListener can start activities from it.
     */
    Context context;
    private CommonAppMgr appMgr;
    private ArrayList<FileEntry> genres;

    public GenreAdapter(Context context, ArrayList<FileEntry> genreList) {
        this.context = context;
        // The cast throws unless the app's Application object is a CommonAppMgr.
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.genres = genreList;
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView songCountView;

        public GenreViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_card);
            titleView = view.findViewById(R.id.tv_title);
            songCountView = view.findViewById(R.id.tv_number_song);
        }
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_genre_list, parent, false);
        return new GenreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        FileEntry genre = genres.get(position);
        // getSize supplies the genre id, getPath the name and getName the count text.
        long genreId = genre.getSize();
        String title = genre.getPath();
        String count = genre.getName();

        holder.titleView.setText(title);
        // Reuses the artist screen's song suffix string, joined to the count by one space.
        holder.songCountView.setText(count + " " + context.getString(R.string.artist_sub_song));
        // Recreated on each bind so a recycled card opens the genre it now shows.
        holder.cardView.setOnClickListener(new GenreClickListener(this, genreId, title));
    }

    @Override
    public int getItemCount() {

        return genres.size();
    }

    public void setGenres(ArrayList<FileEntry> genres) {
        this.genres = genres;
        notifyDataSetChanged();
    }
}
