package com.galvedex.keepplayer.adapter;

import com.galvedex.keepplayer.database.CachedSong;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Deletes one favorite group as a Realm transaction and then updates the list and activity.
 */
class FavoriteDeleteTransaction implements Realm.Transaction {
    final FavoriteListAdapter adapter;
    final RealmResults results;
    final int position;

    FavoriteDeleteTransaction(FavoriteListAdapter favoriteListAdapter, RealmResults results, int position) {
        this.adapter = favoriteListAdapter;
        this.results = results;
        this.position = position;
    }

    @Override
    public void execute(Realm realm) {
        ((CachedSong) this.results.get(this.position)).deleteFromRealm();
        // The groups left are numbered by their rows again, as a new group's count-based number
        // and onItemMove's row numbers expect.
        for (int i = 0; i < this.results.size(); i++)
            ((CachedSong) this.results.get(i)).updatePosition(i);
        this.adapter.removeItem(this.position);
        this.adapter.getActivity().updateListVisibility();
        // Flags the activity that the favorites list changed.
        this.adapter.getActivity().listChanged = true;
    }
}
