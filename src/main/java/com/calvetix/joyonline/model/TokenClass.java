package com.calvetix.joyonline.model;

import com.google.gson.annotations.SerializedName;

/**
 * The podcast API's access token, sent back as "<token_type> <access_token>".
 */
public class TokenClass {

    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
