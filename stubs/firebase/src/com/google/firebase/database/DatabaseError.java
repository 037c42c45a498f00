// Stand-in for the Firebase Realtime Database: a failed listen. The in-memory database never fails.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
