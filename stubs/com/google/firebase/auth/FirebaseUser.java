/*
 * A concrete class holding only uid and email; the real FirebaseUser is abstract.
 */
package com.google.firebase.auth;

/**
 * Stand-in for the Firebase Authentication service: a signed-up account.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
