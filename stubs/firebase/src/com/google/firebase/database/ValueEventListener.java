// Stand-in for the Firebase Realtime Database: told of a path's value and of a failed listen.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
