/*
 * Holds the audio file of a podcast episode and carries it between Android components as a
 * Parcelable. The parcel constructor reads url, type and length in the same order writeToParcel
 * writes them. Only the URL has a getter.
 */
package com.calvetix.joyonline.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An episode's audio file: its URL, MIME type and length in bytes.
 */
public class Enclosure implements Parcelable {

    private String url;
    private String type;
    /**
     * Stored as an int, so the largest byte length it can hold is 2147483647, about 2 GB.
     */
    private int length;

    public Enclosure(String url, String type, int length) {
        this.url = url;
        this.type = type;
        this.length = length;
    }

    /**
     * This read order must match writeToParcel exactly. Swapping the two string reads would
     * silently exchange url and type.
     */
    protected Enclosure(Parcel in) {
        url = in.readString();
        type = in.readString();
        length = in.readInt();
    }

    public static final Creator<Enclosure> CREATOR = new Creator<Enclosure>() {
        @Override
        public Enclosure createFromParcel(Parcel in) {
            return new Enclosure(in);
        }

        @Override
        public Enclosure[] newArray(int size) {
            return new Enclosure[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
        dest.writeInt(length);
    }
}
