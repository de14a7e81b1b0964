/*
 * Sets the lyrics screen's toolbar background from the app bar's scroll position: the solid
 * primary color when fully collapsed, a transparent color at any other position.
 */
package com.galvedex.keepplayer.activity;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.galvedex.keepplayer.R;

class LyricsAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final PPViewLyricsActivity activity;

    LyricsAppBarOffsetListener(PPViewLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Full collapse is when the offset's magnitude equals the total scroll range; with a range
        // of 300, an offset of -300 gives 0 here, while -299 keeps the toolbar transparent.
        if (Math.abs(verticalOffset) - scrollRange == 0) {
            activity.binding.toolbar.setBackgroundColor(
                    ContextCompat.getColor(activity.getApplicationContext(),
                            R.color.colorPrimary));

        } else {
            activity.binding.toolbar.setBackgroundColor(
                    Color.parseColor("#00ffffff"));
        }
    }
}
