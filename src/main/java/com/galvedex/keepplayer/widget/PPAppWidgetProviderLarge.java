package com.galvedex.keepplayer.widget;

import android.widget.RemoteViews;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.model.Track;

/**
 * The small widget plus the album's name.
 */
public class PPAppWidgetProviderLarge extends PPAppWidgetProviderSmall {

    @Override
    int getLayout() {
        return R.layout.widget_large;
    }

    /**
     * The loaders keep the album's name in cover.
     */
    @Override
    void showTrack(RemoteViews views, Track track) {
        super.showTrack(views, track);
        views.setTextViewText(R.id.tv_album, track.getCover());
    }
}
