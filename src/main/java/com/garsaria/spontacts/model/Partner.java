/*
 * Holds only the partner's id from the answer.
 */
package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The partner that runs a PartnerEvent activity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Partner implements Serializable {

    /**
     * Zero when the answer has no id.
     */
    @JsonProperty("id")
    private long id;

    public long getId() {
        return id;
    }
}
