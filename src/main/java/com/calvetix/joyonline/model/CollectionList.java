package com.calvetix.joyonline.model;

/**
 * A podcast collection: its id, its name (the description) and picture.
 */
public class CollectionList {

    private Integer id;
    private String description;
    private String image;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
