/*
 * Builds the login request body from one of two sets of credentials. The field-level constructor
 * is used for e-mail and password, the other one for Facebook.
 */
package com.garsaria.spontacts.model.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Login body: e-mail and password or Facebook credentials, with the device's push id and the
 * installation id. Absent values are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginUser implements Serializable {

    /**
     * Null fields are not written, so only the credentials that were set reach the body.
     */
    @JsonProperty("email")
    private String email;
    @JsonProperty("password")
    private String password;
    @JsonProperty("device_id")
    private String deviceId;
    @JsonProperty("device_token")
    private String deviceToken;
    @JsonProperty("facebook")
    private Facebook facebook;

    public LoginUser(String email, String password, String deviceId, String deviceToken) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
    }

    /**
     * Passes null e-mail and password, so a Facebook login body has neither key, only "facebook"
     * and the device fields.
     */
    public LoginUser(Facebook facebook, String deviceId, String deviceToken) {
        this(null, null, deviceId, deviceToken);
        this.facebook = facebook;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Replaces or adds Facebook credentials after construction; any e-mail and password already
     * set stay in the body.
     */
    public void setFacebook(Facebook facebook) {
        this.facebook = facebook;
    }
}
