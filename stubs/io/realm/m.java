// Stand-in for io.realm.m, the accessor interface that Realm's annotation processor generates for
// com.galvedex.keepplayer.database.CachedTrack (Realm's native library cannot load on a JVM).
package io.realm;

public interface m {
    void a(int orderNumber);

    void a(long addedTime);

    void a(String artist);

    void b(long groupId);

    void b(String album);

    void c(String lyrics);

    void d(String title);

    void e(String genre);

    void f(String path);

    String n();

    long o();

    String p();

    String q();

    String r();

    long s();

    int t();

    String u();

    String v();
}
