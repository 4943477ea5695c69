/*
 * Holds an API error body, read through Jackson, which skips keys it does not map.
 */
package com.garsaria.spontacts.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Error body of the API: {"message": ..., "errors": [{"field": ..., "message": ...}]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse implements Serializable {

    @JsonProperty("message")
    private String message;
    /**
     * Null when the body has no "errors" key.
     */
    @JsonProperty("errors")
    private ArrayList<FieldError> errors;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public ArrayList<FieldError> getErrors() { return errors; }

    /**
     * False both when the list is missing and when it is empty, so callers need no null check.
     */
    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }
}
