package com.galvedex.keepplayer.library;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

// A FilenameFilter implementation that accepts only audio files
// Filters files by checking their extension
class AudioFileFilter implements FilenameFilter {

    final FolderFragment folderFragment;

    // Constructor
    AudioFileFilter(FolderFragment folderFragment) {
        this.folderFragment = folderFragment;
    }

    // Accept method checks each file in a directory
    // Returns true if the file has .mp3, .wma, .wav, .ogg, or .flac extension
    @Override
    public boolean accept(File dir, String name) {
        // Convert filename to lowercase for case-insensitive matching
        String lname = name.toLowerCase(Locale.getDefault());

        // Match common audio formats
        return lname.endsWith(".mp3")
                || lname.endsWith(".wma")
                || lname.endsWith(".wav")
                || lname.endsWith(".ogg")
                || lname.endsWith(".flac");
    }
}
