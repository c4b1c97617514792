/*
 * Holds one YouTube playlist video, with Snippet and ResourceId mirroring the JSON nesting. In a
 * parcel the item is flattened to four strings: title, publishedAt, playlistId and videoId. A
 * snippet field outside those four would not survive a parcel round trip.
 */
package com.calvetix.joyonline.model.youtubeFiles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a YouTube playlist: its snippet (title, date, playlist) and the video id.
 */
public class Item implements Parcelable {

    private Snippet snippet;

    /**
     * Rebuilds the nested Snippet and ResourceId because the parcel holds only flat strings. The
     * read order matches writeToParcel.
     */
    protected Item(Parcel in) {
        snippet = new Snippet();
        snippet.title = in.readString();
        snippet.publishedAt = in.readString();
        snippet.playlistId = in.readString();
        snippet.resourceId = new ResourceId();
        snippet.resourceId.videoId = in.readString();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public Snippet getSnippet() {
        return snippet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // snippet and its resourceId must be non-null here, or writing the parcel throws
        // NullPointerException.
        dest.writeString(snippet.title);
        dest.writeString(snippet.publishedAt);
        dest.writeString(snippet.playlistId);
        dest.writeString(snippet.resourceId.videoId);
    }

    /**
     * Item reads and writes these private fields directly, which is legal because both are nested
     * in the same top-level class.
     */
    public static class Snippet {

        private String title;
        private String publishedAt;
        private String playlistId;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class ResourceId {

        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
