package com.galvedex.keepplayer.host;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Media-scanner stand-in: scanFile rescans the files into the media-store stand-in and then hands
 * each path and its content uri (null when not audio) to the listener. As on a device this
 * happens after scanFile returns: on the main looper (run it with {@link Host#idle}).
 */
@Implements(MediaScannerConnection.class)
public class ScannerShadow extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            Host.media.scan(paths);
            for (String path : paths) {
                Uri uri = null;
                try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
                    if (c.moveToFirst()) {
                        uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                    }
                }
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        });
    }
}
