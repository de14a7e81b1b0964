/*
 * Pairs a label and a URL with an integer count, all set and read without checks; defaults are
 * empty strings and zero, and nulls are returned unchanged.
 */
package com.galvedex.keepplayer.model;

public class ListItem {

    private String url = "", label = "";
    private int count = 0;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
