package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A report of an activity, photo or user: the id of one of the "report_reasons" and a text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Report implements Serializable {

    @JsonProperty("reason")
    private String reasonId;
    @JsonProperty("description")
    private String description;

    public Report() {
    }

    public Report(String reasonId, String description) {
        this.reasonId = reasonId;
        this.description = description;
    }
}
