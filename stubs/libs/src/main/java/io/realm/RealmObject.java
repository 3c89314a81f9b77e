// Stand-in for Realm Java's RealmObject: base of the models; "managed" while the in-memory store holds the instance.
package io.realm;

public abstract class RealmObject {
    transient boolean managed;
}
