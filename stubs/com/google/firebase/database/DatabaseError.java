/*
 * Small working replacement for the Firebase Realtime Database's error (a server, not to be had
 * here). The in-memory tree never fails a read or a write, so none is made here.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
