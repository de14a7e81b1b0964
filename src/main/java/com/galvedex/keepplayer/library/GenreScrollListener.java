package com.galvedex.keepplayer.library;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.activity.PPMainActivity;

// Scroll listener that tells the main activity whether the list reached its bottom while scrolling
class GenreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Kept so the listener can reach the fragment's own list and host activity. The list checked
     * is the fragment's field, which is the same view this listener is added to.
     */
    final GenreFragment fragment;

    // Constructor
    GenreScrollListener(GenreFragment fragment) {
        this.fragment = fragment;
    }

    // Called when scroll state changes (idle/dragging/settling)
    // No additional logic needed here
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    // Called during scrolling
    // Detects if list has reached bottom and updates cover visibility
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A zero dy, as on a layout pass, always leaves the cover visible. The cover hides only
        // while moving with no content left below.
        super.onScrolled(recyclerView, dx, dy);

        // Scrolling with the list at its bottom hides the cover
        if (dy != 0 && !fragment.recyclerView.canScrollVertically(1)) {
            ((PPMainActivity) fragment.getActivity()).setCoverVisible(false);
        } else {
            // Otherwise keep normal visibility
            ((PPMainActivity) fragment.getActivity()).setCoverVisible(true);
        }
    }
}
