/*
 * Static logging entry points that take a tag and a message.
 */
package com.galvedex.keepplayer.util;

public class LogHelper {

    public static void log(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
