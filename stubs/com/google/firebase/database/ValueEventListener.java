// Stand-in for Firebase Realtime Database's ValueEventListener: told of a node's value, or why it
// can't be read (see DatabaseReference).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
