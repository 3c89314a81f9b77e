// Stand-in for Realm Java's RealmMigration. The in-memory store starts empty, so it never runs one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
