// Stand-in for Realm Java's RealmQuery: filters the in-memory store's rows on field values read by reflection.
// Conditions are ANDed; or() starts an alternative inside the current group (AND binds tighter than OR).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first; each is an OR of AND-lists. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    /**
     * Any RealmObject subclass is accepted, and one never stored just has no rows, unlike Realm,
     * which rejects a class outside its schema.
     */
    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, String.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, Boolean.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return add(fieldName, String.class, list::contains);
    }

    /** '*' matches any run of characters, '?' any one character. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(fieldName, String.class, v -> v != null && pattern.matcher((String) v).matches());
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return add(fieldName, Double.class, v -> v != null && (Double) v >= value);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return add(fieldName, Double.class, v -> v != null && (Double) v <= value);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(o -> matches(group, o));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    /**
     * Unlike Realm, running a query never checks whether its Realm was closed.
     */
    public RealmResults<E> findAll() {
        List<List<Predicate<Object>>> root = root().stream().map(ArrayList::new).collect(Collectors.toList());
        return new RealmResults<>(realm, () -> evaluate(root));
    }

    public E findFirst() {
        List<E> rows = evaluate(root());
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate(root()).size();
    }

    private List<List<Predicate<Object>>> root() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        return groups.peek();
    }

    private List<E> evaluate(List<List<Predicate<Object>>> root) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : Realm.table(clazz)) {
            if (matches(root, row)) {
                rows.add(clazz.cast(row));
            }
        }
        return rows;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        return group.stream().anyMatch(all -> all.stream().allMatch(c -> c.test(row)));
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    /** Like Realm, an unknown field or one of another type is rejected when the condition is added. */
    private RealmQuery<E> add(String fieldName, Class<?> type, Predicate<Object> test) {
        Field field = Realm.fields(clazz).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        if (boxed(field.getType()) != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + field.getType().getSimpleName() + ", expected " + type.getSimpleName() + ".");
        }
        return add(row -> test.test(Realm.get(field, row)));
    }

    private static Class<?> boxed(Class<?> type) {
        return type == boolean.class ? Boolean.class : type == double.class ? Double.class : type;
    }
}
