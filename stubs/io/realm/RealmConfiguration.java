// Stand-in for Realm's io.realm.RealmConfiguration (Realm's native library cannot load on a JVM).
// The in-memory store keeps nothing between runs, so there is no schema to version or migrate.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
