/*
 * Handles Firebase Cloud Messaging callbacks. When a new registration token arrives, it is saved
 * in the app's shared preferences, and the device subscribes to each of six topics whose
 * preference flag is true or missing. Incoming messages go straight to the superclass with no
 * handling of their own.
 */
package com.calvetix.joyonline.notificationService;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.NotificationHelper;

import org.json.JSONObject;

public class MyFirebaseMessaging extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    private JSONObject jsonObject;
    private SharedPreferences.Editor session;
    private NotificationHelper mNotificationUtils;
    public static final Integer notificationId = 1002;
    public static final String NOTIFICATION_CHANNEL_ID = "10005";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored before any topic subscription, under the key firebase_token,
        // replacing any earlier value.
        saveTokenInSession(token);
        // A topic flag that is missing from preferences counts as true, so a fresh install
        // subscribes to all six topics. A false flag only skips subscribing here; nothing in this
        // method unsubscribes.
        if (Application.shardPref.getBoolean("News", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("News");
        }
        if (Application.shardPref.getBoolean("Sports", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("Sports");
        }
        if (Application.shardPref.getBoolean("Entertainment", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("Entertainment");
        }
        if (Application.shardPref.getBoolean("Business", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("Business");
        }
        if (Application.shardPref.getBoolean("Lifestyle", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("Lifestyle");
        }
        if (Application.shardPref.getBoolean("Politics", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("Politics");
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    private void saveTokenInSession(String token) {
        session = Application.shardPref.edit();
        session.putString("firebase_token", token);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting success or failure.
        session.apply();
    }

}
