/*
 * Binds ListItem records to folder cards that show a name, a path with the external storage root
 * removed, and a song count. onBindViewHolder fills each holder and attaches a FolderClickListener
 * with the full, unshortened path. setFolders replaces the list and redraws all rows.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.ListItem;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Package-private so FolderClickListener can start activities from it.
     */
    Context context;
    private CommonAppMgr appMgr;
    private ArrayList<ListItem> folders;

    public FolderAdapter(Context context, ArrayList<ListItem> folderList) {
        this.context = context;
        this.appMgr = (CommonAppMgr) context.getApplicationContext();
        this.folders = folderList;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView pathView;
        public TextView countView;

        public FolderViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_card);
            titleView = view.findViewById(R.id.tv_title);
            pathView = view.findViewById(R.id.tv_path);
            countView = view.findViewById(R.id.tv_count);
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder_list, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        ListItem folder = folders.get(position);
        // getUrl supplies the folder name and getLabel supplies the full folder path.
        String title = folder.getUrl();
        String path = folder.getLabel();
        int count = folder.getCount();

        // replace removes every occurrence of the storage root text. With a root of
        // /storage/emulated/0, the path /storage/emulated/0/Music becomes /Music.
        String shownPath = path.replace(Environment.getExternalStorageDirectory().toString(), "");

        holder.titleView.setText(title);
        holder.pathView.setText(shownPath);
        // Turned into a String first, because setText(int) would treat the count as a string
        // resource id.
        holder.countView.setText("" + count);

        // The listener gets the full path rather than the shortened display text.
        holder.cardView.setOnClickListener(new FolderClickListener(this, path, title));
    }

    @Override
    public int getItemCount() {

        return folders.size();
    }

    public void setFolders(ArrayList<ListItem> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }
}
