/*
 * Runs music playback as a bound and started service around one static MediaPlayer, and holds the
 * playlist, current index, repeat flags and sleep-timer state. onStartCommand receives a track
 * list and a numeric command. play() resets the player and prepares the chosen track
 * asynchronously, after which PreparedListener starts it, starts ProgressUpdater and shows the
 * foreground notification. When a track ends, onCompletion either moves to a queued pending
 * playlist or calls playNext. Notification buttons, headset, Bluetooth and ringing calls feed into
 * togglePlayPause, playNext and playPrevious, and state changes are reported to one PlayerListener
 * and to the home-screen widgets.
 */
package com.galvedex.keepplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.media.MediaBrowserServiceCompat;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.model.Playlist;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.util.SettingsStore;
import com.galvedex.keepplayer.widget.PPAppWidgetProviderLarge;
import com.galvedex.keepplayer.widget.PPAppWidgetProviderSmall;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerService extends MediaBrowserServiceCompat implements MediaPlayer.OnCompletionListener {

    /**
     * Static, so other code can reach the player through the class. onCreate releases any earlier
     * instance before replacing it, and releasePlayer sets this field to null.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Returned from onBind; in-process clients call getService() on it to reach this instance
     * directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Created on the thread that constructs the service, the main thread, so progress ticks run
     * there.
     */
    Handler handler = new Handler();
    /**
     * Single listener set by setListener; every callback site checks it for null first.
     */
    PlayerListener listener;
    /**
     * The current ProgressUpdater, kept so PreparedListener and onDestroy can remove its pending
     * posts before another one starts.
     */
    Runnable progressTask;

    /**
     * The builder and the RemoteViews below are both created by showNotification and stay null
     * until the first track is prepared. pausePlayback and togglePlayPause skip the notification
     * update while notificationView is null.
     */
    NotificationCompat.Builder notificationBuilder;
    RemoteViews notificationView;

    private CommonAppMgr appMgr;
    private TelephonyManager telephonyManager;
    private CallStateListener callListener;
    private CountDownTimer sleepTimer;
    private SettingsStore settings;

    /**
     * Queued by setPendingPlaylist and started by onCompletion when the current track ends, in
     * place of advancing in the current list.
     */
    private Playlist pendingPlaylist;
    private TagData playingType;
    /**
     * Set from the start intent or from setPlaylist. play, playNext and playPrevious assume it is
     * non-null and that currentIndex lies within it.
     */
    private ArrayList<Track> playlist;
    /**
     * Command code from the CMD extra: 100 plays, 200 toggles, 300 skips forward and 400 goes
     * back. A missing extra defaults to 100.
     */
    private int command;
    private int currentIndex = 0;
    /**
     * repeatOne and repeatAll are kept mutually exclusive by their setters: setting one true
     * clears the other.
     */
    private boolean repeatOne = false;
    private boolean repeatAll = false;
    private boolean sleepTimerActive = false;
    /**
     * Tracks that failed to open one after another; play stops skipping once the whole list failed.
     */
    private int failedTracks = 0;


    /**
     * Handles both the app's own actions and the system headset and Bluetooth actions. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver controlReceiver = new MediaControlReceiver(this);

    /**
     * Pauses the player, reports a not-playing state, marks the current track paused and swaps the
     * notification button to the play icon. startForeground re-posts the notification under id
     * 1000 with the new icon. stopForeground(false) then releases foreground status while leaving
     * the notification shown, so the service can be stopped while paused.
     */
    final void pausePlayback() {
        if (mediaPlayer != null)
            mediaPlayer.pause();

        if (listener != null)
            listener.onTrackChanged(getCurrentTrack(), false);

        if (getCurrentTrack() != null)
            getCurrentTrack().setMode(Track.STATE_PAUSED);

        if (notificationView != null) {
            notificationView.setImageViewResource(R.id.ib_play_pause, R.drawable.icon_play);
            notificationBuilder.setContent(notificationView);
            notificationBuilder.build();
            startForeground(1000, notificationBuilder.build());
        }
        stopForeground(false);
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE explicitly to both widget providers so each can redraw.
     */
    final void updateWidgets() {
        Intent smallWid;
        Intent largeWid;

        smallWid = new Intent(PlayerService.this, PPAppWidgetProviderSmall.class);
        smallWid.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(smallWid);

        largeWid = new Intent(PlayerService.this, PPAppWidgetProviderLarge.class);
        largeWid.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(largeWid);
    }

    /**
     * Returns false when no player exists, so callers need not check for a released player.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRepeatAll() {
        return repeatAll;
    }

    public boolean isRepeatOne() {
        return repeatOne;
    }

    public boolean isSleepTimerActive() {
        return sleepTimerActive;
    }

    /**
     * repeatOne replays the same index. Otherwise the index advances, wrapping to 0 under
     * repeatAll. At the end of the list without repeat, it pauses, shows a toast and refreshes
     * listeners and widgets. Example: with size 3 and index 2, repeatAll on gives index 0, while
     * repeatAll off pauses.
     */
    public void playNext() {

        if (repeatOne) {
            play(playlist.get(currentIndex));
        } else {
            if (currentIndex + 1 < playlist.size()) {
                currentIndex++;
                play(playlist.get(currentIndex));
            } else {
                if (repeatAll) {
                    currentIndex = 0;
                    play(playlist.get(currentIndex));
                } else {
                    pausePlayback();
                    Toast.makeText(getApplicationContext(), getString(R.string.no_next_song), Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onPlaylistChanged();
                    }
                    updateWidgets();
                }
            }
        }
    }

    /**
     * Starts or pauses the already-loaded track. On resume it restarts progress reporting, because
     * ProgressUpdater stops reposting itself once the player is paused. It also re-posts the
     * notification with a pause icon. Requires mediaPlayer to be non-null and, on resume, a
     * current track.
     */
    public void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            mediaPlayer.start();
            startProgressUpdates(mediaPlayer);
            if (listener != null) {
                listener.onTrackChanged(getCurrentTrack(), true);
            }
            getCurrentTrack().setMode(Track.STATE_PLAYING);

            if (notificationView != null) {
                notificationView.setImageViewResource(R.id.ib_play_pause, R.drawable.icon_pause);
                notificationBuilder.setContent(notificationView);
                startForeground(1000, notificationBuilder.build());
            }
        }
        if (listener != null)
            listener.onPlaylistChanged();

        updateWidgets();
    }

    /**
     * Mirror of playNext for going back. At index 0 under repeatAll it wraps to the last index,
     * e.g. size 3 gives 2. With no repeat it only shows a toast and leaves playback unchanged.
     */
    public void playPrevious() {
        if (repeatOne) {
            play(getCurrentTrack());
        } else {
            if (currentIndex - 1 >= 0) {
                currentIndex--;
                play(getCurrentTrack());
            } else {
                if (repeatAll) {
                    currentIndex = playlist.size() - 1;
                    play(playlist.get(currentIndex));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_prev_song), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Once the field is null, isPlaying, getPosition and hasResumePosition report not playing or
     * 0.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            // reset, unlike stop, is allowed in every state, a player that never got a track
            // included.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returning null refuses every media browser connection, so the browsing API offers no
     * content.
     */
    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
    }

    /**
     * Every bind intent receives the local binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * A pending playlist takes priority: it is restarted through appMgr with command 100 and its
     * own position and tags, then cleared so it starts only once. Otherwise the current list
     * advances as playNext decides.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if(pendingPlaylist != null){
            //There's a play list that needs to be played.
            appMgr.startPlayerService(PlayerService.this, 100, pendingPlaylist.getTracks(), pendingPlaylist.getPosition(), pendingPlaylist.getTags());
            pendingPlaylist = null;
        }else if (playlist != null) {
            playNext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appMgr = (CommonAppMgr) getApplicationContext();
        appMgr.setPlayerService(PlayerService.this);
        settings = new SettingsStore(this);

        // Releases any player left in the static field by an earlier instance before a fresh one
        // is created.
        releasePlayer();

        mediaPlayer = new MediaPlayer();
        // Completion callbacks drive auto-advance through onCompletion.
        mediaPlayer.setOnCompletionListener(this);

        registerControlReceiver();
        initTelephony();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayer();
        // Progress updates and a running sleep timer would otherwise keep firing at the released
        // player and this service.
        handler.removeCallbacks(progressTask);
        // Guarded by the flag, because cancelSleepTimer dereferences sleepTimer, which is null
        // when no timer is running.
        if (sleepTimerActive)
            cancelSleepTimer();
        unregisterReceiver(controlReceiver);

        stopService();
        // Stops the call-state callbacks registered in initTelephony.
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);

    }

    /**
     * Each non-null start replaces the playlist, index, command and type from the extras. The
     * command runs only when flags is 0, meaning a fresh start rather than a redelivery or retry.
     * A null intent stops the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            command = intent.getIntExtra("CMD", 100);
            // Unchecked cast: the extra must be an ArrayList of Track. Command 100 needs it
            // non-null, with playing_position in range.
            playlist = (ArrayList<Track>) intent.getSerializableExtra("music_items");
            currentIndex = intent.getIntExtra("playing_position", 0);
            playingType = (TagData) intent.getSerializableExtra("playing_type_info");

            if (flags == 0) {
                if (command == 100) {
                    play(playlist.get(currentIndex));
                } else if (command == 200) {
                    togglePlayPause();
                } else if (command == 300) {
                    playNext();
                } else if (command == 400) {
                    playPrevious();
                }
            }
        } else {
            stopService();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // then arrives here with a null intent.
        return START_STICKY;
    }

    /**
     * The app's own actions are registered as not exported, so only this app can send them. The
     * system headset and Bluetooth broadcasts use a second, plain registration of the same
     * receiver, and the single unregisterReceiver call in onDestroy removes both.
     */
    public void registerControlReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvedex.keepplayer.PREV");
        filter.addAction("com.galvedex.keepplayer.PLAYBUTTON");
        filter.addAction("com.galvedex.keepplayer.PLAYLIST");
        filter.addAction("com.galvedex.keepplayer.PLAY_PAUSE");
        filter.addAction("com.galvedex.keepplayer.NEXT");
        filter.addAction("com.galvedex.keepplayer.action.FINISH_TIMER");
        ContextCompat.registerReceiver(this, controlReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        systemFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        systemFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(controlReceiver, systemFilter);
    }

    /**
     * Listens for call-state changes so CallStateListener can pause on an incoming ring.
     */
    public void initTelephony() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callListener = new CallStateListener();
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Requires a running timer; called from SleepTimer.onFinish and from onDestroy.
     */
    public void cancelSleepTimer() {
        sleepTimerActive = false;
        sleepTimer.cancel();
        sleepTimer = null;
    }

    /**
     * Plays the given track of the current playlist and marks it as the playing one.
     */

    public void play(final Track track) {

        // Every track in the list is set to idle first, so only the given track ends up marked as
        // playing.
        int songsCount = playlist.size();

        for (int iter = 0; iter < songsCount; iter++) {
            playlist.get(iter).setMode(Track.STATE_IDLE);
        }

        track.setMode(Track.STATE_PLAYING);

        try {
            // reset returns the player to the idle state from any state, which setDataSource
            // requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(track.getArtist());
            mediaPlayer.setLooping(false);
            mediaPlayer.setWakeMode(PlayerService.this, PowerManager.PARTIAL_WAKE_LOCK);

            mediaPlayer.setOnPreparedListener(new PreparedListener(PlayerService.this, track));
            // Preparation runs in the background; PreparedListener starts playback, progress
            // updates and the notification once it completes.
            mediaPlayer.prepareAsync();
            // Reaching this line means the data source opened, so the run of consecutive failures
            // starts again at 0.
            failedTracks = 0;

            if (listener != null) {
                listener.onPlaylistChanged();
                // Listeners learn of the new track right away, before preparation finishes.
                listener.onTrackChanged(track, true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException skips to the next track, until every track of the list has
            // failed in a row; the other exceptions are logged and playback stays stopped.
            if (++failedTracks < playlist.size())
                playNext();
            else
                failedTracks = 0;
        }
    }


    /**
     * Milliseconds into the current track, or 0 once the player is released.
     */
    public int getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }


    public ArrayList<Track> getPlaylist() {
        return this.playlist;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Creates an empty TagData on first access, so callers never receive null.
     */
    public TagData getPlayingType() {
        if (playingType == null) {
            playingType = new TagData();
        }
        return playingType;
    }

    /**
     * True when a paused or stopped player is more than 1 ms into the track; false during playback
     * or after release.
     */
    public boolean hasResumePosition() {
        if (!isPlaying() && mediaPlayer != null) {
            if (mediaPlayer.getCurrentPosition() > 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The duration is read once for the updater, and a duration of 0 or less makes the updater
     * report nothing.
     */
    void startProgressUpdates(MediaPlayer mediaPlayer) {
        int duration = mediaPlayer.getDuration();

        progressTask = new ProgressUpdater(PlayerService.this, mediaPlayer, duration);
        // The first tick runs on the handler's next pass; after that ProgressUpdater reposts
        // itself each second while playing.
        handler.post(progressTask);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the notification bar with the track's title and artist
     */
    public void showNotification(Track track) {


        // Tapping the notification brings the existing main activity forward instead of stacking
        // another copy.
        Intent notificationIntent = new Intent(this, PPMainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // The builder is made once and reused, while the RemoteViews below is rebuilt for each
        // track.
        if(notificationBuilder == null)
            notificationBuilder = new NotificationCompat.Builder(this, "channel_01");


        notificationView = new RemoteViews(getPackageName(), R.layout.notification_controller);
        notificationView.setTextViewText(R.id.tv_title, track.getTitle());
        notificationView.setTextViewText(R.id.tv_artist, track.getAlbum());
        notificationView.setTextViewText(R.id.tv_duration, appMgr.formatMillisString(track.getLyrics()));
        notificationView.setTextViewText(R.id.tv_album, track.getCover());

        // Each button sends a distinct action that controlReceiver handles. The different actions
        // keep the three PendingIntents apart even though all use request code 0.
        PendingIntent prevIntent = PendingIntent.getBroadcast(this, 0, new Intent().setAction("com.galvedex.keepplayer.PREV"), 0);
        PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent().setAction("com.galvedex.keepplayer.PLAY_PAUSE"), 0);
        PendingIntent skipIntent = PendingIntent.getBroadcast(this, 0, new Intent().setAction("com.galvedex.keepplayer.NEXT"), 0);

        notificationView.setOnClickPendingIntent(R.id.fl_prev, prevIntent);
        notificationView.setOnClickPendingIntent(R.id.fl_play_pause, playIntent);
        notificationView.setOnClickPendingIntent(R.id.fl_next, skipIntent);


        notificationBuilder.setContentTitle(track.getTitle())
                .setContentText(track.getAlbum())
                .setSmallIcon(R.drawable.icon_notification)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContent(notificationView)
                .setSound(null);

        // From Android 8 a notification must belong to a channel; creating channel_01 again on
        // later tracks is allowed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //OREO and above.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("channel_01", "PLAY MUSIC", importance);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = notificationBuilder.build();
        // Id 1000 is the one pausePlayback and togglePlayPause reuse, so their updates replace
        // this notification.
        startForeground(1000, notification);


        // When an art path exists, it becomes a content URI under the package-name authority and
        // Picasso loads it into the notification, re-posting id 1000 once the image arrives.
        // Otherwise a placeholder icon is loaded the same way.
        String albumPath = appMgr.getAlbumArtPath(track.getDuration(), PlayerService.this);
        if (albumPath != null && !albumPath.equals("")) {
            try {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName(), new File(albumPath));
                Picasso.with(getApplicationContext())
                        .load(uri)
                        .into(notificationView, R.id.iv_noti_album_art, 1000, notificationBuilder.build());
            } catch (Exception e) {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths; that error or any other only leaves the art unset.
                e.printStackTrace();
            }
        } else {
            Picasso.with(getApplicationContext())
                    .load(R.drawable.icon_empty_music)
                    .into(notificationView, R.id.iv_noti_album_art, 1000, notificationBuilder.build());
        }
    }

    /**
     * Returns null when there is no playlist or when currentIndex is out of range; the
     * out-of-range case is caught from the list's bounds exception.
     */
    public Track getCurrentTrack() {
        if (playlist != null) {
            try {
                return playlist.get(currentIndex);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public void setRepeatOne(boolean repeat) {
        this.repeatOne = repeat;
        if (repeat)
            this.repeatAll = false;
    }

    /**
     * Counts down in one-second steps. SleepTimer broadcasts the remaining seconds on each tick
     * and, at the end, a finish action that pauses playback.
     */
    public void startSleepTimer(int milliseconds) {
        sleepTimerActive = true;
        sleepTimer = new SleepTimer(PlayerService.this, milliseconds, 1000);
        sleepTimer.start();
    }

    public void stopService() {
        // Removes the notification and stops the service.
        stopForeground(true);
        stopSelf();
    }

    public void seekTo(int pos) {
        // Seeking applies only during playback; while paused the call is ignored.
        if (mediaPlayer != null && isPlaying())
            mediaPlayer.seekTo(pos);
    }

    /**
     * Replaces the list and index without starting playback; the next play or skip uses them.
     */
    public void setPlaylist(ArrayList<Track> playlist, int currentIndex) {
        this.playlist = playlist;
        this.currentIndex = currentIndex;
    }

    public void setPendingPlaylist(Playlist pendingPlaylist){
        this.pendingPlaylist = pendingPlaylist;
    }

    public void setRepeatAll(boolean repeat) {
        this.repeatAll = repeat;
        if (repeat)
            this.repeatOne = false;
    }

    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }

    }

    /**
     * Pauses on an incoming ring, keeping the notification but dropping foreground status. Other
     * call states are ignored, so playback does not resume after the call.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isPlaying()) {
                        togglePlayPause();
                        stopForeground(false);
                    }
                    break;
            }
        }
    }
}
