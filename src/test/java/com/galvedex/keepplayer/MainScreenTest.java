/*
 * Robolectric tests of PPMainActivity's main screen. The view pager's page 0 is a MainFragment
 * holding the chosen library list, and each favorite group adds a page after it. The drawer
 * switches that list, and the choice survives a relaunch; it also adds, reorders and deletes the
 * groups, which are stored in Realm as CachedSong rows ordered by orderNumber. Tests drive taps
 * and dialogs and compare screen state as strings. Those strings come from tabs(), library() and
 * groups(), checked against stored() from Realm. The field a holds the activity from the latest
 * launch(), which every view helper reads. Further tests cover the permission prompt, the settings
 * screen and the back button.
 */
package com.galvedex.keepplayer;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.activity.PPSettingsActivity;
import com.galvedex.keepplayer.adapter.FavoriteListAdapter;
import com.galvedex.keepplayer.adapter.TabPagerAdapter;
import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.host.Host;
import com.galvedex.keepplayer.host.Hosted;
import com.galvedex.keepplayer.library.AlbumFragment;
import com.galvedex.keepplayer.library.ArtistFragment;
import com.galvedex.keepplayer.library.FolderFragment;
import com.galvedex.keepplayer.library.GenreFragment;
import com.galvedex.keepplayer.library.MainFragment;
import com.galvedex.keepplayer.library.SongFragment;
import com.galvedex.keepplayer.touch.ItemTouchHelperCallback;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: start, permissions, the drawer's lists and favorite groups, settings, leaving. */
public class MainScreenTest extends Hosted {
    /**
     * Set only by launch(); a relaunch replaces it, so earlier views must not be reused.
     */
    private PPMainActivity a;

    @Test
    public void startShowsTheLibraryPageThenOnePagePerGroup() {
        Host.mp3("Music/Rock/one.mp3", "One", "Ann", "First", "Rock", null);
        // The value given to updatePath is what the drawer shows as the group's song count, 3
        // here.
        Host.group(1, "Chill", 0).updatePath("3");
        Host.start(true);
        launch();
        assertTrue(pages().getItem(0) instanceof MainFragment);
        // Tab 0 is named after the current library list, here the default Folders, and each later
        // tab after a group.
        assertEquals(Arrays.asList("Folders", "Chill"), tabs());
        assertEquals(Arrays.asList("Rock | /Music/Rock | 1"), library());
        openDrawer();
        assertEquals(Arrays.asList("Chill | 3 songs"), groups());
    }

