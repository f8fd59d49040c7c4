package com.google.firebase.storage;

import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Firebase Storage service: a path in FirebaseStorage's in-memory files.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Keeps a copy of bytes under this path. */
    public UploadTask putBytes(byte[] bytes) {
        // Stored at once, whereas the real upload runs in the background.
        storage.files.put(path, bytes.clone());
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
    }
}
