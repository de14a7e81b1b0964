package com.galvedex.keepplayer.util;

import android.content.Context;
import android.os.Build;

public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // -1 means denied; below API 23 this always returns true.
            if (context.checkSelfPermission(permission) == -1) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
}
