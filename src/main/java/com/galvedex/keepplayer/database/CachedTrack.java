package com.galvedex.keepplayer.database;

import io.realm.RealmObject;
import io.realm.m;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored track. Every public method goes through a short-named accessor, and several
 * accessors share a name, so the argument type alone decides which field changes.
 */
public class CachedTrack extends RealmObject implements m {

    @PrimaryKey
    private long musicId;
    private long addedTime;
    private String path, title, artist, album, genre, lyrics;
    private long groupId;
    private int orderNumber;

    /**
     * The int literal binds to a(int), so this sets rating to 0 rather than addedTime.
     */
    public CachedTrack() {
        a(0);
    }

    public void updateRating(int rating) {
        a(rating);
    }


    /**
     * Works only because the parameter is long and so resolves to a(long). An int argument would
     * go to a(int) and set rating instead.
     */
    public void updateAddedTime(long addedTime) {
        a(addedTime);
    }


    /**
     * b(long) writes size, while b(String) writes album. The argument type picks the field.
     */
    public void updateSize(long size) {
        b(size);
    }

    public String getArtist() {
        return n();
    }

    public long getAddedTime() {
        return o();
    }

    public void updateArtist(String artist) {
        a(artist);
    }

    public void updateAlbum(String album) {
        b(album);
    }

    public String getTitle() {
        return r();
    }

    public long getId() {
        return s();
    }

    /**
     * Single-letter setters, keyed by type: a(String) artist, b(String) album, c lyrics, d title,
     * e genre, f path.
     */
    public void updateGenre(String genre) {
        e(genre);
    }

    public void updatePath(String path) {
        f(path);
    }

    public String getPath() {
        return v();
    }

    public String getAlbum() {
        return p();
    }

    public String getLyrics() {
        return q();
    }

    public void updateLyrics(String lyrics) {
        c(lyrics);
    }

    public void updateTitle(String title) {
        d(title);
    }

    public int getRating() {
        return t();
    }

    public String getGenre() {
        return u();
    }


    // Field accessors required by the Realm proxy interface
    @Override
    public void a(int rating) {
        this.orderNumber = rating;
    }

    @Override
    public void a(long addedTime) {
        this.addedTime = addedTime;
    }

    @Override
    public void a(String artist) {
        this.artist = artist;
    }

    @Override
    public void b(long size) {
        this.groupId = size;
    }

    @Override
    public void b(String album) {
        this.album = album;
    }

    @Override
    public void c(String lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public void d(String title) {
        this.title = title;
    }

    @Override
    public void e(String genre) {
        this.genre = genre;
    }

    @Override
    public void f(String path) {
        this.path = path;
    }

    @Override
    public String n() {
        return artist;
    }

    @Override
    public long o() {
        return addedTime;
    }

    @Override
    public String p() {
        return album;
    }

    @Override
    public String q() {
        return lyrics;
    }

    @Override
    public String r() {
        return title;
    }

    @Override
    public long s() {
        return musicId;
    }

    @Override
    public int t() {
        return orderNumber;
    }

    @Override
    public String u() {
        return genre;
    }

    @Override
    public String v() {
        return path;
    }
}
