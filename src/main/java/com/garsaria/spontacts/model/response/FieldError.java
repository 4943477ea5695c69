package com.garsaria.spontacts.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One refused field of a 422 answer; field "base" is about the request as a whole.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldError implements Serializable {

    @JsonProperty("field")
    private String field;
    @JsonProperty("message")
    private String message;

    public String getField() { return field; }
    public String getMessage() { return message; }
}
