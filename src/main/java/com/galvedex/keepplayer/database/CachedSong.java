package com.galvedex.keepplayer.database;

import io.realm.RealmObject;
import io.realm.k;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored song. The public update and get methods go through the a, b, h, i and j accessors
 * instead of the fields.
 */
public class CachedSong extends RealmObject implements k {

    @PrimaryKey
    private long groupId;
    private String path, title;
    private int orderNumber;

    /**
     * New rows start with path "0" and position 0. a("0") picks the String overload and a(0) the
     * int one.
     */
    public CachedSong() {
        a("0");
        a(0);
    }

    public void updatePosition(int position) {
        a(position);
    }

    public void updatePath(String path) {
        a(path);
    }

    public void updateTitle(String title) {
        b(title);
    }

    public long getId() {
        return h();
    }

    public String getPath() {
        return i();
    }

    public String getTitle() {
        return j();
    }


    // Field accessors required by the Realm proxy interface
    @Override
    public void a(int position) {
        this.orderNumber = position;
    }

    @Override
    public void a(String path) {
        this.path = path;
    }

    @Override
    public void b(String title) {
        this.title = title;
    }

    @Override
    public long h() {
        return groupId;
    }

    @Override
    public String i() {
        return path;
    }

    @Override
    public String j() {
        return title;
    }
}
