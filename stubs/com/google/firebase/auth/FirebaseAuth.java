/*
 * Every call answers with an already completed Task, where the real service completes later after
 * a server reply, and failures are plain Exceptions instead of the real FirebaseAuthException
 * subclasses.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Firebase Authentication service: email and password accounts kept in memory
 * for the whole process. Its calls answer with completed play-services Tasks.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    /** Declared by the app; nothing here calls it. */
    public interface AuthStateListener {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (password.length() < 6) {
            return Tasks.forException(new Exception("The password must be 6 characters long or more."));
        }
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email);
        passwords.put(email, password);
        users.put(email, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
