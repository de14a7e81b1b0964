package com.galvedex.keepplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.galvedex.keepplayer.database.CachedSong;
import com.galvedex.keepplayer.service.PlayerService;

import io.realm.Realm;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The host's part, what the Android system gives the app: the media store, the permissions,
 * MediaPlayer's knowledge of the files, the running PlayerService, and test music on the emulated
 * external storage. Tests extend {@link Hosted} and call {@link #start} first.
 */
public final class Host {
    // Held so jaudiotagger stays quiet while the helpers write tags.
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(Level.OFF);
    }

    /** The media-store stand-in for content://media, set by start. */
    public static MediaProvider media;
    /** The running player service: bindService hands out its binder, startService reaches it. */
    public static PlayerService service;

    private Host() {
    }

    /**
     * Registers the media store (scanning the external storage), grants the permissions the
     * manifest asks for when grant is set, lets MediaPlayer play each file for its real length,
     * and creates PlayerService.
     */
    public static void start(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            try {
                shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        service = Robolectric.buildService(PlayerService.class).create().get();
        Intent bind = new Intent(app, PlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        // As on a device, unbinding does not call the connection's onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    // A file MediaPlayer can open plays for its length; other sources are refused, as on a device.
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        File file = new File((String) ReflectionHelpers.getField(source, "dataSource"));
        try {
            double seconds = AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength();
            return new ShadowMediaPlayer.MediaInfo((int) Math.round(seconds * 1000), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs what is due on the main looper: delivered service starts, scanner callbacks, posts. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The emulated external storage (what Environment.getExternalStorageDirectory gives). */
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Writes a three-second silent MP3 at path (relative to the external storage, e.g.
     * "Music/Rock/a.mp3") tagged as given (null leaves a field out), and lists it in the media
     * store when that is running.
     */
    public static File mp3(String path, String title, String artist, String album, String genre, String lyrics) {
        File file = new File(storage(), path);
        // MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames of 1152 samples; zero
        // side information and data decode as silence.
        byte[] frame = new byte[104];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC4;
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = Files.newOutputStream(file.toPath())) {
                for (int i = 0; i < 115; i++) {
                    out.write(frame);
                }
            }
            MP3File audio = (MP3File) AudioFileIO.read(file);
            ID3v24Tag tag = new ID3v24Tag();
            FieldKey[] keys = {FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE, FieldKey.LYRICS};
            String[] values = {title, artist, album, genre, lyrics};
            for (int i = 0; i < keys.length; i++) {
                if (values[i] != null) {
                    tag.setField(keys[i], values[i]);
                }
            }
            audio.setTag(tag);
            AudioFileIO.write(audio);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        rescan(file);
        return file;
    }

    /** Copies the audio files under dir onto the external storage, keeping their subfolders. */
    public static void copyMusic(File dir) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            files = walk.filter(p -> Files.isRegularFile(p) && MediaProvider.isAudio(p.getFileName().toString()))
                    .collect(Collectors.toList());
        }
        for (Path source : files) {
            File target = new File(storage(), dir.toPath().relativize(source).toString());
            target.getParentFile().mkdirs();
            Files.copy(source, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            rescan(target);
        }
    }

    private static void rescan(File file) {
        if (media != null) {
            media.scan(file.getPath());
        }
    }

    /** Stores a favorite group as PPMainActivity.addFavorite makes one. */
    public static CachedSong group(long id, String title, int order) {
        CachedSong group = Realm.getDefaultInstance().createObject(CachedSong.class, id);
        group.updateTitle(title);
        group.updatePosition(order);
        return group;
    }

    /** Each laid-out row of list, in order: its shown, non-empty texts joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Presses a button of the latest alert dialog and runs what it posts. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** A finger's tap on view: down, then up 10 ms later. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t);
        touch(view, MotionEvent.ACTION_UP, t + 10);
    }

    /** Two taps 100 ms apart, then what they set off. */
    public static void doubleTap(View view) {
        tap(view);
        long t = SystemClock.uptimeMillis() + 100;
        touch(view, MotionEvent.ACTION_DOWN, t);
        touch(view, MotionEvent.ACTION_UP, t + 10);
        idle();
    }

    private static void touch(View view, int action, long t) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }
}
