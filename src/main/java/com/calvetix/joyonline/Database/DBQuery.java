/*
 * Room DAO for the bookmark table. It offers single inserts, a bulk add that replaces on conflict,
 * and delete and update by entity. It also deletes by post id and counts rows for a post id, once
 * as a plain value and once as LiveData that emits again when the table changes.
 */
package com.calvetix.joyonline.Database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.calvetix.joyonline.model.BookmarkResponse;

import java.util.List;

@Dao
public interface DBQuery {

    @Insert
    void insertData(BookmarkResponse note);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addAllBookmarks(List<BookmarkResponse> list);

    /**
     * Delete and update match rows on the primary key autoVal, not on the post id.
     */
    @Delete
    void deleteData(BookmarkResponse note);

    @Update
    void updateData(BookmarkResponse note);

    /**
     * SQLite table names ignore case, so bookmarkresponse names the BookmarkResponse table.
     */
    @Query("DELETE FROM bookmarkresponse")
    void removeAllData();

    @Query("DELETE FROM bookmarkresponse WHERE id = :note")
    void removeEntry(String note);

    @Query("SELECT * FROM bookmarkresponse")
    LiveData<List<BookmarkResponse>> notesList();

    /**
     * Gives 0 when no row has this id, and more than 1 if the post was saved twice.
     */
    @Query("SELECT COUNT(id) FROM bookmarkresponse WHERE id = :id")
    long getBookmarkById(String id);

    @Query("SELECT COUNT(id) FROM bookmarkresponse WHERE id = :id")
    LiveData<Integer> getBookmarkByIdLive(String id);
}
