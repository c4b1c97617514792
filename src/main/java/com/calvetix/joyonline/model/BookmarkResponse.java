/*
 * Stores a saved article both as a Room entity and as a JSON model. autoVal is the local primary
 * key and is separate from id, the post's own id. Because of this, nothing in the table itself
 * stops the same post from being stored twice. image and content are typed Object and go through
 * the Converters class named on the entity.
 */
package com.calvetix.joyonline.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.calvetix.joyonline.Database.Converters;

/**
 * A saved article: one row of the local bookmark table, and one entry of the server's bookmark list.
 */
@Entity
@TypeConverters(Converters.class)
public class BookmarkResponse {

    /**
     * Leave it at 0 on insert and Room assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    public int autoVal;

    private String id;
    private String title;
    private String permalink;
    /**
     * Room cannot store a plain Object column, so this field and content depend on the Converters
     * type converters.
     */
    private Object image;
    private Object content;
    private String excerpt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }
}
