// Stand-in for Firebase Cloud Messaging's topic API: records the topics this install subscribed
// to and logs each subscription.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        boolean valid = topic != null && topic.matches("[a-zA-Z0-9-_.~%]{1,900}");
        if (valid) {
            topics.add(topic);
            Log.i("FirebaseMessaging", "subscribed to topic " + topic);
        }
        return new Task<>(valid);
    }
}
