package com.calvetix.joyonline.model.youtubeFiles;

/**
 * A section of the Videos tab. YoutubeVideoListFragment only declares a list of them; the rows it
 * shows are PlayListModel.
 */
public class HomeRecyclerModel {
}
