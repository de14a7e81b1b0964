/*
 * Drives the player through its screens and checks what the service, the bottom bar, the
 * notification, the timer screen and the home-screen widgets show after each step. Every test
 * calls launch first. It writes three tagged MP3s, starts the host with permissions granted,
 * builds the launcher activity and clicks tv_menu_song; row, menu and list then find views by
 * walking that activity's window. Playback time only moves when idleFor or Host.idle runs the main
 * looper, so each check on position or on a track change depends on the milliseconds advanced
 * before it.
 */
package com.galvedex.keepplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPTagEditActivity;
import com.galvedex.keepplayer.activity.PPTimerActivity;
import com.galvedex.keepplayer.activity.PPViewLyricsActivity;
import com.galvedex.keepplayer.adapter.MusicAdapter;
import com.galvedex.keepplayer.host.Host;
import com.galvedex.keepplayer.host.Hosted;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;
import com.galvedex.keepplayer.widget.PPAppWidgetProviderLarge;
import com.galvedex.keepplayer.widget.PPAppWidgetProviderSmall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * Playing from the song list, the row menu, the bottom bar's controls, the notification and the
 * system events that pause, the sleep timer and the widgets: three 3 s tracks A, B, C in one folder.
 */
public class PlaybackTest extends Hosted {
    /**
     * Set by launch and read by the helpers without a null check, so every test must call launch
     * before using them.
     */
    private PPMainActivity main;

    @Test
    public void doubleTapPlaysTheListFromThatRow() {
        launch();
        // A single tap only brings up the double-tap hint; the snackbar is read after 400 ms of
        // looper time, and no track has started.
        Host.tap(row(1));
        idleFor(400);
        assertEquals(main.getString(R.string.double_tap_play), text(main.findViewById(R.id.snackbar_text)));
        assertNull(Host.service.getCurrentTrack());
        // The double tap queues the whole list and starts at row 1, so the playlist holds all
        // three tracks, not only B.
        Host.doubleTap(row(1));
        assertEquals("b.mp3", current());
        assertEquals(3, Host.service.getPlaylist().size());
        assertTrue(Host.service.isPlaying());
        assertEquals("b.mp3", barTitle());
    }

