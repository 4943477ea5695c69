/*
 * Carries one place as Jackson reads and writes it, with null fields left out when written.
 * Identity for equals and hashing rests on only four fields: id, Google Places title, latitude and
 * longitude.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A place of a user (one of them is "current") or of a search: the place fields of Venue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Neighborhood extends BaseResponse implements Serializable {

    @JsonProperty("id")
    private Integer id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("google_places_title")
    private String googlePlacesTitle;
    @JsonProperty("city")
    private String city;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("street")
    private String street;
    @JsonProperty("street_number")
    private String streetNumber;
    @JsonProperty("zip_code")
    private String zipCode;
    /**
     * Read from "latitude" but kept as lat, and likewise "longitude" as lon.
     */
    @JsonProperty("latitude")
    private double lat;
    @JsonProperty("longitude")
    private double lon;
    @JsonProperty("radius")
    private double radius;
    @JsonProperty("current")
    private boolean current;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getGooglePlacesTitle() { return googlePlacesTitle; }
    public void setGooglePlacesTitle(String googlePlacesTitle) { this.googlePlacesTitle = googlePlacesTitle; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    /**
     * The "current" flag has no part in equality.
     */
    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }

    /**
     * Two neighborhoods are the same place when id, title and coordinates agree.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once, with no field comparisons.
        if (this == o) return true;
        // Any object that is not a Neighborhood, null included, is unequal.
        if (!(o instanceof Neighborhood)) return false;
        Neighborhood that = (Neighborhood) o;
        // Compares googlePlacesTitle, not title, and leaves out radius, address fields and the
        // current flag. So two places with id 7, the same Google title and the same coordinates
        // are equal even when one has radius 500 and the other 1000. Objects.equals treats two
        // null ids as equal. Double.compare treats two NaN values as equal and 0.0 and -0.0 as
        // different.
        return java.util.Objects.equals(id, that.id)
                && java.util.Objects.equals(googlePlacesTitle, that.googlePlacesTitle)
                && Double.compare(lat, that.lat) == 0 && Double.compare(lon, that.lon) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal places get the same hash and can
        // share a set or map key.
        return java.util.Objects.hash(id, googlePlacesTitle, lat, lon);
    }
}
