/*
 * Array-keyed nodes read back as a Map here, where the real getValue gives a List.
 */
package com.google.firebase.database;

import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database service: a copy of one node's value at the time it
 * was read.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return new DataSnapshot(node);
    }

    /** Null where nothing is stored, a Map for a node with children, else the leaf's value. */
    public Object getValue() {
        return value;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
