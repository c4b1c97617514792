/*
 * Carries one station between components as a Parcel. writeToParcel writes the six fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.calvetix.joyonline.player.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A radio station: id, name, tag line, stream URL, icon (a drawable id) and whether it is playing.
 */
public class RadioData implements Parcelable {

    private String id;
    private String title;
    private String tagLine;
    private String sourceUrl;
    /**
     * A resource id stored as a plain int; it only names a drawable within this app's own
     * resources.
     */
    private int icon;
    private boolean isPlaying;

    public RadioData(String id, String title, String tagLine, String sourceUrl, int icon, boolean isPlaying) {
        this.id = id;
        this.title = title;
        this.tagLine = tagLine;
        this.sourceUrl = sourceUrl;
        this.icon = icon;
        this.isPlaying = isPlaying;
    }

    /**
     * Reads must follow writeToParcel's order exactly: four strings, then the int, then the byte.
     * Any mismatch shifts every later field.
     */
    protected RadioData(Parcel in) {
        id = in.readString();
        title = in.readString();
        tagLine = in.readString();
        sourceUrl = in.readString();
        icon = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isPlaying = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild a station from a Parcel.
     * newArray lets it create typed arrays of stations.
     */
    public static final Creator<RadioData> CREATOR = new Creator<RadioData>() {
        @Override
        public RadioData createFromParcel(Parcel in) {
            return new RadioData(in);
        }

        @Override
        public RadioData[] newArray(int size) {
            return new RadioData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(tagLine);
        dest.writeString(sourceUrl);
        dest.writeInt(icon);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }
}
