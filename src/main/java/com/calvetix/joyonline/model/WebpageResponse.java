package com.calvetix.joyonline.model;

/**
 * A page of the site (privacy policy, terms): its HTML content.
 */
public class WebpageResponse {

    private String content;

    public String getContent() {
        return content;
    }
}
