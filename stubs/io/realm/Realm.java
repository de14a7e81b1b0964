// Stand-in for Realm's io.realm.Realm (Realm's native library cannot load on a JVM): an in-memory
// object store holding the members the app calls. Every init starts an empty store, since many app
// instances run one after another in the same JVM.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static List<RealmObject> store = new ArrayList<>();

    private final List<RealmObject> objects;

    private Realm(List<RealmObject> objects) {
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        store = new ArrayList<>();
    }

    /**
     * The in-memory store has no schema or file to configure.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static synchronized Realm getDefaultInstance() {
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(objects, clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Makes a stored object whose @PrimaryKey field holds primaryKey.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    field.set(object, primaryKey);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        object.realmStore = objects;
        synchronized (objects) {
            objects.add(object);
        }
        return object;
    }

    static void remove(List<RealmObject> objects, RealmObject object) {
        // The models keep Object's equals, so this removes that very object.
        synchronized (objects) {
            objects.remove(object);
        }
    }

    /**
     * Reads a stored field by the name the queries use.
     */
    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getName());
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
