/*
 * Robolectric tests of the library lists. Each test seeds mp3 files through Host and then starts
 * the host. It also stores a list choice under "main_menu" and launches PPMainActivity, then reads
 * the rv_list rows back as " | "-joined strings. The menu codes 100, 200, 300, 400 and 500 pick
 * folders, artists, albums, songs and genres. A tapped row must start PPMusicListActivity with the
 * same code in "music_type" and the row's name in "music_title"; the test then builds that
 * activity itself and reads its rows. Other tests cover deleting a file through a long-press
 * dialog and CommonAppMgr's time formatting.
 */
package com.galvedex.keepplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.adapter.MusicAdapter;
import com.galvedex.keepplayer.activity.PPMusicListActivity;
import com.galvedex.keepplayer.host.Host;
import com.galvedex.keepplayer.host.Hosted;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.util.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The library lists (folders, artists, albums, genres, songs), their taps, and deleting a file. */
public class LibraryTest extends Hosted {

    // Three tracks: two of First Artist's in folder Rock, one of Second Artist's in folder jazz.
    private static void music() {
        // The folder "jazz" is lowercase while its genre is "Jazz", so folder order and genre
        // order can be checked separately.
        Host.mp3("Music/Rock/a.mp3", "A", "First Artist", "First Album", "Rock", null);
        Host.mp3("Music/Rock/b.mp3", "B", "First Artist", "First Album", "Rock", null);
        Host.mp3("Music/jazz/c.mp3", "C", "Second Artist", "Second Album", "Jazz", null);
    }

    // Launches the app from the manifest with the library list menu chosen beforehand.
    private static Activity launch(int menu) {
        // Must be written before the activity is built, because the launch reads the choice when
        // it picks the list.
        new SettingsStore(RuntimeEnvironment.getApplication()).putInt("main_menu", menu);
        Host.start(true);
        // The package's launch intent starts the activity the same way the manifest's launcher
        // entry would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(PPMainActivity.class, launch).setup().get();
        // Runs pending main-looper work so the loaded rows are bound before any test reads them.
        Host.idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    private static List<String> rows(Activity activity) {
        return Host.rows(list(activity));
    }

    // Taps row, checks the started PPMusicListActivity's type and title, and launches it.
    private static Activity open(Activity activity, int row, int type, String title) {
        // The child index equals the row position only because these short lists are laid out
        // unscrolled from the top.
        list(activity).getChildAt(row).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPMusicListActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 matches no tested code, so a missing extra fails here.
        assertEquals(type, intent.getIntExtra("music_type", 0));
        assertEquals(title, intent.getStringExtra("music_title"));
        Activity tracks = Robolectric.buildActivity(PPMusicListActivity.class, intent).setup().get();
        Host.idle();
        return tracks;
    }

    @Test
    public void foldersListMusicFoldersByNameAndOpenTheirTracks() {
        music();
        Activity activity = launch(100);
        // Each folder row is name | path under storage | track count. "jazz" sorts before "Rock"
        // even though 'R' comes before 'j' in ASCII, so names are compared without case.
        assertEquals(Arrays.asList("jazz | /Music/jazz | 1", "Rock | /Music/Rock | 2"), rows(activity));
        Activity tracks = open(activity, 1, 100, "Rock");
        // The row shows a relative path, but the extra carries the absolute folder path under
        // Host.storage().
        assertEquals(new File(Host.storage(), "Music/Rock").getPath(),
                tracks.getIntent().getStringExtra("music_value"));
        // The first column is the file name, not the tag title "A".
        assertEquals(Arrays.asList("a.mp3 | First Artist | 00:03", "b.mp3 | First Artist | 00:03"), rows(tracks));

        // Deleting a file above the playing one leaves the player on its track.
        Host.doubleTap(list(tracks).getChildAt(1).findViewById(R.id.cv_card));
        list(tracks).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_file).performClick();
        Host.press(DialogInterface.BUTTON_POSITIVE);
        // The player stays on b.mp3 even though its position in the list dropped from 1 to 0.
        assertEquals("b.mp3", Host.service.getCurrentTrack().getTitle());
    }

    @Test
    public void artistsShowAlbumAndSongCountsAndOpenTheirTracks() {
        music();
        Activity activity = launch(200);
        assertEquals(Arrays.asList("First Artist | 1 albums | 2 songs", "Second Artist | 1 albums | 1 songs"),
                rows(activity));
        assertEquals(Arrays.asList("c.mp3 | Second Artist | 00:03"),
                rows(open(activity, 1, 200, "Second Artist")));
    }

