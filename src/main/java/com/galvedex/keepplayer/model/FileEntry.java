/*
 * Holds a file's path, display name and size, stored as given with empty-string and zero defaults
 * and no null replacement, so a null passed to setPath or setName comes back as null.
 */
package com.galvedex.keepplayer.model;

public class FileEntry {

    private long size = 0;
    private String path = "", name = "";

    public long getSize() {
        return size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSize(long fileSize) {
        this.size = fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String displayName) {
        this.name = displayName;
    }
}
