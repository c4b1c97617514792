/*
 * Maps bookmark rows in the BookmarkResponse table to and from BookmarkResponse objects for the
 * DBQuery interface, using Room's adapter and statement helpers bound to one RoomDatabase. The
 * constructor prepares every SQL text once. Each write method then runs a single statement inside
 * its own transaction. List and count reads either return straight away or come back as LiveData
 * that re-runs its query whenever the bookmarkresponse table changes. Image and content values
 * pass through Converters, to text on the way in and back on the way out, so both directions must
 * stay matched.
 */
package com.calvetix.joyonline.Database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvetix.joyonline.model.BookmarkResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DBQuery_Impl implements DBQuery {
    /**
     * The database that owns every adapter, statement and transaction used below.
     */
    private final RoomDatabase __db;

    /**
     * Plain insert for single bookmarks: a row that conflicts with an existing one makes the
     * statement fail instead of overwriting it.
     */
    private final EntityInsertionAdapter<BookmarkResponse> __insertionAdapterOfBookmarkResponse;

    /**
     * Bulk insert used by addAllBookmarks: a conflicting row is replaced by the incoming one.
     */
    private final EntityInsertionAdapter<BookmarkResponse> __insertionAdapterOfBookmarkResponse_1;

    /**
     * Deletes by autoVal alone, so only that field of the passed object matters.
     */
    private final EntityDeletionOrUpdateAdapter<BookmarkResponse> __deletionAdapterOfBookmarkResponse;

    /**
     * Rewrites all seven columns of the row whose autoVal matches the object's autoVal.
     */
    private final EntityDeletionOrUpdateAdapter<BookmarkResponse> __updateAdapterOfBookmarkResponse;

    /**
     * Shared statements are acquired for one call and released afterwards, so a single compiled
     * statement can be reused across calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllData;

    private final SharedSQLiteStatement __preparedStmtOfRemoveEntry;

    public DBQuery_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmarkResponse = new EntityInsertionAdapter<BookmarkResponse>(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an autoVal of 0 into NULL, so an object that was never given a
                // value is written without one and the database decides the column's value; any
                // other value, e.g. 7, is written as 7.
                return "INSERT OR ABORT INTO `BookmarkResponse` (`autoVal`,`id`,`title`,`permalink`,`image`,`content`,`excerpt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final BookmarkResponse value) {
                // Placeholders are numbered from 1 in column order; each nullable string is bound
                // as SQL NULL instead of being passed as a Java null.
                stmt.bindLong(1, value.autoVal);
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPermalink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPermalink());
                }
                final String _tmp;
                // Image and content are stored as the text Converters produces; notesList reverses
                // this with Converters.fromString.
                _tmp = Converters.fromObject(value.getImage());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = Converters.fromObject(value.getContent());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                if (value.getExcerpt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExcerpt());
                }
            }
        };
        this.__insertionAdapterOfBookmarkResponse_1 = new EntityInsertionAdapter<BookmarkResponse>(__db) {
            @Override
            protected String createQuery() {
                // Same bindings as the plain insert; only the conflict rule differs, so both bind
                // methods must be kept in step with the column list.
                return "INSERT OR REPLACE INTO `BookmarkResponse` (`autoVal`,`id`,`title`,`permalink`,`image`,`content`,`excerpt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final BookmarkResponse value) {
                stmt.bindLong(1, value.autoVal);
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPermalink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPermalink());
                }
                final String _tmp;
                _tmp = Converters.fromObject(value.getImage());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = Converters.fromObject(value.getContent());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                if (value.getExcerpt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExcerpt());
                }
            }
        };
        this.__deletionAdapterOfBookmarkResponse = new EntityDeletionOrUpdateAdapter<BookmarkResponse>(__db) {
            @Override
            protected String createQuery() {
                // Nothing but autoVal is bound, so an object whose other fields are stale still
                // deletes the right row.
                return "DELETE FROM `BookmarkResponse` WHERE `autoVal` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final BookmarkResponse value) {
                stmt.bindLong(1, value.autoVal);
            }
        };
        this.__updateAdapterOfBookmarkResponse = new EntityDeletionOrUpdateAdapter<BookmarkResponse>(__db) {
            @Override
            protected String createQuery() {
                // Placeholders 1 to 7 are the new values and placeholder 8 is the key; autoVal is
                // written back to itself.
                return "UPDATE OR ABORT `BookmarkResponse` SET `autoVal` = ?,`id` = ?,`title` = ?,`permalink` = ?,`image` = ?,`content` = ?,`excerpt` = ? WHERE `autoVal` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final BookmarkResponse value) {
                stmt.bindLong(1, value.autoVal);
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPermalink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPermalink());
                }
                final String _tmp;
                _tmp = Converters.fromObject(value.getImage());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = Converters.fromObject(value.getContent());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                if (value.getExcerpt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExcerpt());
                }
                // Binds the WHERE key; an object whose autoVal matches no row updates nothing and
                // raises no error.
                stmt.bindLong(8, value.autoVal);
            }
        };
        this.__preparedStmtOfRemoveAllData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM bookmarkresponse";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveEntry = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes by the id column, not by autoVal, so every row sharing that id is
                // removed.
                final String _query = "DELETE FROM bookmarkresponse WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertData(final BookmarkResponse note) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookmarkResponse.insert(note);
            // The transaction commits only if it was marked successful; if the insert throws,
            // endTransaction rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void addAllBookmarks(final List<BookmarkResponse> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure on any element leaves none of
            // the list stored.
            __insertionAdapterOfBookmarkResponse_1.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteData(final BookmarkResponse note) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds and runs the delete for the one object.
            __deletionAdapterOfBookmarkResponse.handle(note);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateData(final BookmarkResponse note) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfBookmarkResponse.handle(note);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeAllData() {
        __db.assertNotSuspendingTransaction();
        // The acquired statement is released in the outer finally, even when the delete throws, so
        // the shared statement can be used again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllData.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfRemoveAllData.release(_stmt);
        }
    }

    @Override
    public void removeEntry(final String note) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEntry.acquire();
        // A null id binds SQL NULL, and id = NULL matches no row, so nothing is deleted.
        if (note == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, note);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfRemoveEntry.release(_stmt);
        }
    }

    @Override
    public LiveData<List<BookmarkResponse>> notesList() {
        final String _sql = "SELECT * FROM bookmarkresponse";
        // The query holds no parameters, so it is acquired with zero bindings and reused on every
        // re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData re-runs the Callable each time the bookmarkresponse table is invalidated;
        // false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarkresponse"}, false, new Callable<List<BookmarkResponse>>() {
            @Override
            public List<BookmarkResponse> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Looks up column positions by name once per run, so the mapping does not
                    // depend on the column order the SELECT returns.
                    final int _cursorIndexOfAutoVal = CursorUtil.getColumnIndexOrThrow(_cursor, "autoVal");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
                    // Sized to the row count; an empty table yields an empty list, not null.
                    final List<BookmarkResponse> _result = new ArrayList<BookmarkResponse>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BookmarkResponse _item;
                        _item = new BookmarkResponse();
                        // autoVal is read as an int and set directly on the field.
                        _item.autoVal = _cursor.getInt(_cursorIndexOfAutoVal);
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpPermalink;
                        if (_cursor.isNull(_cursorIndexOfPermalink)) {
                            _tmpPermalink = null;
                        } else {
                            _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
                        }
                        _item.setPermalink(_tmpPermalink);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfImage);
                        }
                        // Text read from the row is turned back into the image object by
                        // Converters; a NULL column passes null to the converter.
                        _item.setImage(Converters.fromString(_tmp));
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfContent);
                        }
                        _item.setContent(Converters.fromString(_tmp_1));
                        final String _tmpExcerpt;
                        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                            _tmpExcerpt = null;
                        } else {
                            _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                        }
                        _item.setExcerpt(_tmpExcerpt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement stays acquired for as long as the LiveData may re-run it, and is
            // released only when the Callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public long getBookmarkById(final String id) {
        // Counts matching rows that have a non-null id, so the result is 0 or more, e.g. 2 when
        // two rows share the id.
        final String _sql = "SELECT COUNT(id) FROM bookmarkresponse WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // COUNT always returns one row, so the 0 fallback applies only if the cursor is
            // unexpectedly empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // This query is used once, so it is released together with the cursor.
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> getBookmarkByIdLive(final String id) {
        final String _sql = "SELECT COUNT(id) FROM bookmarkresponse WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Same count as getBookmarkById, but re-emitted as an Integer whenever the table changes;
        // each call builds a new LiveData with its own acquired statement.
        return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarkresponse"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // Yields null only for an empty cursor or a NULL count; otherwise it
                        // yields the count, e.g. 0 when no bookmark has the id.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Declares that no converter instances need to be supplied to the database at runtime.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