    @Test
    public void rowMenuPlaysBooksNextEditsShowsLyricsAndDeletes() {
        launch();
        Dialog menu = menu(0);
        assertEquals("a.mp3", text(menu.findViewById(R.id.tv_dialog_title)));
        menu.findViewById(R.id.btn_play_song).performClick();
        Host.idle();
        assertFalse(menu.isShowing());
        assertEquals("a.mp3", current());
        // C is booked as next while A plays, so C should follow A instead of B.
        menu(2).findViewById(R.id.btn_next_song).performClick();
        assertEquals(main.getString(R.string.next_song_booking), ShadowToast.getTextOfLatestToast());
        // A file deleted above the booked track leaves the booking on that track.
        menu(1).findViewById(R.id.btn_delete_file).performClick();
        // Host.press also idles, so the list has rebound to two rows before it is counted.
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(Host.storage(), "Music/Mix/b.mp3").exists());
        assertEquals(2, list().getChildCount());
        // A lasts 3 s. At 2000 ms it is still current; 1500 ms later, at 3500 ms in all, it has
        // ended and the booked C has followed.
        idleFor(2000);
        assertEquals("a.mp3", current());
        idleFor(1500);
        assertEquals("c.mp3", current());
        // With B gone, row 1 is C, and the tag editor receives that row's position as
        // select_position.
        menu(1).findViewById(R.id.btn_tag_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(PPTagEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("select_position", -1));
        menu(1).findViewById(R.id.btn_view_lyrics).performClick();
        Intent lyrics = shadowOf(main).getNextStartedActivity();
        assertEquals(PPViewLyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        assertEquals("c.mp3", ((Track) lyrics.getSerializableExtra("music_data")).getTitle());
    }

    @Test
    public void bottomBarPlaysPausesSkipsSeeksAndShowsProgress() {
        launch();
        Host.doubleTap(row(0));
        View bar = main.findViewById(R.id.ll_bottom_bar);
        assertEquals(R.drawable.icon_pause_bottom, icon(bar.findViewById(R.id.ib_play_pause)));
        SeekBar progress = bar.findViewById(R.id.sb_progress);
        idleFor(1000);
        // The third argument lets the progress differ from one second by up to 100 ms.
        assertEquals(1000, progress.getProgress(), 100);
        bar.findViewById(R.id.ib_play_pause).performClick();
        assertFalse(Host.service.isPlaying());
        assertEquals(R.drawable.icon_play_bottom, icon(bar.findViewById(R.id.ib_play_pause)));
        bar.findViewById(R.id.ib_play_pause).performClick();
        assertTrue(Host.service.isPlaying());
        // After setProgress sets 2500 ms, the seek is sent through the listener's
        // onStopTrackingTouch, called here as a lifted finger would call it. The service position
        // is then checked within 100 ms.
        progress.setProgress(2500);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        Host.idle();
        assertEquals(2500, Host.service.getPosition(), 100);
        // Skipping while playing keeps playing, so the pause icon must still show after the next
        // track starts.
        bar.findViewById(R.id.ib_next).performClick();
        Host.idle();
        assertEquals("b.mp3", barTitle());
        assertTrue(Host.service.isPlaying());
        assertEquals(R.drawable.icon_pause_bottom, icon(bar.findViewById(R.id.ib_play_pause)));
        bar.findViewById(R.id.ib_prev).performClick();
        Host.idle();
        assertEquals("a.mp3", barTitle());
    }

    // Repeat one replays, repeat all wraps at both ends, off stops at the ends with a toast.
    @Test
    public void nextAndPreviousFollowTheRepeatModeAtTheEnds() {
        launch();
        Host.doubleTap(row(0));
        View bar = main.findViewById(R.id.ll_bottom_bar);
        // With repeat off and A first in the list, prev is refused with a toast and A stays
        // current.
        bar.findViewById(R.id.ib_prev).performClick();
        assertEquals(main.getString(R.string.no_prev_song), ShadowToast.getTextOfLatestToast());
        assertEquals("a.mp3", current());
        // Repeat all lets prev wrap from A to C, the last track, and next wrap from C back to A.
        repeat(R.id.tv_repeat_folder);
        assertTrue(Host.service.isRepeatAll());
        bar.findViewById(R.id.ib_prev).performClick();
        Host.idle();
        assertEquals("c.mp3", current());
        bar.findViewById(R.id.ib_next).performClick();
        Host.idle();
        assertEquals("a.mp3", current());
        repeat(R.id.tv_repeat_one);
        assertFalse(Host.service.isRepeatAll());
        // Under repeat one, next pressed 1 s into A restarts A, so the position drops below 500
        // ms.
        idleFor(1000);
        bar.findViewById(R.id.ib_next).performClick();
        Host.idle();
        assertEquals("a.mp3", current());
        assertTrue(Host.service.getPosition() < 500);
        // 3500 ms is past A's 3 s end. A ending under repeat one plays A again rather than B.
        idleFor(3500);
        assertEquals("a.mp3", current());
        assertTrue(Host.service.isPlaying());
        repeat(R.id.tv_repeat_cancel);
        assertFalse(Host.service.isRepeatOne());
        // With repeat off, next on the last row C is refused with a toast, and C is left stopped.
        Host.doubleTap(row(2));
        bar.findViewById(R.id.ib_next).performClick();
        assertEquals(main.getString(R.string.no_next_song), ShadowToast.getTextOfLatestToast());
        assertEquals("c.mp3", current());
        assertFalse(Host.service.isPlaying());

        // With repeat all, a list none of whose files opens stops once each has failed.
        repeat(R.id.tv_repeat_folder);
        // Each key is built with DataSource.toDataSource from the absolute path. The registered
        // IOException is thrown only when the player is given that same path.
        for (String name : new String[]{"a", "b", "c"}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(new File(Host.storage(), "Music/Mix/" + name + ".mp3").getAbsolutePath()), new IOException("storage unavailable"));
        }
        Host.doubleTap(row(0));
        assertFalse(Host.service.isPlaying());
    }

