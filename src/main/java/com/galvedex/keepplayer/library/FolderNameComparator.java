package com.galvedex.keepplayer.library;

import com.galvedex.keepplayer.model.ListItem;

import java.text.Collator;
import java.util.Comparator;

// Comparator to sort ListItem objects alphabetically (case-insensitive)
class FolderNameComparator implements Comparator<ListItem> {

    final FolderFragment folderFragment;

    private final Collator collator;

    // Constructor initializes collator for locale-aware string comparison
    FolderNameComparator(FolderFragment folderFragment) {
        this.folderFragment = folderFragment;
        // getInstance() uses the default locale when this comparator is built, so the order can
        // differ between device languages.
        this.collator = Collator.getInstance();
    }

    // Compare two ListItem objects
    // Uppercases both names to avoid case-sensitive issues
    @Override
    public int compare(ListItem item1, ListItem item2) {
        // Both names are upper-cased first, so "rock" and "Rock" compare equal. getUrl() holds the
        // folder name set in loadFolders.
        return this.collator.compare(
                item1.getUrl().toUpperCase(),
                item2.getUrl().toUpperCase()
        );
    }
}
