/*
 * Stores one track row in Realm, keyed by musicId. A row holds a file path, title, artist, album,
 * genre and lyrics texts, an added time, a groupId and an order number. Each public update/get
 * method reads or writes one column through its realmGet$/realmSet$ accessor, so on a managed
 * object the value goes through Realm's proxy, while an unmanaged object keeps it in the plain
 * fields. No rule ties fields together, so any setter can be called alone and in any order.
 */
package com.galvedex.keepplayer.database;

import io.realm.RealmObject;
import io.realm.com_galvedex_keepplayer_database_CachedTrackRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored track. Every public method goes through Realm's field accessors.
 */
public class CachedTrack extends RealmObject
        implements com_galvedex_keepplayer_database_CachedTrackRealmProxyInterface {

    /**
     * Primary key, read through getId; the class offers no method to change it.
     */
    @PrimaryKey
    private long musicId;
    /**
     * A long stored as given; no unit or clock is applied here.
     */
    private long addedTime;
    private String path, title, artist, album, genre, lyrics;
    /**
     * A plain long that shares its name with CachedSong's key; nothing here checks that a matching
     * song row exists.
     */
    private long groupId;
    private int orderNumber;

    /**
     * New rows start at position 0.
     */
    public CachedTrack() {
        realmSet$orderNumber(0);
    }

    /**
     * updatePosition and getPosition are the write and read ends of orderNumber: updatePosition(3)
     * makes getPosition return 3.
     */
    public void updatePosition(int position) {
        realmSet$orderNumber(position);
    }


    public void updateAddedTime(long addedTime) {
        realmSet$addedTime(addedTime);
    }


    public void updateGroupId(long groupId) {
        realmSet$groupId(groupId);
    }

    public String getArtist() {
        return realmGet$artist();
    }

    public long getAddedTime() {
        return realmGet$addedTime();
    }

    public void updateArtist(String artist) {
        realmSet$artist(artist);
    }

    public void updateAlbum(String album) {
        realmSet$album(album);
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * Returns musicId, the primary key, not the order number or groupId.
     */
    public long getId() {
        return realmGet$musicId();
    }

    public void updateGenre(String genre) {
        realmSet$genre(genre);
    }

    public void updatePath(String path) {
        realmSet$path(path);
    }

    public String getPath() {
        return realmGet$path();
    }

    public String getAlbum() {
        return realmGet$album();
    }

    /**
     * Lyrics come back exactly as stored, null included; unlike Track.getLyrics, no replacement
     * value is substituted.
     */
    public String getLyrics() {
        return realmGet$lyrics();
    }

    public void updateLyrics(String lyrics) {
        realmSet$lyrics(lyrics);
    }

    public void updateTitle(String title) {
        realmSet$title(title);
    }

    public int getPosition() {
        return realmGet$orderNumber();
    }

    public String getGenre() {
        return realmGet$genre();
    }


    // Field accessors required by the Realm proxy interface
    @Override
    public void realmSet$orderNumber(int position) {
        this.orderNumber = position;
    }

    @Override
    public void realmSet$addedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    @Override
    public void realmSet$artist(String artist) {
        this.artist = artist;
    }

    @Override
    public void realmSet$groupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$album(String album) {
        this.album = album;
    }

    @Override
    public void realmSet$lyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$genre(String genre) {
        this.genre = genre;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$artist() {
        return artist;
    }

    @Override
    public long realmGet$addedTime() {
        return addedTime;
    }

    @Override
    public String realmGet$album() {
        return album;
    }

    @Override
    public String realmGet$lyrics() {
        return lyrics;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public long realmGet$musicId() {
        return musicId;
    }

    @Override
    public int realmGet$orderNumber() {
        return orderNumber;
    }

    @Override
    public String realmGet$genre() {
        return genre;
    }

    @Override
    public String realmGet$path() {
        return path;
    }
}
