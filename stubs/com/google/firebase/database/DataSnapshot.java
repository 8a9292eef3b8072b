/*
 * Small working replacement for the Firebase Realtime Database's snapshot (a server, not to be
 * had here): one read of a node.
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }
}
