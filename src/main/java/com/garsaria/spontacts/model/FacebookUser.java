/*
 * Reads the user fields of a Facebook Graph answer once, in the constructor, and keeps them in
 * final fields.
 */
package com.garsaria.spontacts.model;

import org.json.JSONObject;

/**
 * The user as the Facebook Graph "me" request answers it
 * (fields id, first_name, last_name, email, birthday as MM/dd/yyyy, gender).
 */
public class FacebookUser {

    private final String userId;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String birthday;
    private final String gender;

    public FacebookUser(JSONObject json) {
        // A missing key gives null instead of an empty string.
        userId = json.optString("id", null);
        email = json.optString("email", null);
        firstName = json.optString("first_name", null);
        lastName = json.optString("last_name", null);
        // Kept as the raw string; it is not parsed into a date.
        birthday = json.optString("birthday", null);
        gender = json.optString("gender", null);
    }

    public String getUserId() { return userId; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getBirthday() { return birthday; }
    public String getGender() { return gender; }
}
