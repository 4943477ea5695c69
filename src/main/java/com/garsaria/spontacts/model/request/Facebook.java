package com.garsaria.spontacts.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Facebook credentials sent instead of a password: the Facebook user id and access token.
 */
public class Facebook implements Serializable {

    @JsonProperty("user_id")
    private final String userId;
    @JsonProperty("access_token")
    private final String token;

    public Facebook(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
