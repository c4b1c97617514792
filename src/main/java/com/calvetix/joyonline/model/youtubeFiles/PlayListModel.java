package com.calvetix.joyonline.model.youtubeFiles;

/**
 * One row of the Videos tab: a playlist's title, id and picture, and its first videos once fetched.
 */
public class PlayListModel {

    private String title;
    private String playListId;
    private String image;
    private YoutubeVedioList topStories;

    public PlayListModel(String title, String playListId, String image, YoutubeVedioList topStories) {
        this.title = title;
        this.playListId = playListId;
        this.image = image;
        this.topStories = topStories;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayListId() {
        return playListId;
    }

    public YoutubeVedioList getTopStories() {
        return topStories;
    }

    public void setTopStories(YoutubeVedioList topStories) {
        this.topStories = topStories;
    }
}
