/*
 * Posts a fixed notification through NotificationHelper whenever a broadcast arrives, using two
 * string resources for its text. The intent is never read, so every delivered alarm produces the
 * same notification.
 */
package com.calvetix.joyonline.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.utility.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The system needs a public no-argument constructor to create the receiver.
     */
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.createNotification(context.getString(R.string.timedNotification),context.getString(R.string.notopenapp));
    }
}
