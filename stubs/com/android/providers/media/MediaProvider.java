// Stand-in for the Android system's media store (the MediaProvider behind content://media),
// which a JVM host does not run. The start and the tests register it for the authority "media"
// (not the app's manifest). It keeps the audio files found on the emulated external storage in an
// SQLite database, their title, artist, album, genre and length read with jaudiotagger, and
// answers the app's queries with the SQL as the app writes it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaProvider extends ContentProvider {

    // Held here so the quiet level is not lost when the logger is collected.
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    // Per matched uri: the table or view, and the default order (MediaStore sorts by name).
    private static final String[] TABLES = {"audio", "albums", "artists", "genres", "audio"};
    private static final String[] ORDERS = {"title", "album", "artist", "name", "title"};
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        TAGGER_LOG.setLevel(Level.OFF);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/media", 0);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/albums", 1);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/artists", 2);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/genres", 3);
        URIS.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", 4);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT,"
                + " _size INTEGER, title TEXT COLLATE NOCASE, album TEXT COLLATE NOCASE, album_id INTEGER,"
                + " artist TEXT COLLATE NOCASE, artist_id INTEGER, genre TEXT COLLATE NOCASE, genre_id INTEGER,"
                + " duration INTEGER, is_music INTEGER)");
        // One id per album, artist or genre name, kept across rescans.
        db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY, kind TEXT, name TEXT, UNIQUE (kind, name))");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, '' AS album_art, MIN(artist) AS artist,"
                + " COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id)"
                + " AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT DISTINCT genre_id AS _id, genre AS name FROM audio"
                + " WHERE genre_id IS NOT NULL");
        scan(Environment.getExternalStorageDirectory().getPath());
        return true;
    }

    /**
     * Brings the rows for the given files (or every audio file under the given folders) in line
     * with the disk: new and changed files are read again, missing ones are dropped.
     */
    public void scan(String... paths) {
        for (String path : paths) {
            File file = new File(path);
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    scan(child.getPath());
                }
            } else if (file.isFile() && isAudio(file.getName())) {
                put(file);
            } else {
                db.delete("audio", "_data = ?", new String[]{file.getPath()});
            }
        }
        getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /** The endings the app's AudioFileFilter accepts. */
    public static boolean isAudio(String name) {
        String lname = name.toLowerCase(Locale.ROOT);
        return lname.endsWith(".mp3") || lname.endsWith(".wma") || lname.endsWith(".wav")
                || lname.endsWith(".ogg") || lname.endsWith(".flac");
    }

    private void put(File file) {
        String name = file.getName();
        // Without tags a file is listed under its own name, as the system's scanner does.
        String title = name.substring(0, name.lastIndexOf('.'));
        String artist = MediaStore.UNKNOWN_STRING;
        String album = file.getParentFile().getName();
        String genre = "";
        long duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orElse(tag.getFirst(FieldKey.TITLE), title);
                artist = orElse(tag.getFirst(FieldKey.ARTIST), artist);
                album = orElse(tag.getFirst(FieldKey.ALBUM), album);
                genre = orElse(tag.getFirst(FieldKey.GENRE), genre);
            }
        } catch (Exception e) {
            // Unreadable audio keeps the file-name row, with no length.
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("title", title);
        values.put("album", album);
        values.put("album_id", nameId("album", album));
        values.put("artist", artist);
        values.put("artist_id", nameId("artist", artist));
        values.put("genre", genre);
        values.put("genre_id", genre.isEmpty() ? null : nameId("genre", genre));
        values.put("duration", duration);
        values.put("is_music", 1);
        if (db.update("audio", values, "_data = ?", new String[]{file.getPath()}) == 0) {
            db.insert("audio", null, values);
        }
    }

    private static String orElse(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private long nameId(String kind, String name) {
        String[] args = {kind, name};
        db.execSQL("INSERT OR IGNORE INTO names (kind, name) VALUES (?, ?)", args);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM names WHERE kind = ? AND name = ?", args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = URIS.match(uri);
        if (match < 0) {
            return null;
        }
        if (match == 4) {
            selection = DatabaseUtils.concatenateWhere(selection, "genre_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(3)});
        }
        Cursor cursor = db.query(TABLES[match], projection, selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : ORDERS[match]);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (URIS.match(uri) != 0) {
            return 0;
        }
        int count = db.delete("audio", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
