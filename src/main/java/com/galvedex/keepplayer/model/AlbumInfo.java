/*
 * Carries an album's id, name, cover and year text, with the strings starting empty and the id at
 * 0.
 */
package com.galvedex.keepplayer.model;

public class AlbumInfo {

    private long id = 0;
    private String name = "", cover = "", year = "";

    public long getId() {
        return id;
    }

    public String getCover() {
        // This getter and the other string getters turn a stored null into "" and keep it: after
        // setName(null), getName() returns "" and the field stays "" until set again.
        if (cover == null) {
            cover = "";
        }
        return cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getYear() {
        if (year == null) {
            year = "";
        }
        return year;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
