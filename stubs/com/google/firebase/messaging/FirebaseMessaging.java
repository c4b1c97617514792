// Stand-in for Firebase Cloud Messaging's topic API (no push server here). It keeps the set of
// topics the app is subscribed to, which is the work the app relies on.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /** The topics subscribed to now. */
    public Set<String> getSubscribedTopics() {
        return new TreeSet<>(topics);
    }
}
