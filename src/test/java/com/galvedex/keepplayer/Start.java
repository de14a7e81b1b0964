/*
 * Fills the emulated storage with music, either copied from the music.dir folder or as two tagged
 * MP3s under Music/Rock and Music/Jazz. It then starts the host, builds the launcher activity and
 * prints what the main screen lists. Library rows come from each shown RecyclerView with some area
 * on screen. Group rows come from the RecyclerViews inside the drawer once it is open. Only the
 * generated case asserts a row count.
 */
package com.galvedex.keepplayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.keepplayer.activity.PPMainActivity;
import com.galvedex.keepplayer.host.Host;
import com.galvedex.keepplayer.host.Hosted;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -B test -Dtest=Start -Dmusic.dir=DIR` copies DIR's audio files onto the
 * emulated storage, launches the app's launcher activity and prints the main screen: the rows of
 * the chosen library list and the drawer's favorite groups. Without music.dir it makes two
 * tagged MP3 files in two folders.
 */
public class Start extends Hosted {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("music.dir");
        // An empty property counts as unset, the same as a missing one.
        if (dir != null && !dir.isEmpty()) {
            Host.copyMusic(new File(dir));
        } else {
            Host.mp3("Music/Rock/one.mp3", "One", "First Artist", "First Album", "Rock", "la la");
            Host.mp3("Music/Jazz/two.mp3", "Two", "Second Artist", "Second Album", "Jazz", null);
        }
        Host.start(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(PPMainActivity.class, launch).setup().get();
        Host.idle();

        List<String> rows = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        for (RecyclerView list : find(root, RecyclerView.class)) {
            // A list counts only when it is shown and part of it lies on screen.
            if (list.isShown() && list.getGlobalVisibleRect(new Rect())) {
                rows.addAll(Host.rows(list));
            }
        }
        // The drawer shows its groups' current song counts once opened.
        find(root, DrawerLayout.class).get(0).openDrawer(GravityCompat.START, false);
        Host.idle();
        List<String> groups = new ArrayList<>();
        for (RecyclerView list : find(root, RecyclerView.class)) {
            if (inDrawer(list)) {
                groups.addAll(Host.rows(list));
            }
        }
        System.out.println("Main screen, library list (" + rows.size() + " rows):");
        rows.forEach(row -> System.out.println("  " + row));
        System.out.println("Drawer, favorite groups (" + groups.size() + "):");
        groups.forEach(group -> System.out.println("  " + group));
        if (dir == null || dir.isEmpty()) {
            // With copied music the row count depends on the folder, so only the two generated
            // files are checked.
            assertEquals(2, rows.size());
        }
    }

    /**
     * Walks up from view and returns true once an ancestor is a direct child of a DrawerLayout
     * with a non-zero gravity. DrawerLayout gives that gravity to its drawer panes, while the
     * content child keeps 0.
     */
    private static boolean inDrawer(View view) {
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof DrawerLayout
                    && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth-first in child order and does not descend into a match, so a RecyclerView
     * nested inside another found one is not listed.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
