/*
 * Holds a podcast episode that Gson fills from the API and that is passed between screens as a
 * Parcelable. The public constructor sets only the id, title, description and enclosure. pubDate
 * comes from JSON, and channelImage, episodeImage and isplay are filled later through setters. The
 * parcel constructor and writeToParcel handle the eight fields in the same order, with Enclosure
 * nested through its own CREATOR.
 */
package com.calvetix.joyonline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A podcast episode as the podcast API sends it, plus what the player adds: the channel artwork (a
 * drawable id), the show image and whether it is the one playing.
 */
public class PodcastModel implements Parcelable {

    /**
     * The JSON key "id" is mapped onto this field.
     */
    @SerializedName("id")
    private Integer episodeId;
    private String title;
    private String description;
    private String pubDate;
    private Enclosure enclosure;
    /**
     * A drawable resource id, left at 0 until setChannelImage is called.
     */
    private int channelImage;
    private String episodeImage;
    private boolean isplay;

    /**
     * The int argument is autoboxed, so episodes built here always have a non-null id. Gson-filled
     * ones get null when the JSON has no "id".
     */
    public PodcastModel(int episodeId, String title, String description, Enclosure enclosure) {
        this.episodeId = episodeId;
        this.title = title;
        this.description = description;
        this.enclosure = enclosure;
    }

    protected PodcastModel(Parcel in) {
        // readValue and writeValue keep a null Integer intact. Using writeInt would throw when
        // unboxing a null id.
        episodeId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        pubDate = in.readString();
        // Reads the nested Enclosure with its class loader. A null enclosure written with
        // writeParcelable comes back as null.
        enclosure = in.readParcelable(Enclosure.class.getClassLoader());
        channelImage = in.readInt();
        episodeImage = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        isplay = in.readByte() != 0;
    }

    public static final Creator<PodcastModel> CREATOR = new Creator<PodcastModel>() {
        @Override
        public PodcastModel createFromParcel(Parcel in) {
            return new PodcastModel(in);
        }

        @Override
        public PodcastModel[] newArray(int size) {
            return new PodcastModel[size];
        }
    };

    public Integer getEpisodeId() {
        return episodeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public Enclosure getEnclosure() {
        return enclosure;
    }

    public int getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(int channelImage) {
        this.channelImage = channelImage;
    }

    public void setEpisodeImage(String episodeImage) {
        this.episodeImage = episodeImage;
    }

    public boolean getIsplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(episodeId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(pubDate);
        dest.writeParcelable(enclosure, flags);
        dest.writeInt(channelImage);
        dest.writeString(episodeImage);
        dest.writeByte((byte) (isplay ? 1 : 0));
    }
}
