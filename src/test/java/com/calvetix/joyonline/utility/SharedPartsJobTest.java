/*
 * Runs two background entry points directly and checks their effects: the alarm receiver's
 * reminder notification, and how the messaging service stores a new token and picks its topic
 * subscriptions.
 */
package com.calvetix.joyonline.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.alarms.AlarmReceiver;
import com.calvetix.joyonline.notificationService.MyFirebaseMessaging;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsJobTest {

    @Test
    public void alarmPostsReminderThatOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // onReceive is called by hand with an explicit intent; exactly one notification must
        // result, with title and text from string resources and a content intent aimed at
        // MainActivity.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getString(R.string.timedNotification), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notopenapp), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredAndEnabledTopicsSubscribed() {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // Earlier subscriptions are dropped first, so the set checked below holds only what
        // onNewToken subscribed.
        messaging.getSubscribedTopics().forEach(messaging::unsubscribeFromTopic);
        // Sports is stored as off and News as on; the other topics have no stored flag here and
        // are still expected to be subscribed, so only Sports is left out.
        Application.shardPref.edit().putBoolean("Sports", false).putBoolean("News", true).commit();

        // The service is created as the system would create it and handed the new token, which
        // must end up stored under firebase_token.
        Robolectric.buildService(MyFirebaseMessaging.class).create().get().onNewToken("token-42");

        assertEquals("token-42", Application.shardPref.getString("firebase_token", ""));
        assertEquals(Set.of("News", "Entertainment", "Business", "Lifestyle", "Politics"),
                messaging.getSubscribedTopics());
    }
}