    // As on a device, stop() refuses a player that never got a track; the service still shuts down.
    @Test
    public void serviceStoppedBeforeAnyTrackShutsDown() {
        Host.start(true);
        // With ASSERT, the shadow throws on a call made in a wrong state instead of passing it by.
        // Any such call on the never-prepared player then fails the test.
        shadowOf(PlayerService.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // A null intent with startId 1 is delivered before any track is set.
        Host.service.onStartCommand(null, 0, 1);
        Host.service.onDestroy();
        // onDestroy must also clear the static player reference.
        assertNull(PlayerService.mediaPlayer);
    }

    @Test
    public void notificationControlsAndSystemEventsPause() {
        launch();
        Host.doubleTap(row(0));
        assertEquals("a.mp3", text(notification().findViewById(R.id.tv_title)));
        notification().findViewById(R.id.fl_next).performClick();
        Host.idle();
        assertEquals("b.mp3", current());
        notification().findViewById(R.id.fl_prev).performClick();
        Host.idle();
        assertEquals("a.mp3", current());
        notification().findViewById(R.id.fl_play_pause).performClick();
        Host.idle();
        assertFalse(Host.service.isPlaying());
        assertEquals(R.drawable.icon_play, icon(notification().findViewById(R.id.ib_play_pause)));
        // Three pause triggers: a headset unplug with state 0, a Bluetooth disconnect, and null
        // for the ringing call that is set through the telephony shadow.
        Intent[] events = {new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0),
                new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED), null};
        for (Intent event : events) {
            // Each round resumes first, so every trigger is seen pausing a track that is playing.
            notification().findViewById(R.id.fl_play_pause).performClick();
            Host.idle();
            assertTrue(Host.service.isPlaying());
            if (event != null) {
                main.sendBroadcast(event);
            } else {
                shadowOf(main.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
            }
            Host.idle();
            assertFalse(Host.service.isPlaying());
        }
    }

    @Test
    public void sleepTimerCountsDownCancelsAndPausesAtTheEnd() {
        launch();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        // Both widgets are created before playback, so the state left when the timer ends can be
        // read from them.
        int small = widgets.createWidget(PPAppWidgetProviderSmall.class, R.layout.widget_small);
        int large = widgets.createWidget(PPAppWidgetProviderLarge.class, R.layout.widget_large);
        Host.doubleTap(row(0));
        PPTimerActivity timer = openTimer();
        timer.findViewById(R.id.btn_10m).performClick();
        assertEquals("00:10:00", text(timer.findViewById(R.id.tv_time_left)));
        timer.findViewById(R.id.btn_timer_start).performClick();
        assertTrue(Host.service.isSleepTimerActive());
        assertTrue(timer.findViewById(R.id.btn_timer_cancel).isShown());
        idleFor(2000);
        assertTrue(text(timer.findViewById(R.id.tv_time_left)).startsWith("00:09:5"));
        timer.findViewById(R.id.btn_timer_cancel).performClick();
        assertFalse(Host.service.isSleepTimerActive());
        assertEquals("00:00:00", text(timer.findViewById(R.id.tv_time_left)));
        assertEquals(timer.getString(R.string.timer_cancel), ShadowToast.getTextOfLatestToast());
        timer.findViewById(R.id.btn_10m).performClick();
        timer.findViewById(R.id.btn_timer_start).performClick();
        // This leaves 4 s before the 10-minute mark. The first playback ended long before, so a
        // double tap restarts the 9 s list.
        idleFor(10 * 60 * 1000 - 4000);
        Host.doubleTap(row(0));
        assertTrue(Host.service.isPlaying());
        assertEquals(R.drawable.icon_timer_on, timerIcon());
        // 4500 ms passes the deadline by 500 ms while B is still playing, so the pause can only
        // come from the timer.
        idleFor(4500);
        assertFalse(Host.service.isPlaying());
        assertFalse(Host.service.isSleepTimerActive());
        assertTrue(timer.findViewById(R.id.btn_timer_start).isShown());
        assertEquals(R.drawable.icon_timer, timerIcon());
        assertEquals(R.drawable.icon_play, icon(widgets.getViewFor(small).findViewById(R.id.ib_play_pause)));
        assertEquals(R.drawable.icon_play, icon(widgets.getViewFor(large).findViewById(R.id.ib_play_pause)));
    }

    // The timer needs a list playing and a chosen preset.
    @Test
    public void timerRefusesToStartWithoutAListOrAPreset() {
        launch();
        PPTimerActivity timer = openTimer();
        // No list is playing yet, so choosing a preset is not enough and the start gives
        // timer_off.
        timer.findViewById(R.id.btn_30m).performClick();
        timer.findViewById(R.id.btn_timer_start).performClick();
        assertEquals(timer.getString(R.string.timer_off), ShadowToast.getTextOfLatestToast());
        assertFalse(Host.service.isSleepTimerActive());
        Host.doubleTap(row(0));
        // A fresh timer activity has no preset chosen, so starting gives timer_select even with a
        // list playing.
        timer = openTimer();
        timer.findViewById(R.id.btn_timer_start).performClick();
        assertEquals(timer.getString(R.string.timer_select), ShadowToast.getTextOfLatestToast());
        assertFalse(Host.service.isSleepTimerActive());
        assertTrue(timer.findViewById(R.id.btn_timer_start).isShown());
    }