    @Test
    public void withoutPermissionsTheFolderListAsksThenOpensThisAppsSettings() {
        Host.mp3("Music/Rock/one.mp3", "One", "Ann", "First", "Rock", null);
        Host.start(false);
        launch();
        ShadowActivity screen = shadowOf(a);
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        // The low 16 bits hold the code the app asked with; the mask drops any higher bits added
        // when a fragment makes the request.
        assertEquals(100, asked.requestCode & 0xffff);
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));
        int denied = PackageManager.PERMISSION_DENIED;
        // Robolectric never answers a permission request, so the test delivers the denial of both
        // permissions itself.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        assertEquals(a.getString(R.string.permission_message), text(dialog(), android.R.id.message));
        Host.press(BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.galvedex.keepplayer", settings.intent.getDataString());
        // The settings page is opened for a result with code 200, so returning from it can reload
        // the list.
        assertEquals(200, settings.requestCode & 0xffff);
        assertTrue(library().isEmpty());
        // Permissions are granted while the settings page is open; the cancelled result still
        // makes the folder list load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals(Arrays.asList("Rock | /Music/Rock | 1"), library());
    }

    @Test
    public void drawerSwitchesTheLibraryListAndTheNextStartKeepsIt() {
        Host.mp3("Music/Rock/one.mp3", "One", "Ann", "First", "Rock", null);
        Host.start(true);
        launch();
        // entries, lists and titles are parallel arrays indexed by drawer entry.
        int[] entries = {R.id.tv_menu_folder, R.id.tv_menu_artist, R.id.tv_menu_album, R.id.tv_menu_song, R.id.tv_menu_genre};
        Class<?>[] lists = {FolderFragment.class, ArtistFragment.class, AlbumFragment.class, SongFragment.class, GenreFragment.class};
        String[] titles = {"Folders", "Artists", "Albums", "Songs", "Genres"};
        // The order 4, 3, 2, 0, 1 changes the list on every click and ends on artists, which the
        // relaunch must keep.
        for (int i : new int[]{4, 3, 2, 0, 1}) {
            openDrawer();
            a.findViewById(entries[i]).performClick();
            // Lets the drawer finish closing before its state is checked.
            frames();
            assertFalse(drawer().isDrawerOpen(GravityCompat.START));
            assertEquals(lists[i], ((MainFragment) pages().getItem(0)).getCurrentFragment().getClass());
            assertEquals(titles[i], tabs().get(0));
            // The chosen entry is marked by drawing its text in colorPrimary.
            assertEquals(ContextCompat.getColor(a, R.color.colorPrimary), ((TextView) a.findViewById(entries[i])).getCurrentTextColor());
        }
        assertEquals(Arrays.asList("Ann | 1 albums | 1 songs"), library());
        // A new activity reads the stored choice again.
        launch();
        assertEquals(Arrays.asList("Ann | 1 albums | 1 songs"), library());
        assertEquals("Artists", tabs().get(0));
    }

    @Test
    public void drawerMakesAGroupWhoseRowOpensItsPage() {
        Host.start(true);
        launch();
        openDrawer();
        addGroup("Chill");
        assertEquals(Arrays.asList("Chill"), stored());
        assertEquals(Arrays.asList("Chill | 0 songs"), groups());
        tapGroup(0);
        assertEquals(Arrays.asList("Folders", "Chill"), tabs());
        // Tapping the new group's row moves the pager to page 1, the page after the library.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_pager)).getCurrentItem());
    }

    @Test
    public void blankGroupNamesAddNothing() {
        Host.start(true);
        launch();
        openDrawer();
        addGroup("   ");
        // The second attempt confirms with the keyboard's done action instead of the positive
        // button; it must also close the dialog without saving.
        a.findViewById(R.id.tv_add_favorite).performClick();
        EditText name = dialog().findViewById(R.id.et_favorite);
        name.setText(" ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle();
        assertFalse(dialog().isShowing());
        assertTrue(stored().isEmpty());
        assertTrue(groups().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty_favorite).getVisibility());
    }

    @Test
    public void reorderOfGroupsIsKeptByOrderNumber() {
        Host.start(true);
        launch();
        openDrawer();
        for (String name : new String[]{"A", "B", "C", "D"}) {
            addGroup(name);
        }
        // A B C D becomes B A C D after the first step and B C A D after the second.
        drag(0, 1);
        drag(1, 2);
        assertEquals(Arrays.asList("B", "C", "A", "D"), titles());
        // Realm's orderNumber order must match the drawer after every drag.
        assertEquals(titles(), stored());
        // From B C A D, the steps give B C D A, then B D C A, then D B C A.
        drag(3, 2);
        drag(2, 1);
        drag(1, 0);
        assertEquals(Arrays.asList("D", "B", "C", "A"), titles());
        assertEquals(titles(), stored());
        // Rows moved by the drag open and delete their own group.
        tapGroup(3);
        assertEquals("A", tabs().get(((ViewPager) a.findViewById(R.id.vp_pager)).getCurrentItem()));
        // The library page is out of the pager's reach there; a list chosen now shows on it.
        openDrawer();
        a.findViewById(R.id.tv_menu_song).performClick();
        frames();
        assertEquals("Songs", tabs().get(0));
        openDrawer();
        // D B C A becomes B D C A, and deleting row 0 removes B.
        drag(0, 1);
        deleteGroup(0);
        Host.press(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("D", "C", "A"), stored());
        // The order after the relaunch comes only from Realm.
        launch();
        openDrawer();
        assertEquals(Arrays.asList("D", "C", "A"), titles());
        // After deletions a new group still lists, and is deleted, in its own place.
        for (int i = 0; i < 2; i++) {
            deleteGroup(0);
            Host.press(BUTTON_POSITIVE);
        }
        addGroup("E");
        deleteGroup(1);
        Host.press(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A"), stored());
    }

    @Test
    public void deletingAGroupThatHoldsSongsCautionsFirst() {
        // Full is order 0 with 2 songs, and Empty is order 1 with 0 songs.
        Host.group(1, "Full", 0).updatePath("2");
        Host.group(2, "Empty", 1).updatePath("0");
        Host.start(true);
        launch();
        openDrawer();
        deleteGroup(0);
        assertEquals("Full", text(dialog(), R.id.tv_dialog_title));
        // The caution paragraph and count appear only for a group that still holds songs.
        assertEquals("Delete this favorite group?\n\nCaution\n2 songs are still in this group.",
                text(dialog(), R.id.tv_dialog_message));
        // The negative button keeps both groups.
        Host.press(BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Full", "Empty"), stored());
        deleteGroup(1);
        assertEquals("Delete this favorite group?", text(dialog(), R.id.tv_dialog_message));
        Host.press(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Full"), stored());
        assertEquals(Arrays.asList("Full | 2 songs"), groups());
        closeDrawer();
        // Once the drawer closes, the tabs no longer include the deleted group's page.
        assertEquals(Arrays.asList("Folders", "Full"), tabs());
    }

    @Test
    public void settingsShowsTheVersionAndItsRowsOpenTheStore() {
        Host.start(true);
        launch();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PPSettingsActivity.class.getName(), open.getComponent().getClassName());
        PPSettingsActivity about = Robolectric.buildActivity(PPSettingsActivity.class, open).setup().get();
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.tv_app_version));
        about.findViewById(R.id.ll_row_recommend).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galvedex.keepplayer",
                share.getStringExtra(Intent.EXTRA_TEXT));
        about.findViewById(R.id.ll_row_evaluate).performClick();
        // Each row starts a single intent, which is read in turn from the shadow's queue.
        assertEquals("market://details?id=com.galvedex.keepplayer", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.ll_row_more).performClick();
        assertEquals("market://search?q=pub:Galvedex", shadowOf(about).getNextStartedActivity().getDataString());
        Toolbar bar = about.findViewById(R.id.toolbar);
        // The toolbar's navigation control is its ImageButton child, and clicking it must finish
        // the activity.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksBeforeLeaving() {
        Host.start(true);
        launch();
        openDrawer();
        // The first back press only closes the drawer and shows no dialog.
        a.onBackPressed();
        frames();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The second back press asks before leaving, and the positive button finishes the
        // activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_message), text(dialog(), android.R.id.message));
        Host.press(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    private void launch() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        a = Robolectric.buildActivity(PPMainActivity.class, start).setup().get();
        Host.idle();
    }

    private static List<String> stored() {
        List<String> titles = new ArrayList<>();
        // Realm is sorted by orderNumber ascending, the order the drawer list must also show.
        for (CachedSong group : Realm.getDefaultInstance().where(CachedSong.class).findAllSorted("orderNumber", Sort.ASCENDING)) {
            titles.add(group.getTitle());
        }
        return titles;
    }

    // A second of frames; Robolectric does not draw, so the drawer's slide is settled here.
    private void frames() {
        // 60 frames of 16 ms, about 960 ms; computeScroll advances the drawer's slide on each
        // frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer().computeScroll();
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Object in, int id) {
        // in must be a View or an AlertDialog; anything else fails the cast.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((AlertDialog) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private TabPagerAdapter pages() {
        return (TabPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_pager)).getAdapter();
    }

    // The tab strip's texts, as shown.
    private List<String> tabs() {
        TabLayout strip = a.findViewById(R.id.tl_tabs);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getTabCount(); i++) {
            tabs.add(strip.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    private List<String> library() {
        // Reads rv_list from inside the list fragment that page 0 currently shows.
        return Host.rows(((MainFragment) pages().getItem(0)).getCurrentFragment().getView().findViewById(R.id.rv_list));
    }

    private DrawerLayout drawer() {
        return a.findViewById(R.id.drawer_layout);
    }

    private void openDrawer() {
        // false skips the animation, so the drawer is open at once.
        drawer().openDrawer(GravityCompat.START, false);
        Host.idle();
    }

    private void closeDrawer() {
        drawer().closeDrawer(GravityCompat.START, false);
        Host.idle();
    }

    private RecyclerView favorites() {
        return a.findViewById(R.id.rv_favorite);
    }

    private List<String> groups() {
        return Host.rows(favorites());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (String row : groups()) {
            // split takes a regex, so the bar is escaped; field 0 of each row is the group title.
            titles.add(row.split(" \\| ")[0]);
        }
        return titles;
    }

    private void addGroup(String name) {
        a.findViewById(R.id.tv_add_favorite).performClick();
        ((EditText) dialog().findViewById(R.id.et_favorite)).setText(name);
        Host.press(BUTTON_POSITIVE);
        frames(); // group ids are creation times
    }

    private View row(int position) {
        // Uses the adapter position, since after a drag a child's index need not match its row
        // position.
        return favorites().findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapGroup(int position) {
        row(position).findViewById(R.id.ll_row).performClick();
        frames();
    }

    private void deleteGroup(int position) {
        row(position).findViewById(R.id.btn_delete_favorite).performClick();
        Host.idle();
    }

    // One step of a drag, as ItemTouchHelper reports it while the row passes another.
    private void drag(int from, int to) {
        RecyclerView list = favorites();
        // Calls the callback's onMove directly with two neighbouring rows, as one step of a real
        // drag would.
        new ItemTouchHelperCallback((FavoriteListAdapter) list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        // Lets the move settle before the next step or check.
        frames();
    }

}
