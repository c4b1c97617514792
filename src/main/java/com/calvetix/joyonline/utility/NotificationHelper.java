/*
 * Each call builds and shows one notification. First comes a PendingIntent that opens
 * MainActivity, then the channel on Android O and later, then the notification itself. Every call
 * uses the same notification id.
 */
package com.calvetix.joyonline.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.notificationService.MyFirebaseMessaging;
import com.calvetix.joyonline.view.activity.MainActivity;

/**
 * Posts the app's notification on its own channel; a tap opens MainActivity.
 */
public class NotificationHelper {

    private final Context mContext;

    public NotificationHelper(Context context) {
        mContext = context;
    }

    public void createNotification(String title, String message) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // With NEW_TASK, CLEAR_TOP brings an existing MainActivity forward and closes the
        // activities above it instead of stacking a new one. NEW_TASK also lets a non-activity
        // context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent for request code 0 and updates it,
        // while FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again on each call is allowed; the system keeps the existing
            // channel and may only update its name.
            manager.createNotificationChannel(new NotificationChannel(MyFirebaseMessaging.NOTIFICATION_CHANNEL_ID,
                    mContext.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, MyFirebaseMessaging.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Because the id is always the same, a newer message replaces the one still shown instead
        // of adding another.
        manager.notify(MyFirebaseMessaging.notificationId, builder.build());
    }
}