    @Test
    public void widgetsShowTheCurrentTrackAndPlayState() {
        launch();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int small = widgets.createWidget(PPAppWidgetProviderSmall.class, R.layout.widget_small);
        int large = widgets.createWidget(PPAppWidgetProviderLarge.class, R.layout.widget_large);
        Host.doubleTap(row(1));
        // The title shown is the file name, not the TITLE tag "B" that launch wrote; artist and
        // album come from the tags.
        assertEquals("b.mp3", text(widgets.getViewFor(small).findViewById(R.id.tv_title)));
        assertEquals("Artist", text(widgets.getViewFor(small).findViewById(R.id.tv_artist)));
        assertEquals(R.drawable.icon_pause, icon(widgets.getViewFor(small).findViewById(R.id.ib_play_pause)));
        assertEquals("b.mp3", text(widgets.getViewFor(large).findViewById(R.id.tv_title)));
        assertEquals("Album", text(widgets.getViewFor(large).findViewById(R.id.tv_album)));
        main.findViewById(R.id.ll_bottom_bar).findViewById(R.id.ib_play_pause).performClick();
        Host.idle();
        assertEquals(R.drawable.icon_play, icon(widgets.getViewFor(small).findViewById(R.id.ib_play_pause)));
        assertEquals(R.drawable.icon_play, icon(widgets.getViewFor(large).findViewById(R.id.ib_play_pause)));
    }

    /**
     * The files are written before Host.start, whose media store scans the storage. mp3 itself
     * only lists a file in the media store when one is already running.
     */
    private void launch() {
        for (String name : new String[]{"a", "b", "c"}) {
            Host.mp3("Music/Mix/" + name + ".mp3", name.toUpperCase(), "Artist", "Album", "Pop", null);
        }
        Host.start(true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Built from the package's launch intent; setup takes the activity through create, start
        // and resume.
        main = (PPMainActivity) Robolectric.buildActivity(PPMainActivity.class, intent).setup().get();
        Host.idle();
        // Shows the song list that row, menu and list read.
        main.findViewById(R.id.tv_menu_song).performClick();
        Host.idle();
    }

    private PPTimerActivity openTimer() {
        // Clicking the item only records the started intent in the shadow, so the activity is
        // built by hand from that intent.
        shadowOf(main).clickMenuItem(R.id.action_timer);
        PPTimerActivity timer = Robolectric.buildActivity(PPTimerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();
        return timer;
    }

    /**
     * Opens the repeat dialog from the options menu, clicks the given choice and runs what that
     * posts.
     */
    private void repeat(int choice) {
        shadowOf(main).clickMenuItem(R.id.action_repeat);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Host.idle();
    }

    private Dialog menu(int row) {
        // A long press on the row's card opens its menu, and the latest dialog is taken as that
        // menu.
        row(row).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private View notification() {
        // The RemoteViews are inflated anew on every call, so each read reflects the latest
        // foreground notification posted.
        return shadowOf(Host.service).getLastForegroundNotification().contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    private static String current() {
        // Throws a NullPointerException when no track is current.
        return Host.service.getCurrentTrack().getTitle();
    }

    private RecyclerView list() {
        // Looked up on every call, since another list may be shown after a screen change.
        return findList(main.getWindow().getDecorView());
    }

    private View row(int i) {
        // The index counts laid-out children, not adapter positions; taps and long presses are
        // sent to the card.
        return list().getChildAt(i).findViewById(R.id.cv_card);
    }

    /**
     * Searches depth-first and returns the first shown RecyclerView backed by a MusicAdapter,
     * skipping hidden ones; returns null when none matches.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MusicAdapter && v.isShown()) {
            return (RecyclerView) v;
        }
        // The instanceof test in the loop condition skips plain views, which have no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String barTitle() {
        return text(main.findViewById(R.id.ll_bottom_bar).findViewById(R.id.tv_title));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int icon(View v) {
        // Gives the resource id the drawable came from, so icons compare directly with R.drawable
        // ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private int timerIcon() {
        Toolbar bar = main.findViewById(R.id.toolbar);
        return shadowOf(bar.getMenu().findItem(R.id.action_timer).getIcon()).getCreatedFromResId();
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due, including the
        // player's progress and completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
