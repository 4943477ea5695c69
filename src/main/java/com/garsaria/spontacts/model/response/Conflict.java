package com.garsaria.spontacts.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Body of a 409 answer: a page (title, url) the user has to see before going on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Conflict {

    @JsonProperty("title")
    private String title;
    @JsonProperty("url")
    private String url;

    public String getTitle() { return title; }
    public String getUrl() { return url; }

    /**
     * Null when the body is missing or not such an object.
     */
    public static Conflict fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new ObjectMapper().readValue(json, Conflict.class);
        } catch (Exception e) {
            return null;
        }
    }
}
