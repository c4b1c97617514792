/*
 * Gives Room the concrete database behind AppDatabase. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops and validates the single BookmarkResponse table and forwards
 * lifecycle events to any registered callbacks. Room checks the stored identity hash against the
 * one passed there each time the file opens. The invalidation tracker watches the same table so
 * observed queries rerun after writes. userDao lazily builds one DBQuery_Impl that all callers
 * share.
 */
package com.calvetix.joyonline.Database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    private volatile DBQuery _dBQuery;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 1 here must agree with the version in AppDatabase's @Database annotation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // autoVal is the autoincrement primary key; id, the post's own id, is a plain
                // nullable column with no unique constraint, so the same post can occupy several
                // rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkResponse` (`autoVal` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `title` TEXT, `permalink` TEXT, `image` TEXT, `content` TEXT, `excerpt` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 records the identity hash, the same string as the first hash passed to
                // RoomOpenHelper below; on open, a different stored value makes Room reject the
                // file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2b1d0e5a4f3c8b9d6e1f2a3b4c5d6e')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `BookmarkResponse`");
                // Callbacks run after the drop, so they see the emptied database.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is assigned before the tracker is set up and before any callback runs.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsBookmarkResponse = new HashMap<String, TableInfo.Column>(7);
                // Arguments are name, type, not-null, primary key position (1 for the first key
                // column, 0 for none), default value and origin; only autoVal is not null and part
                // of the key.
                _columnsBookmarkResponse.put("autoVal", new TableInfo.Column("autoVal", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarkResponse.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarkResponse.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarkResponse.put("permalink", new TableInfo.Column("permalink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarkResponse.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarkResponse.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarkResponse.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkResponse = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmarkResponse = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmarkResponse = new TableInfo("BookmarkResponse", _columnsBookmarkResponse, _foreignKeysBookmarkResponse, _indicesBookmarkResponse);
                final TableInfo _existingBookmarkResponse = TableInfo.read(db, "BookmarkResponse");
                // Any difference in columns, foreign keys or indices fails validation; the message
                // prints both the expected and the found table.
                if (!_infoBookmarkResponse.equals(_existingBookmarkResponse)) {
                    return new RoomOpenHelper.ValidationResult(false, "BookmarkResponse(com.calvetix.joyonline.model.BookmarkResponse).\n"
                            + " Expected:\n" + _infoBookmarkResponse + "\n"
                            + " Found:\n" + _existingBookmarkResponse);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7c2b1d0e5a4f3c8b9d6e1f2a3b4c5d6e", "3e9f8a7b6c5d4e3f2a1b0c9d8e7f6a5b");
        // config.name carries the file name given to the builder, bookmark_database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only BookmarkResponse is tracked, with no shadow tables or views, so LiveData queries
        // from DBQuery refresh after any change made to it through Room.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BookmarkResponse");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when this is called on the main thread, unless main-thread queries were
        // allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction; ending it in finally rolls it back if the delete
            // threw.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BookmarkResponse`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the transaction ends, a full WAL checkpoint flushes the log. VACUUM then
            // shrinks the file, but only when no outer transaction is open, since SQLite refuses
            // VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // DBQuery's required converters are listed so Room can check that they were supplied to
        // the builder.
        _typeConvertersMap.put(DBQuery.class, DBQuery_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs or auto-migrations, so both results are empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public DBQuery userDao() {
        // Double-checked creation: the volatile field lets the fast path skip the lock, and the
        // second check inside the lock keeps two threads from each making a DAO.
        if (_dBQuery != null) {
            return _dBQuery;
        } else {
            synchronized (this) {
                if (_dBQuery == null) {
                    _dBQuery = new DBQuery_Impl(this);
                }
                return _dBQuery;
            }
        }
    }
}
