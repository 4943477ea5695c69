/*
 * Holds one place's address and coordinates. Jackson fills it from JSON keys such as
 * "google_places_title" and "latitude", or it is built by copying fields from a Neighborhood or a
 * LocationDetails. It is Serializable, so a whole instance can be handed between components. Only
 * getters are exposed, so after construction the values change only through deserialization.
 */
package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Venue implements Serializable {

    @JsonProperty("address")
    private String address;

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("google_places_title")
    private String googlePlacesTitle;

    @JsonProperty("city")
    private String city;

    @JsonProperty("longitude")
    private double lon;

    @JsonProperty("latitude")
    private double lat;

    @JsonProperty("title")
    private String title;

    @JsonProperty("country_code")
    private String countryCode;

    @JsonProperty("street")
    private String street;

    @JsonProperty("street_number")
    private String streetNumber;

    @JsonProperty("zip_code")
    private String zipcode;

    @JsonProperty("radius")
    private double radius;

    public Venue() {
    }

    /**
     * Copies every field from the neighborhood except id and address, which stay null.
     */
    public Venue(Neighborhood neighborhood) {
        this.googlePlacesTitle = neighborhood.getGooglePlacesTitle();
        this.title = neighborhood.getTitle();
        this.city = neighborhood.getCity();
        this.countryCode = neighborhood.getCountryCode();
        this.lat = neighborhood.getLat();
        this.lon = neighborhood.getLon();
        this.street = neighborhood.getStreet();
        this.streetNumber = neighborhood.getStreetNumber();
        this.zipcode = neighborhood.getZipCode();
        this.radius = neighborhood.getRadius();
    }

    /**
     * Copies only the description (as the places title), the city and the coordinates; title,
     * street, zip code and country stay null and radius stays 0.
     */
    public Venue(LocationDetails locationDetails) {
        this.googlePlacesTitle = locationDetails.getDescription();
        this.city = locationDetails.getCity();

        this.lon = locationDetails.getLon();
        this.lat = locationDetails.getLat();
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }

    public String getGooglePlacesTitle() {
        return googlePlacesTitle;
    }
}
