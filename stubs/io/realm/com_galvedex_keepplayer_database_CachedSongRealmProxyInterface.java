// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.galvedex.keepplayer.database.CachedSong (Realm's native library cannot load on a JVM).
package io.realm;

public interface com_galvedex_keepplayer_database_CachedSongRealmProxyInterface {
    void realmSet$orderNumber(int value);

    void realmSet$path(String value);

    void realmSet$title(String value);

    long realmGet$groupId();

    String realmGet$path();

    String realmGet$title();
}
