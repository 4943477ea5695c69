/*
 * Holds the location of a geocoding result; the JSON key "lng" is read into lon and "lat" into
 * lat.
 */
package com.garsaria.spontacts.model.geocode;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GoogleGeometry {

    @JsonProperty("location")
    public GoogleGeometryLocation location;

    public class GoogleGeometryLocation {

        @JsonProperty("lng")
        public double lon;

        @JsonProperty("lat")
        public double lat;

        GoogleGeometryLocation() {
        }
    }
}
