/*
 * Sits between the view model and the DBQuery DAO, turning each write into an AsyncTask so the
 * DAO's blocking calls run on a background thread. The list LiveData is fetched once in the
 * constructor and shared by every caller. Per-id LiveData is created on each request.
 * getSingleData is the one read that blocks its caller until the background query finishes.
 */
package com.calvetix.joyonline.Database;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.calvetix.joyonline.model.BookmarkResponse;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class Repository {

    private DBQuery dao;
    private LiveData<List<BookmarkResponse>> listLiveData;
    private LiveData<BookmarkResponse> singleArticleLiveData;

    public Repository(Application application){

        // Obtains the shared database through AppDatabase and keeps its DAO for every task created
        // below.
        AppDatabase db = AppDatabase.getDatabse(application);
        dao = db.userDao();
        // Built once, so every observer of getListLiveData watches the same LiveData.
        listLiveData = dao.notesList();

    }

    public LiveData<List<BookmarkResponse>>  getListLiveData(){
        return listLiveData;
    }

    public LiveData<Integer> getLiveArticleData(String id){
        return dao.getBookmarkByIdLive(id);
    }


    public void insert(BookmarkResponse note){
        // Each call starts a new task; tasks return immediately, so the write may finish after
        // this method returns.
        new insertDataInDB(dao).execute(note);
    }

    public void update(BookmarkResponse note){
        new updateDataInDB(dao).execute(note);
    }

    public void delete(BookmarkResponse note){
        new deleteDataInDB(dao).execute(note);
    }

    public void deleteAllRecords(){
        new deleteAllDataInDB(dao).execute();
    }

    public Long getSingleData(Long id) throws ExecutionException, InterruptedException {
        // get() blocks the calling thread until the count is ready. It throws ExecutionException
        // if the query failed and InterruptedException if the wait is interrupted.
        return new getSingleData(dao).execute(id).get();
    }

    public void addAllRecords(List<BookmarkResponse> response){
        new addAllBookmarksInDB(dao).execute(response);
    }

    public void removeEntry(String id){
        new removeBookmarkEntry(dao).execute(id);
    }

    /**
     * These tasks use only the first argument; extra arguments are ignored, and passing none
     * throws ArrayIndexOutOfBoundsException.
     */
    public static class updateDataInDB extends AsyncTask<BookmarkResponse,Void,Void> {

        DBQuery dao;
        updateDataInDB(DBQuery Query){
            dao = Query;
        }

        @Override
        protected Void doInBackground(BookmarkResponse... notes) {
             dao.updateData(notes[0]);
            return null;
        }
    }

    public static class removeBookmarkEntry extends AsyncTask<String,Void,Void> {

        DBQuery dao;
        removeBookmarkEntry(DBQuery Query){
            dao = Query;
        }

        @Override
        protected Void doInBackground(String... notes) {
            dao.removeEntry(notes[0]);
            return null;
        }
    }

    public static class insertDataInDB extends AsyncTask<BookmarkResponse,Void,Void>{

        DBQuery dao;
        insertDataInDB(DBQuery Query){
            dao = Query;
        }



        @Override
        protected Void doInBackground(BookmarkResponse... notes) {
            dao.insertData(notes[0]);
            return null;
        }
    }

    private class getSingleData extends  AsyncTask<Long, Long, Long>{
          DBQuery dbQuery;

        public getSingleData(DBQuery dao) {
            dbQuery = dao;
        }

        @Override
        protected Long doInBackground(Long... ints) {
            // The Long is matched as text against the id column, e.g. 42 becomes "42", and a null
            // Long becomes "null".
            return dao.getBookmarkById(String.valueOf(ints[0]));
        }

        @Override
        protected void onPostExecute(Long bookmarkResponse) {
            super.onPostExecute(bookmarkResponse);
        }
    }


    public static class deleteDataInDB extends AsyncTask<BookmarkResponse,Void,Void>{

        DBQuery dao;
        deleteDataInDB(DBQuery Query){
            dao = Query;
        }


        @Override
        protected Void doInBackground(BookmarkResponse... notes) {
            dao.deleteData(notes[0]);
            return null;
        }
    }


    private static class deleteAllDataInDB extends AsyncTask<Void, Void, Void> {
        DBQuery dao;

        deleteAllDataInDB(DBQuery dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.removeAllData();
            return null;
        }
    }


    private static class addAllBookmarksInDB extends AsyncTask<List<BookmarkResponse>, Void, Void> {
        DBQuery dao;

        public addAllBookmarksInDB(DBQuery dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(List<BookmarkResponse>... lists) {
            dao.addAllBookmarks(lists[0]);
            return null;
        }
    }

}
