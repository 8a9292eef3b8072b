/*
 * Small working replacement for the Firebase Realtime Database's listener (a server, not to be
 * had here).
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
