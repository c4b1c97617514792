package com.calvetix.joyonline.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's Application: holds the default SharedPreferences and the application context for
 * code that has no Context of its own.
 */
public class Application extends android.app.Application {

    public static SharedPreferences shardPref;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        shardPref = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public static Context getContext() {
        return context;
    }
}
