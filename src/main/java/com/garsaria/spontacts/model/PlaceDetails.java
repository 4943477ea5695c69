/*
 * Adds place_info to Neighborhood: a LocationDetails that Jackson builds from the nested JSON
 * object.
 */
package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaceDetails extends Neighborhood {
    @JsonProperty("place_info")
    private LocationDetails placeInfo;

    public LocationDetails getPlaceInfo() {
        return placeInfo;
    }

    public void setPlaceInfo(LocationDetails placeInfo) {
        this.placeInfo = placeInfo;
    }
}
