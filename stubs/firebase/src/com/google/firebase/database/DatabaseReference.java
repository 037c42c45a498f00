// Stand-in for the Firebase Realtime Database: one path. Listeners get the current value (null
// when unset) and every later change, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenersOf(path).add(listener);
            deliver(listener, database.values.get(path));
        }
        return listener;
    }

    public void setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
            for (ValueEventListener listener : new ArrayList<>(database.listenersOf(path))) {
                deliver(listener, value);
            }
        }
    }

    private static void deliver(final ValueEventListener listener, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
