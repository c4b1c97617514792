/*
 * Holds one home section: the category's name and id, plus a post list that adapters read on each
 * bind. With the two-argument constructor the list starts empty, so an adapter shows 0 rows until
 * setHomeData supplies the fetched posts.
 */
package com.calvetix.joyonline.model.bannerData;

import com.calvetix.joyonline.model.homePageModel.HomeClass;

import java.util.ArrayList;
import java.util.List;

/**
 * One home section: the category's name and id and its posts (empty until they are fetched).
 */
public class HomeRecyclerModel {

    private String category_Name;
    /**
     * The category id is kept as a String, as given by the caller.
     */
    private String category_Id;
    private List<HomeClass> homedata = new ArrayList<>();

    public HomeRecyclerModel(String category_Name, String category_Id) {
        this.category_Name = category_Name;
        this.category_Id = category_Id;
    }

    public HomeRecyclerModel(String category_Name, String category_Id, List<HomeClass> homedata) {
        this(category_Name, category_Id);
        // Replaces the default empty list with the caller's list, kept by reference and not
        // copied.
        this.homedata = homedata;
    }

    public String getCategory_Name() {
        return category_Name;
    }

    public String getCategory_Id() {
        return category_Id;
    }

    public List<HomeClass> getHomedata() {
        return homedata;
    }

    /**
     * Replaces the whole list rather than appending to it. Adapters see the new posts only at
     * their next bind after being notified.
     */
    public void setHomeData(List<HomeClass> homedata) {
        this.homedata = homedata;
    }
}
