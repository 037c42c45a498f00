// Stand-in for Firebase Cloud Messaging's topic API: records each subscription in the log.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        boolean valid = topic != null && topic.matches("[a-zA-Z0-9-_.~%]{1,900}");
        if (valid) {
            Log.i("FirebaseMessaging", "subscribed to topic " + topic);
        }
        return new Task<>(valid);
    }
}
