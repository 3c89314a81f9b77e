// Stand-in for Realm Java's RealmResults: a read-only List of the rows a query matched. Like Realm's, it is
// live: after each commit it runs its query again. Iterators walk a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
        rows = query.get();
        version = Realm.version;
    }

    private List<E> rows() {
        if (version != Realm.version) {
            rows = query.get();
            version = Realm.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = !rows().isEmpty();
        realm.remove(rows);
        rows = new ArrayList<>();
        return deleted;
    }
}
