/*
 * Needs no initialized FirebaseApp, unlike the real getInstance.
 */
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Storage service: uploaded files kept in memory by path for the whole
 * process.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    final Map<String, byte[]> files = new HashMap<>();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
