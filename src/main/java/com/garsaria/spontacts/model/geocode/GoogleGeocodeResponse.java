/*
 * Wraps a geocoding reply. getFirstResult returns the first result only when the status equals
 * "OK" ignoring case and at least one result exists, and null otherwise.
 */
package com.garsaria.spontacts.model.geocode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GoogleGeocodeResponse {

    @JsonProperty("status")
    public String status;

    @JsonProperty("results")
    private ArrayList<GoogleGeocodeResult> results;

    public GoogleGeocodeResult getFirstResult() {
        return isSuccess() && hasResults() ? results.get(0) : null;
    }

    private boolean isSuccess() {
        return "OK".equalsIgnoreCase(status);
    }

    private boolean hasResults() {
        return results != null && !results.isEmpty();
    }
}
