package com.google.firebase.auth;

/**
 * Stand-in for the Firebase Authentication service: the result of a successful sign-up or sign-in.
 */
public class AuthResult {
}
