/*
 * Application subclass that sets up the default Realm database at startup and holds state shared
 * by activities and adapters: the favorite tabs loaded from CachedSong records and a reference to
 * the PlayerService. loadFavoriteTabs must run before getTabId or createFavoriteMenu, because both
 * read favoriteTabs, which stays null until then. The other methods are stateless helpers for time
 * formatting, showing the soft keyboard, album art lookup through MediaStore, and starting
 * PlayerService with a playlist intent.
 */
package com.galvedex.keepplayer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.PopupMenu;
import androidx.multidex.MultiDex;

import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.model.TagData;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerService;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CommonAppMgr extends Application {

    /**
     * Tabs are in ascending orderNumber, and a tab's list index is both its popup menu order and
     * the argument that getTabId expects.
     */
    private ArrayList<CachedSong> favoriteTabs;
    /**
     * Stays null until setPlayerService is called.
     */
    private PlayerService playerService;
    private Realm realm;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files load before onCreate or any
        // other app code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // On a schema mismatch the stored database is deleted instead of migrated, so cached
        // favorite tabs are lost after a schema change.
        builder.schemaVersion(1L);
        builder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(builder.build());

        // One Realm instance is opened on the thread that runs onCreate and kept for the app's
        // lifetime, so queries through it must run on that same thread.
        realm = Realm.getDefaultInstance();
    }

    public void loadFavoriteTabs() {
        // The list is rebuilt on each call, so calling this again does not duplicate entries.
        favoriteTabs = new ArrayList<>();

        RealmResults<CachedSong> result = realm.where(CachedSong.class).findAllSorted("orderNumber", Sort.ASCENDING);
        for (int i = 0; i < result.size(); i++) {
            CachedSong tab = result.get(i);
            favoriteTabs.add(tab);
        }
    }

    /**
     * The index comes from a favorite menu item's order, and an index outside the loaded list
     * throws.
     */
    public long getTabId(int index) {
        return favoriteTabs.get(index).getId();
    }

    public void showSoftKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Parses a millisecond count into "mm:ss": "125000" gives 2 minutes and 125 − 120 = 5 seconds,
     * so "02:05". Minutes are not capped, so "3700000" gives "61:40". A string that does not parse
     * returns "".
     */
    public String formatMillisString(String milliSeconds) {
        String ms = "";

        try {
            ms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(milliSeconds)),
                    TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(milliSeconds)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(milliSeconds))));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return ms ;
    }

    /**
     * Each field wraps: 3,725,000 ms gives 1 h, 2 min, 5 s, so "01:02:05". Hours wrap at 24, so 25
     * hours prints as "01:00:00".
     */
    public String formatMillis(int millis) {
        int seconds = millis / 1000 % 60;
        int minutes = millis / (60 * 1000) % 60;
        int hours = millis / (60 * 60 * 1000) % 24;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Hours do not wrap: 3725 gives "01:02:05", and 90000 gives "25:00:00".
     */
    public String formatSeconds(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    // Menu item order is the index into favoriteTabs
    public PopupMenu createFavoriteMenu(ImageButton anchor) {
        Context themedContext = new ContextThemeWrapper(this, R.style.FavoritePopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, anchor);
        for(int i =0; i < favoriteTabs.size(); i++) {
            CachedSong tab = favoriteTabs.get(i);
            // Every item gets id 0, so the order value i is the only way a click handler can tell
            // the tabs apart.
            popupMenu.getMenu().add(Menu.NONE, 0, i, tab.getTitle());
        }

        return popupMenu;
    }

    /**
     * Returns "" when the query yields no cursor, null when no album row has this id, and
     * otherwise the ALBUM_ART column value.
     */
    public static String getAlbumArtPath(long albumId, Context context){
        String albumArt = null;
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Audio.Albums.ALBUM_ART	};

        String selection = MediaStore.Audio.Albums._ID + " = ?";
        String[] selectionArgs = new String[] { Long.toString(albumId) };
        Cursor cur = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if(cur == null) {
            return "";
        }
        if(cur.moveToFirst()) {
            albumArt = cur.getString(0);
        }
        cur.close();
        return albumArt;
    }

    public void setPlayerService(PlayerService playerService) {
        this.playerService = playerService;
    }

    public PlayerService getPlayerService() {
        return playerService;
    }

    public void startPlayerService(Context context, int selectionCommand, ArrayList<Track> musicData, int position, TagData tagData) {
        Intent intent = new Intent();
        // The extras are keyed "CMD", "music_items", "playing_position" and "playing_type_info",
        // and the service side must read the same keys.
        intent.putExtra("CMD", selectionCommand);
        intent.putExtra("music_items", musicData);
        intent.putExtra("playing_position", position);
        intent.putExtra("playing_type_info", tagData);

        intent.setClass(context, PlayerService.class);
        // The service is started from this Application. The passed context only names the package
        // for the component.
        startService(intent);
    }
}
