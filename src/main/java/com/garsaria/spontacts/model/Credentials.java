/*
 * Holds an email and passwords to be sent as JSON; the fields are public and are set directly or
 * through the constructor.
 */
package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null or empty fields are dropped, so credentials without a current password omit
 * current_password from the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Credentials {

    @JsonProperty("email")
    public String email;

    @JsonProperty("password")
    public String password;

    @JsonProperty("current_password")
    public String currentPassword;

    public Credentials() {
    }

    public Credentials(String email, String password, String currentPassword) {
        this.email = email;
        this.password = password;
        this.currentPassword = currentPassword;
    }
}
