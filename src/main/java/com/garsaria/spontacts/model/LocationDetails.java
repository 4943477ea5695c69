/*
 * Holds a place as coordinates, city, description and reference. Jackson fills it from the
 * latitude, longitude, city, description and reference keys, or one of three constructors copies
 * it from a Neighborhood, an Android Address or a GoogleGeocodeResult. Only deserialization sets
 * reference, so instances built by a constructor return null from getReference.
 */
package com.garsaria.spontacts.model;

import android.location.Address;

import com.garsaria.spontacts.model.geocode.GoogleGeocodeResult;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LocationDetails implements Serializable {
    @JsonProperty("latitude")
    private double lat;
    @JsonProperty("longitude")
    private double lon;

    @JsonProperty("city")
    private String city;

    @JsonProperty("description")
    private String description;

    @JsonProperty("reference")
    private String reference;
    public LocationDetails() {}

    public LocationDetails(Neighborhood neighborhood) {
        this.description = neighborhood.getGooglePlacesTitle();
        this.city = neighborhood.getCity();
        this.lon = neighborhood.getLon();
        this.lat = neighborhood.getLat();
    }

    /**
     * The description is every address line joined by flattenAddressLine, and the city is the
     * Address locality.
     */
    public LocationDetails(Address address) {
        this.description = flattenAddressLine(address);
        this.city = address.getLocality();
        this.lat = address.getLatitude();
        this.lon = address.getLongitude();
    }

    public LocationDetails(GoogleGeocodeResult result) {
        this.description = result.formattedAddress;
        this.city = result.getCity();
        // A result that has no geometry or no location leaves lat and lon at their default of 0.0.
        if (result.geometry!=null && result.geometry.location!=null) {
            this.lat = result.geometry.location.lat;
            this.lon = result.geometry.location.lon;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getCity() {
        return city;
    }

    public String getReference() {
        return reference;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        // Display text is the description alone, which stays null after the no-argument
        // constructor unless deserialization sets it.
        return description;
    }

    // Joins all address lines with ", "; getMaxAddressLineIndex() is -1 when there are none
    private String flattenAddressLine(Address address) {
        StringBuilder line = new StringBuilder();
        int lines = address.getMaxAddressLineIndex();
        if (lines != -1) {
            // With a max index of 1 and lines A and B, the loop appends A, then ", ", then B,
            // giving "A, B"; no separator follows the last index.
            for (int idx=0; idx<=lines; idx++) {
                line.append(address.getAddressLine(idx));
                if (idx<lines) {
                    line.append(", ");
                }
            }
        }

        return line.toString();
    }

}
