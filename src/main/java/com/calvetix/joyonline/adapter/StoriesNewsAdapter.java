package com.calvetix.joyonline.adapter;

import android.content.Context;

import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;
import com.calvetix.joyonline.view.interfaces.onViewMoreClick;

/**
 * The posts of one home section as list rows with their excerpts.
 */
public class StoriesNewsAdapter extends SportsNewsAdapter {

    public StoriesNewsAdapter(Context context, HomeRecyclerModel item, onViewMoreClick click, Repository repo) {
        super(context, item, click, repo, R.layout.news_list_item);
    }
}
