package com.galvedex.keepplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPTagEditActivity;
import com.galvedex.keepplayer.activity.PPViewLyricsActivity;
import com.galvedex.keepplayer.adapter.MusicListAdapter;
import com.galvedex.keepplayer.adapter.TabPagerAdapter;
import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.database.CachedTrack;
import com.galvedex.keepplayer.host.Host;
import com.galvedex.keepplayer.host.Hosted;
import com.galvedex.keepplayer.library.BaseFragment;
import com.galvedex.keepplayer.library.MainFragment;
import com.google.android.material.appbar.AppBarLayout;

import io.realm.Realm;
import io.realm.Sort;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 14, 15, 18 and 19: the tag editor, the lyrics view, adding to a favorite group, a group's page. */
public class EditorsTest extends Hosted {
    private ActivityController<PPMainActivity> controller;

    @Test
    public void tagEditorSavesIntoFileAndHandsTheEditedRowBack() throws Exception {
        File file = Host.mp3("Music/a.mp3", "Old", "Old Artist", "Disc", "Rock", null);
        AudioFile audio = AudioFileIO.read(file);
        audio.getTag().setField(FieldKey.COMPOSER, "Writer");
        AudioFileIO.write(audio);
        PPMainActivity main = songs();
        Intent edit = menu(main, 0, R.id.btn_tag_edit);
        Activity editor = Robolectric.buildActivity(PPTagEditActivity.class, edit).setup().get();
        assertEquals("Old|Old Artist|Disc", text(editor, R.id.et_tag_title, R.id.et_tag_artist, R.id.et_tag_album));

        // Outside the ko locale the text is stored as typed, and fields the form lacks stay.
        save(editor, "Café", "New Artist");
        Tag tag = AudioFileIO.read(file).getTag();
        assertEquals("Café|New Artist|Writer", tag.getFirst(FieldKey.TITLE) + "|" + tag.getFirst(FieldKey.ARTIST) + "|" + tag.getFirst(FieldKey.COMPOSER));
        ShadowActivity result = shadowOf(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(main).receiveResult(edit, result.getResultCode(), result.getResultIntent());
        Host.idle();
        assertEquals("Café|New Artist", row(songList(main), 0));
    }

    @Test
    @Config(qualifiers = "ko")
    public void tagEditorKeepsKoreanTitleAndArtistThroughTheFile() {
        Host.mp3("Music/a.mp3", "Old", "Old Artist", null, null, null);
        Intent edit = menu(songs(), 0, R.id.btn_tag_edit);
        save(Robolectric.buildActivity(PPTagEditActivity.class, edit).setup().get(), "사랑의 노래", "김가수");
        Activity again = Robolectric.buildActivity(PPTagEditActivity.class, edit).setup().get();
        assertEquals("사랑의 노래|김가수", text(again, R.id.et_tag_title, R.id.et_tag_artist));
    }

    @Test
    public void lyricsViewShowsTheTrackAndFollowsThePlayer() {
        Host.mp3("Music/a.mp3", "One", "Singer", "Disc", "Rock", "la la");
        PPMainActivity main = songs();
        Host.doubleTap(holder(songList(main), 0).findViewById(R.id.cv_card));
        main.findViewById(R.id.ll_bar_title).performClick();
        PPViewLyricsActivity lyrics = Robolectric.buildActivity(PPViewLyricsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();
        assertEquals("Disc|Singer|la la", text(lyrics, R.id.tv_album, R.id.tv_artist, R.id.tv_lyrics));
        AppBarLayout bar = lyrics.findViewById(R.id.app_bar);
        assertTrue(bar.getTotalScrollRange() > 0 && bar.getTop() == -bar.getTotalScrollRange());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        SeekBar seek = lyrics.findViewById(R.id.sb_progress);
        assertTrue(seek.getProgress() >= 1000 && seek.getMax() >= 2900);
    }

    @Test
    public void lyricsViewShowsNoLyricsWhenTheTagHasNone() {
        Host.mp3("Music/a.mp3", "A", "Singer", "Disc", "Rock", null);
        Host.mp3("Music/b.mp3", "B", "Singer", "Disc", "Rock", " \n ");
        PPMainActivity main = songs();
        for (int row = 0; row < 2; row++) {
            Activity lyrics = Robolectric.buildActivity(PPViewLyricsActivity.class,
                    menu(main, row, R.id.btn_view_lyrics)).setup().get();
            assertEquals("No lyrics", text(lyrics, R.id.tv_lyrics));
        }
        // Opened without a track, the view stays blank instead of failing.
        assertEquals("", text(Robolectric.buildActivity(PPViewLyricsActivity.class).setup().get(), R.id.tv_album));
    }

    @Test
    public void favoriteButtonAddsTheTrackToTheChosenGroup() {
        Host.mp3("Music/a.mp3", "A", "Singer", "Disc", "Rock", null);
        Host.group(1, "Mix", 0);
        Host.group(2, "Chill", 1);
        PPMainActivity main = songs();
        favorite(main, 0, 1);
        assertEquals("[a.mp3] was added to the group.", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored(1));
        assertEquals("a.mp3", stored(2));
        assertEquals("1", Realm.getDefaultInstance().where(CachedSong.class).equalTo("groupId", 2L).findFirst().getPath());

        // Once the drawer closes after a group is deleted, the rows offer the groups left.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        Host.idle();
        holder(main.findViewById(R.id.rv_favorite), 0).findViewById(R.id.btn_delete_favorite).performClick();
        Host.press(DialogInterface.BUTTON_POSITIVE);
        drawer.closeDrawer(GravityCompat.START, false);
        Host.idle();
        favorite(main, 0, 0);
        assertEquals("a.mp3,a.mp3", stored(2));
    }

    @Test
    public void favoriteButtonWithoutGroupsAsksToMakeOne() {
        Host.mp3("Music/a.mp3", "A", "Singer", "Disc", "Rock", null);
        holder(songList(songs()), 0).findViewById(R.id.btn_favorite).performClick();
        assertEquals("Add a favorite group", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritePageKeepsOrderDeletesPlaysAndShowsEmptyState() {
        for (String name : new String[]{"a", "b", "c"}) {
            Host.mp3("Music/" + name + ".mp3", name.toUpperCase(), "Singer", "Disc", "Rock", null);
        }
        Host.group(1, "Mix", 0);
        Host.group(2, "Empty", 1);
        PPMainActivity main = songs();
        for (int row = 0; row < 3; row++) {
            favorite(main, row, 0);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ViewPager pager = main.findViewById(R.id.vp_pager);
        pager.setCurrentItem(1);
        Host.idle();
        RecyclerView list = pages(main).get(1).getView().findViewById(R.id.rv_list);
        assertEquals("a.mp3,b.mp3,c.mp3", titles(list));

        // A drag of the first row to the end moves it one row at a time, as ItemTouchHelper does.
        ((MusicListAdapter) list.getAdapter()).onItemMove(0, 1);
        ((MusicListAdapter) list.getAdapter()).onItemMove(1, 2);
        Host.idle();
        assertEquals("b.mp3,c.mp3,a.mp3", titles(list));

        Host.doubleTap(holder(list, 2).findViewById(R.id.cv_card));
        assertEquals("a.mp3", Host.service.getCurrentTrack().getTitle());
        assertEquals(View.VISIBLE, holder(list, 2).findViewById(R.id.iv_playing).getVisibility());
        assertEquals(View.GONE, holder(list, 0).findViewById(R.id.iv_playing).getVisibility());

        // Deleting a row above the playing one, then dragging that one, keeps it current.
        holder(list, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals("'b.mp3' will be removed from this group.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("c.mp3,a.mp3", titles(list));
        assertEquals("c.mp3,a.mp3", stored(1));
        assertEquals("a.mp3", Host.service.getCurrentTrack().getTitle());
        ((MusicListAdapter) list.getAdapter()).onItemMove(1, 0);
        assertEquals("a.mp3", Host.service.getCurrentTrack().getTitle());
        // Deleting the playing row when it is the last one leaves the row above current.
        ((MusicListAdapter) list.getAdapter()).onItemMove(0, 1);
        Host.idle();
        holder(list, 1).findViewById(R.id.btn_delete).performClick();
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("c.mp3", Host.service.getCurrentTrack().getTitle());

        pager.setCurrentItem(2);
        Host.idle();
        assertEquals(View.VISIBLE, pages(main).get(2).getView().findViewById(R.id.ll_empty_favorite).getVisibility());
    }

    // Launches the app and picks the song list in the drawer.
    private PPMainActivity songs() {
        Host.start(true);
        controller = Robolectric.buildActivity(PPMainActivity.class).setup();
        controller.get().findViewById(R.id.tv_menu_song).performClick();
        Host.idle();
        return controller.get();
    }

    private static List<BaseFragment> pages(PPMainActivity main) {
        return ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_pager)).getAdapter()).getFragments();
    }

    private static RecyclerView songList(PPMainActivity main) {
        return ((MainFragment) pages(main).get(0)).getCurrentFragment().getView().findViewById(R.id.rv_list);
    }

    private static View holder(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String row(RecyclerView list, int row) {
        return text(holder(list, row), R.id.tv_title, R.id.tv_artist);
    }

    private static String titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(holder(list, i), R.id.tv_title));
        }
        return String.join(",", titles);
    }

    private static String text(Object screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
            texts.add(((TextView) view).getText().toString());
        }
        return String.join("|", texts);
    }

    // Long-presses a song row, taps a button of its menu, and gives the activity it started.
    private static Intent menu(PPMainActivity main, int row, int button) {
        holder(songList(main), row).findViewById(R.id.cv_card).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void save(Activity editor, String title, String artist) {
        ((TextView) editor.findViewById(R.id.et_tag_title)).setText(title);
        ((TextView) editor.findViewById(R.id.et_tag_artist)).setText(artist);
        editor.findViewById(R.id.btn_save_tag).performClick();
        Host.idle();
    }

    // Taps a song row's favorite button and the given group in its popup.
    private static void favorite(PPMainActivity main, int row, int item) {
        holder(songList(main), row).findViewById(R.id.btn_favorite).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = content instanceof ListView ? (ListView) content : find(content);
        groups.performItemClick(null, item, 0);
        Host.idle();
    }

    private static ListView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child : find(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The titles of a group's stored tracks, in stored order (addFavorite keeps the title in path).
    private static String stored(long groupId) {
        List<String> titles = new ArrayList<>();
        for (CachedTrack track : Realm.getDefaultInstance().where(CachedTrack.class).equalTo("groupId", groupId)
                .findAllSorted("orderNumber", Sort.ASCENDING)) {
            titles.add(track.getPath());
        }
        return String.join(",", titles);
    }
}
