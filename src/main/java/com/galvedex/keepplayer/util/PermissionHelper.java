/*
 * Reports whether the app holds a permission by asking the context at runtime; only
 * PERMISSION_DENIED counts as missing.
 */
package com.galvedex.keepplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this always returns true.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            } else {
                return true;
            }
        }
        // Older platforms grant manifest permissions at install time.
        return true;
    }
}
