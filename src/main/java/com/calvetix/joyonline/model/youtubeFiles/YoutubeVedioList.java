/*
 * Holds one page of playlist items and can travel between components in a Parcel. The Parcel
 * constructor, reached through CREATOR, reads fields in exactly the order writeToParcel writes
 * them. DataService also gets this type back from Gson, which fills the fields from the response
 * body.
 */
package com.calvetix.joyonline.model.youtubeFiles;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a YouTube playlist's items, with the token of the next page (null on the last one).
 */
public class YoutubeVedioList implements Parcelable {

    private String nextPageToken;
    private List<Item> items;

    protected YoutubeVedioList(Parcel in) {
        nextPageToken = in.readString();
        // The token must be read before the list because writeToParcel writes it first; swapping
        // either side misreads both fields.
        items = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Creator<YoutubeVedioList> CREATOR = new Creator<YoutubeVedioList>() {
        @Override
        public YoutubeVedioList createFromParcel(Parcel in) {
            return new YoutubeVedioList(in);
        }

        @Override
        public YoutubeVedioList[] newArray(int size) {
            return new YoutubeVedioList[size];
        }
    };

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextPageToken);
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(items);
    }
}
