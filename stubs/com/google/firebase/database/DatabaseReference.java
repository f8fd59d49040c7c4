/*
 * setValue returns void here instead of the real Task<Void>; a single-value read copies the tree
 * at call time and delivers that copy on a later main-loop turn.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database service: a path into FirebaseDatabase's in-memory
 * tree. Writes apply at once; single-value listeners are called on the main thread.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Replaces this node with value; null or an empty value removes it. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Object copied = FirebaseDatabase.copy(value);
        if (path.isEmpty()) {
            database.root.clear();
            if (copied != null) {
                database.root.putAll((Map<String, Object>) copied);
            }
            return;
        }
        String[] keys = path.split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (copied == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], copied);
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(FirebaseDatabase.copy(database.root)).child(path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
