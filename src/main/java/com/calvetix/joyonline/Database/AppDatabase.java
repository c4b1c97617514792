/*
 * Holds one Room database, stored in a file named bookmark_database, whose only entity is the
 * bookmark table, and exposes its DAO.
 */
package com.calvetix.joyonline.Database;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.calvetix.joyonline.model.BookmarkResponse;

@Database(entities = {BookmarkResponse.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public abstract DBQuery userDao();

    public static AppDatabase getDatabse(Application application) {
        // Double-checked locking: the volatile field together with the second null check inside
        // the lock keeps racing threads from each building a database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(application, AppDatabase.class, "bookmark_database").build();
                }
            }
        }
        return instance;
    }
}
