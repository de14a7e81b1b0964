package com.galvedex.keepplayer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;

/**
 * Home-screen widget with the current track's title and artist, the play state and
 * previous / play-pause / next buttons. A tap elsewhere opens the main screen.
 */
public class PPAppWidgetProviderSmall extends AppWidgetProvider {

    int getLayout() {
        return R.layout.widget_small;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // PlayerService sends the update action with no widget ids, which the base class ignores,
        // so every widget of this provider is updated here.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        PlayerService service = ((CommonAppMgr) context.getApplicationContext()).getPlayerService();
        Track track = service == null ? null : service.getCurrentTrack();
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayout());
        views.setOnClickPendingIntent(R.id.ll_widget, PendingIntent.getActivity(context, 0, new Intent(context, PPMainActivity.class), 0));
        views.setImageViewResource(R.id.ib_play_pause, service != null && service.isPlaying() ? R.drawable.icon_pause : R.drawable.icon_play);
        // The service's controls need a current track, so the buttons act only while there is one.
        if (track != null) {
            showTrack(views, track);
            views.setOnClickPendingIntent(R.id.ib_prev, PendingIntent.getBroadcast(context, 0, new Intent("com.galvedex.keepplayer.PREV"), 0));
            views.setOnClickPendingIntent(R.id.ib_play_pause, PendingIntent.getBroadcast(context, 0, new Intent("com.galvedex.keepplayer.PLAY_PAUSE"), 0));
            views.setOnClickPendingIntent(R.id.ib_next, PendingIntent.getBroadcast(context, 0, new Intent("com.galvedex.keepplayer.NEXT"), 0));
        }
        manager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * The loaders keep the artist's name in album (artist holds the file path).
     */
    void showTrack(RemoteViews views, Track track) {
        views.setTextViewText(R.id.tv_title, track.getTitle());
        views.setTextViewText(R.id.tv_artist, track.getAlbum());
    }
}
