package com.calvetix.joyonline.model;

import java.util.List;

/**
 * The podcast API's list of collections.
 */
public class PodcastNew {

    private List<CollectionList> data;

    public List<CollectionList> getData() {
        return data;
    }
}
