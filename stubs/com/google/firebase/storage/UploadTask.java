/*
 * Wraps a Task instead of being one like the real UploadTask, and its download Uri is path-based
 * rather than the real https address.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Firebase Storage service: a finished upload. Its listeners run on the main
 * thread through the play-services Task it wraps.
 */
public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    /** The uploaded file. */
    public static class TaskSnapshot {
        private final StorageReference reference;

        TaskSnapshot(StorageReference reference) {
            this.reference = reference;
        }

        /** A storage: Uri that names the stored object by its path. */
        public Uri getDownloadUrl() {
            return new Uri.Builder().scheme("storage").path(reference.path).build();
        }
    }
}
