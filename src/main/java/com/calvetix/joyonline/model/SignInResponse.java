package com.calvetix.joyonline.model;

/**
 * The site's answer to a sign-in: the account's numeric user id.
 */
public class SignInResponse {

    private Integer id;

    public Integer getId() {
        return id;
    }
}
