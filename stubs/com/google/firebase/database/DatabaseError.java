package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database service: the error a cancelled read reports. The
 * in-memory tree never cancels a read.
 */
public class DatabaseError {
}
