package com.calvetix.joyonline.model;

import java.util.List;

/**
 * One page of a show's episodes, with the link to the next page (null on the last one).
 */
public class PodCast_MainModel {

    private List<PodcastModel> data;
    private Links links;

    public List<PodcastModel> getData() {
        return data;
    }

    public Links getLinks() {
        return links;
    }

    public static class Links {

        private String next;

        public String getNext() {
            return next;
        }
    }
}
