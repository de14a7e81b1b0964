// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.galvedex.keepplayer.database.CachedTrack (Realm's native library cannot load on a JVM).
package io.realm;

public interface com_galvedex_keepplayer_database_CachedTrackRealmProxyInterface {
    void realmSet$orderNumber(int value);

    void realmSet$addedTime(long value);

    void realmSet$artist(String value);

    void realmSet$groupId(long value);

    void realmSet$album(String value);

    void realmSet$lyrics(String value);

    void realmSet$title(String value);

    void realmSet$genre(String value);

    void realmSet$path(String value);

    String realmGet$artist();

    long realmGet$addedTime();

    String realmGet$album();

    String realmGet$lyrics();

    String realmGet$title();

    long realmGet$musicId();

    int realmGet$orderNumber();

    String realmGet$genre();

    String realmGet$path();
}
