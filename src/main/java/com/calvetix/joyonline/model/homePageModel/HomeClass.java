/*
 * Receives a WordPress post that Gson fills and that screens pass to each other as a Parcelable.
 * The text fields are Rendered wrappers, and the numeric ids are boxed Longs, so missing JSON
 * values stay null. The parcel constructor and writeToParcel handle all eleven fields in the same
 * order. media_url, source_url and saved have setters because they change after parsing.
 */
package com.calvetix.joyonline.model.homePageModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A post of the site's WordPress REST API, plus what the app learns later: the image URLs resolved
 * from its featured media (media_url for lists, source_url for the article header) and whether it is
 * bookmarked.
 */
public class HomeClass implements Parcelable {

    /**
     * Boxed, and written with writeValue, so a missing id survives the parcel round trip as null.
     */
    private Long id;
    private String date;
    @SerializedName("link") // the post's address: every caller uses it as the post's URL
    private String slug;
    /**
     * These fields may hold HTML. The sliding news pager runs title text through HtmlCompat before
     * showing it.
     */
    private Rendered guid;
    private Rendered title;
    private Rendered content;
    private Rendered excerpt;
    @SerializedName("featured_media")
    private Long featuredMedia;
    /**
     * Null until setMedia_url stores a resolved URL, unless the JSON itself carries a "media_url"
     * key.
     */
    private String media_url;
    private String source_url;
    /**
     * Defaults to false. It changes only through setSaved or a parcel round trip.
     */
    private boolean saved;

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them. Moving one line on
     * either side shifts every later field.
     */
    protected HomeClass(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        date = in.readString();
        slug = in.readString();
        // Each Rendered is rebuilt through its own CREATOR, and a null wrapper comes back as null.
        guid = in.readParcelable(Rendered.class.getClassLoader());
        title = in.readParcelable(Rendered.class.getClassLoader());
        content = in.readParcelable(Rendered.class.getClassLoader());
        excerpt = in.readParcelable(Rendered.class.getClassLoader());
        featuredMedia = (Long) in.readValue(Long.class.getClassLoader());
        media_url = in.readString();
        source_url = in.readString();
        // Stored as one byte. Any nonzero value reads back as true.
        saved = in.readByte() != 0;
    }

    public static final Creator<HomeClass> CREATOR = new Creator<HomeClass>() {
        @Override
        public HomeClass createFromParcel(Parcel in) {
            return new HomeClass(in);
        }

        @Override
        public HomeClass[] newArray(int size) {
            return new HomeClass[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getSlug() {
        return slug;
    }

    public Rendered getGuid() {
        return guid;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public Rendered getExcerpt() {
        return excerpt;
    }

    public Long getFeaturedMedia() {
        return featuredMedia;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * This changes the object in place, so every list holding this post sees the new flag.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(date);
        dest.writeString(slug);
        dest.writeParcelable(guid, flags);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(excerpt, flags);
        dest.writeValue(featuredMedia);
        dest.writeString(media_url);
        dest.writeString(source_url);
        dest.writeByte((byte) (saved ? 1 : 0));
    }
}