    @Test
    public void albumsShowATwoColumnGridWithIconsAndOpenTheirTracks() throws InterruptedException {
        music();
        Activity activity = launch(300);
        // Only the album list is expected to use a staggered grid with 2 spans.
        assertEquals(2, ((StaggeredGridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("First Album | 2", "Second Album | 1"), rows(activity));
        ImageView art = list(activity).getChildAt(0).findViewById(R.id.iv_album_art);
        // Picasso loads on its own thread and hands images to the main looper in 200 ms batches.
        for (int i = 0; i < 200 && art.getDrawable() == null; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertEquals(R.drawable.icon_album, shadowOf(art.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("a.mp3 | First Artist | 00:03", "b.mp3 | First Artist | 00:03"),
                rows(open(activity, 0, 300, "First Album")));
    }

    @Test
    public void genresShowMemberCountsAndOpenTheirTracks() {
        music();
        Activity activity = launch(500);
        // Genres are sorted by name, so row 0 is Jazz with its one song.
        assertEquals(Arrays.asList("Jazz | 1 songs", "Rock | 2 songs"), rows(activity));
        assertEquals(Arrays.asList("c.mp3 | Second Artist | 00:03"), rows(open(activity, 0, 500, "Jazz")));
    }

    @Test
    public void songsListEveryTrackAndMarkThePlayingOne() {
        music();
        PPMainActivity activity = (PPMainActivity) launch(400);
        assertEquals(3, rows(activity).size());
        // The double tap's own call; the service's playlist change reaches the list by broadcast.
        ((CommonAppMgr) activity.getApplication()).startPlayerService(activity, 100,
                ((MusicAdapter) list(activity).getAdapter()).getSongs(), 1, new TagData());
        Host.idle();
        assertEquals("b.mp3", Host.service.getCurrentTrack().getTitle());
        // Only row 1 may show the playing marker; rows 0 and 2 must keep it hidden.
        for (int i = 0; i < 3; i++) {
            View row = list(activity).getChildAt(i);
            assertEquals(i == 1, row.findViewById(R.id.iv_playing).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void deleteRemovesTheConfirmedFileAndAMissingFileGivesAToast() {
        music();
        Activity activity = launch(400);
        // Row 0 of the song list is a.mp3; the long press opens the options dialog, and its delete
        // button opens the confirmation.
        list(activity).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_file).performClick();
        assertEquals("'a.mp3' This file will be deleted from the device.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        Host.press(DialogInterface.BUTTON_POSITIVE);
        File a = new File(Host.storage(), "Music/Rock/a.mp3");
        assertFalse(a.exists());
        // The MediaStore entry is looked up by its "_data" path, so a count of 0 shows the entry
        // was removed as well as the file.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{a.getPath()}, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(2, rows(activity).size());
        assertEquals(activity.getString(R.string.toast_message_delete_success), ShadowToast.getTextOfLatestToast());

        // A file gone from the disk is refused before any confirmation.
        assertTrue(new File(Host.storage(), "Music/Rock/b.mp3").delete());
        // The long press below adds the options dialog, so exactly one more dialog shows that no
        // confirmation opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        list(activity).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_file).performClick();
        assertEquals(activity.getString(R.string.message_not_exist_file), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void folderTracksAreOnlyTheFilesDirectlyInside() {
        // "Music/Rock 2" starts with the same characters as "Music/Rock", and "Live" is a
        // subfolder, so only a.mp3 sits directly in the folder.
        Host.mp3("Music/Rock/a.mp3", "A", "X", "Y", null, null);
        Host.mp3("Music/Rock/Live/b.mp3", "B", "X", "Y", null, null);
        Host.mp3("Music/Rock 2/c.mp3", "C", "X", "Y", null, null);
        Host.start(true);
        // The extras are built by hand, as a folder row tap would set them, so no main screen is
        // needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPMusicListActivity.class)
                .putExtra("music_type", 100).putExtra("music_title", "Rock")
                .putExtra("music_value", new File(Host.storage(), "Music/Rock").getPath());
        Activity tracks = Robolectric.buildActivity(PPMusicListActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("a.mp3 | X | 00:03"), rows(tracks));
    }

    @Test
    public void timeFormats() {
        CommonAppMgr app = (CommonAppMgr) RuntimeEnvironment.getApplication();
        // 3004 ms is 3 whole seconds, which gives "00:03". 3725000 ms is 3725 s, which gives
        // "62:05", so minutes are not folded into hours here.
        assertEquals("00:03", app.formatMillisString("3004"));
        assertEquals("62:05", app.formatMillisString("3725000"));
        // Text that does not parse as a number, and null, both give an empty string.
        assertEquals("", app.formatMillisString("3.5 s"));
        assertEquals("", app.formatMillisString(null));
        // 90061000 ms is 25 h 1 min 1 s but shows as "01:01:01", while formatSeconds(90061) below
        // keeps the 25 hours.
        assertEquals("01:01:01", app.formatMillis(90061000));
        assertEquals("25:01:01", app.formatSeconds(90061));
    }
}
