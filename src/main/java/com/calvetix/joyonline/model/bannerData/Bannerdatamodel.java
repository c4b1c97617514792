/*
 * Receives a media item from the WordPress REST API through Gson. The nested MediaDetails, Sizes
 * and Size classes mirror the JSON nesting. Reaching the medium URL means calling
 * getMediaDetails().getSizes().getMedium().getSourceUrl(), and any step can be null when the media
 * lacks that size.
 */
package com.calvetix.joyonline.model.bannerData;

import com.google.gson.annotations.SerializedName;

/**
 * A media item of the site's WordPress REST API: the full image URL and the URLs of its sizes.
 */
public class Bannerdatamodel {

    /**
     * The snake_case JSON keys are mapped onto camelCase fields.
     */
    @SerializedName("source_url")
    private String sourceUrl;
    @SerializedName("media_details")
    private MediaDetails mediaDetails;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public MediaDetails getMediaDetails() {
        return mediaDetails;
    }

    public static class MediaDetails {

        private Sizes sizes;

        public Sizes getSizes() {
            return sizes;
        }
    }

    public static class Sizes {

        /**
         * Only the medium and thumbnail sizes are declared, so Gson skips any other sizes in the
         * JSON.
         */
        private Size medium;
        private Size thumbnail;

        public Size getMedium() {
            return medium;
        }

        public Size getThumbnail() {
            return thumbnail;
        }
    }

    public static class Size {

        @SerializedName("source_url")
        private String sourceUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }
    }
}
