/*
 * Stores one song row in a Realm database, keyed by groupId, with a path, a title and an order
 * number. On objects that Realm manages, its proxy subclass overrides the realmGet$/realmSet$
 * accessors, so reads and writes reach the stored row. On an unmanaged instance, the plain field
 * bodies below apply.
 */
package com.galvedex.keepplayer.database;

import io.realm.RealmObject;
import io.realm.com_galvedex_keepplayer_database_CachedSongRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored song. The public update and get methods go through Realm's field accessors.
 */
public class CachedSong extends RealmObject
        implements com_galvedex_keepplayer_database_CachedSongRealmProxyInterface {

    /**
     * Realm primary key, read through getId; no method in this class changes it.
     */
    @PrimaryKey
    private long groupId;
    private String path, title;
    private int orderNumber;

    /**
     * New rows start with path "0" and position 0.
     */
    public CachedSong() {
        realmSet$path("0");
        realmSet$orderNumber(0);
    }

    /**
     * Stores the song's place in the ordering as orderNumber.
     */
    public void updatePosition(int position) {
        realmSet$orderNumber(position);
    }

    public void updatePath(String path) {
        realmSet$path(path);
    }

    public void updateTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Returns the primary key groupId.
     */
    public long getId() {
        return realmGet$groupId();
    }

    public String getPath() {
        return realmGet$path();
    }

    public String getTitle() {
        return realmGet$title();
    }


    // Field accessors required by the Realm proxy interface
    @Override
    public void realmSet$orderNumber(int position) {
        this.orderNumber = position;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public long realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$title() {
        return title;
    }
}
