/*
 * Stand-in for the Firebase Realtime Database, which can't be had here: the value of one node at
 * the time of an event.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    /** The last part of the path, null for the root. */
    public String getKey() {
        String[] keys = FirebaseDatabase.keys(path);
        return keys.length == 0 ? null : keys[keys.length - 1];
    }

    /** null when the node doesn't exist; a String, Long, Double, Boolean or Map of children. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts; Firebase converts, so getValue(Integer.class) works there but throws
        // ClassCastException here.
        return valueType.cast(value);
    }
}
