/*
 * Stand-in for the Firebase Realtime Database, which can't be had here (no Firebase project or
 * server). One in-memory tree shared by the process: a node is null, a leaf value, or a
 * LinkedHashMap of children. A change never edits a map in place but copies the maps along its
 * path, so a snapshot handed out keeps the value it had. Listeners get the current data when added
 * and every later change until they are removed, on the main thread; whole numbers are stored and
 * come back as Long.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static final Object NOTHING = new Object();
    private Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {path, listener}

    /**
     * No FirebaseApp is needed here, unlike Firebase, whose getInstance throws
     * IllegalStateException when the default app is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void set(String path, Object value) {
        Object before = root;
        root = put(root, keys(path), 0, whole(value));
        for (Object[] l : listeners) {
            fire((String) l[0], l[1], at(before, (String) l[0]), at(root, (String) l[0]));
        }
    }

    synchronized void listen(String path, Object listener) {
        listeners.add(new Object[]{path, listener});
        fire(path, listener, NOTHING, at(root, path));
    }

    synchronized void unlisten(String path, Object listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    private static void fire(String path, Object listener, Object before, Object after) {
        if (listener instanceof ValueEventListener) {
            if (before == null ? after != null : !before.equals(after)) {
                DataSnapshot s = new DataSnapshot(path, after);
                post(() -> ((ValueEventListener) listener).onDataChange(s));
            }
            return;
        }
        ChildEventListener l = (ChildEventListener) listener;
        Map<String, Object> old = children(before), now = children(after);
        String previous = null;
        // Children are walked in insertion order, so previousChildName names the sibling added
        // before; Firebase orders children by key by default, so there it can name a different
        // sibling.
        for (Map.Entry<String, Object> e : now.entrySet()) {
            DataSnapshot s = new DataSnapshot(path + "/" + e.getKey(), e.getValue());
            String p = previous;
            if (!old.containsKey(e.getKey())) {
                post(() -> l.onChildAdded(s, p));
            } else if (!old.get(e.getKey()).equals(e.getValue())) {
                post(() -> l.onChildChanged(s, p));
            }
            previous = e.getKey();
        }
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(path + "/" + e.getKey(), e.getValue());
                post(() -> l.onChildRemoved(s));
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    static String[] keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys.toArray(new String[0]);
    }

    private static Object at(Object node, String path) {
        for (String key : keys(path)) node = children(node).get(key);
        return node;
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> copy = new LinkedHashMap<>(children(node));
        Object child = put(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) copy.remove(keys[i]);
        else copy.put(keys[i], child);
        return copy.isEmpty() ? null : copy;
    }

    private static Object whole(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) ((Number) value).longValue() : (Object) d;
        }
        return value;
    }
}
