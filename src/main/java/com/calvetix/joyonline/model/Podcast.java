package com.calvetix.joyonline.model;

import java.util.List;

/**
 * The podcast API's list of the shows of one collection.
 */
public class Podcast {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One show: its id (which lists its episodes), name and picture.
     */
    public static class Data {

        private Integer id;
        private String name;
        private String image;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
