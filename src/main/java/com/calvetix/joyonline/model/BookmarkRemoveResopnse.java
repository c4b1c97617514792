package com.calvetix.joyonline.model;

/**
 * One entry of the site's answer to a bookmark removal: the id of the post whose bookmark was removed.
 */
public class BookmarkRemoveResopnse {

    private String id;

    public String getId() {
        return id;
    }
}
