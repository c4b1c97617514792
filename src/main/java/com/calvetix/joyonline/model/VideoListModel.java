package com.calvetix.joyonline.model;

/**
 * A video playlist named by the site: its name and a URL whose playlist_id parameter is the YouTube
 * playlist id.
 */
public class VideoListModel {

    private String plname;
    private String playlistId;

    public String getPlname() {
        return plname;
    }

    public String getPlaylistId() {
        return playlistId;
    }
}
