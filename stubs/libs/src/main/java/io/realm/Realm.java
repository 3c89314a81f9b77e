// Stand-in for Realm Java's io.realm.Realm, whose native library cannot load on a desktop JVM: one in-memory
// object store per process, emptied by Realm.init. Rows are the model instances themselves, matched by reflection.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private static Map<Class<?>, List<RealmObject>> tables;
    private static RealmConfiguration defaultConfiguration;
    private static boolean inTransaction;
    /** Bumped on every commit; RealmResults run their query again when it has changed. */
    static long version;

    private boolean closed;

    private Realm() {
    }

    /**
     * Unlike Realm, whose data lives in a file and survives init, this throws away every stored
     * row and makes each live RealmResults run its query again.
     */
    public static void init(Context context) {
        tables = new HashMap<>();
        inTransaction = false;
        version++;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // The configuration is kept but never read: no file is opened, no schema version is
        // checked and no migration runs, unlike Realm.
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (tables == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call makes a new instance, and all of them on every thread share the store and the
        // transaction flag; Realm instead hands back a cached per-thread instance whose close only
        // lowers a count.
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Closes this instance; any later query or transaction on it throws, as Realm does. */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the write transaction; rows are the model objects themselves, so changes made in it are kept. */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        version++;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (primaryKey(clazz) != null) {
            throw new IllegalStateException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return add(newInstance(clazz));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException("'" + clazz.getSimpleName() + "' does not have a primary key defined.");
        }
        if (findByKey(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " in " + clazz.getSimpleName());
        }
        E object = newInstance(clazz);
        set(key, object, primaryKeyValue);
        return add(object);
    }

    /** Unmanaged objects are copied in, replacing the row with the same primary key; managed ones are left as they are. */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        if (!object.managed) {
            store(object);
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object.managed) {
            return object;
        }
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        remove(table(clazz));
    }

    public void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> table : tables.values()) {
            remove(table);
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void remove(Collection<? extends RealmObject> objects) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        for (RealmObject object : gone) {
            // Removed instances keep their values and stay readable, unlike Realm, where reading a
            // deleted object throws.
            object.managed = false;
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /** The model's persisted fields by name (static and transient ones excluded). */
    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !fields.containsKey(f.getName())) {
                        f.setAccessible(true);
                        fields.put(f.getName(), f);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static <E> E findByKey(Class<E> clazz, Field key, Object value) {
        for (RealmObject row : table(clazz)) {
            if (Objects.equals(get(key, row), value)) {
                return clazz.cast(row);
            }
        }
        return null;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    private static <E extends RealmObject> E add(E object) {
        object.managed = true;
        table(object.getClass()).add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E store(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        E row = key == null ? null : findByKey(clazz, key, get(key, object));
        if (row == null) {
            row = add(newInstance(clazz));
        }
        // Field values are copied as they are, so a linked RealmObject is shared rather than
        // copied into the store as Realm would do.
        for (Field f : fields(clazz).values()) {
            set(f, row, get(f, object));
        }
        return row;
    }
}
