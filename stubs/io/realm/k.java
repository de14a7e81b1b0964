// Stand-in for io.realm.k, the accessor interface that Realm's annotation processor generates for
// com.galvedex.keepplayer.database.CachedSong (Realm's native library cannot load on a JVM).
package io.realm;

public interface k {
    void a(int orderNumber);

    void a(String path);

    void b(String title);

    long h();

    String i();

    String j();
}
