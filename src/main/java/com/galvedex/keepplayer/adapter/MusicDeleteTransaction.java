package com.galvedex.keepplayer.adapter;

import com.galvedex.keepplayer.database.CachedTrack;
import com.galvedex.keepplayer.library.FavoriteFragment;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Deletes one track row inside a Realm transaction, then syncs the list, service and empty state.
 */
class MusicDeleteTransaction implements Realm.Transaction {
    final MusicListAdapter adapter;
    final RealmResults results;
    final int position;

    MusicDeleteTransaction(MusicListAdapter adapter, RealmResults results, int position) {
        this.adapter = adapter;
        this.results = results;
        this.position = position;
    }

    @Override
    public void execute(Realm realm) {
        // Results are the group's tracks in the shown order; this index must match the
        // adapter row.
        this.results.deleteFromRealm(this.position);
        // The tracks left are numbered by their rows again, as onItemMove's row numbers expect.
        for (int i = 0; i < this.results.size(); i++)
            ((CachedTrack) this.results.get(i)).updatePosition(i);
        this.adapter.removeItem(this.position);
        // Passes the shortened list to the service only if it is playing this group.
        this.adapter.updateService();
        ((FavoriteFragment) this.adapter.fragment).updateEmptyState();
    }
}
