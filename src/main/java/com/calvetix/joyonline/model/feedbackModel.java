package com.calvetix.joyonline.model;

/**
 * The site's answer to the feedback form: status "true" when it was accepted, and a message to show.
 */
public class feedbackModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
