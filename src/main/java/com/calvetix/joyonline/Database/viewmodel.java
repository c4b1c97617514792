/*
 * Exposes the bookmark Repository to UI code as an AndroidViewModel, so one repository and its
 * shared list LiveData survive configuration changes for as long as the view model lives. Every
 * method delegates directly to the repository. Writes return at once while the repository's tasks
 * run in the background.
 */
package com.calvetix.joyonline.Database;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.calvetix.joyonline.model.BookmarkResponse;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class viewmodel extends AndroidViewModel {

    private Repository repo;
    private LiveData<List<BookmarkResponse>> listLiveData;

    public viewmodel(Application application) {
        super(application);

        repo = new Repository(application);
        // Cached so repeated calls hand out the same LiveData.
        listLiveData = repo.getListLiveData();
    }


    public void insert(BookmarkResponse notes){
        repo.insert(notes);
    }

    public void update(BookmarkResponse notes){
        repo.update(notes);
    }

    public void delete(BookmarkResponse notes){
        repo.delete(notes);
    }

    public void deleteAllRecords(){
        repo.deleteAllRecords();
    }

    public LiveData<List<BookmarkResponse>> getListLiveData(){
        return listLiveData;
    }

    public LiveData<Integer> getSingleArticleLive(String id){
        // Returns a new LiveData on each call, so callers should observe the result they got, not
        // call again each time.
        return repo.getLiveArticleData(id);
    }

    public Long getSingleData(Long id) throws ExecutionException, InterruptedException{
        // Blocks the caller until the count arrives, returning the number of rows whose id matches
        // the id's text.
        return repo.getSingleData(id);
    }

    public void insertAll(List<BookmarkResponse> listResponse){
        repo.addAllRecords(listResponse);
    }


    public void deleteSavedByID(String id){
        // Removes every saved row with this id; a null id removes nothing.
        repo.removeEntry(id);
    }



}
