package com.garsaria.spontacts.model.response;

import com.garsaria.spontacts.model.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of a login or signup: the session token and, with include=profile, the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginData extends BaseResponse {

    @JsonProperty("token")
    private String token;
    @JsonProperty("profile")
    private User profile;

    public String getToken() { return token; }
    public User getProfile() { return profile; }
}
