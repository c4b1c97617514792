package com.calvetix.joyonline.model;

/**
 * A live TV channel: its name, picture and the id of its YouTube live stream.
 */
public class LiveStreamChannel {

    private String name;
    private String streamId;
    private String image;

    public String getName() {
        return name;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getImage() {
        return image;
    }
}
