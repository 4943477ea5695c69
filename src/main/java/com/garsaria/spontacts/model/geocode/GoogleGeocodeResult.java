/*
 * Holds one geocoding match with its components, formatted address and geometry.
 */
package com.garsaria.spontacts.model.geocode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GoogleGeocodeResult {

    @JsonProperty("address_components")
    public ArrayList<GoogleAddressComponent> addressComponents;

    @JsonProperty("formatted_address")
    public String formattedAddress;

    @JsonProperty("geometry")
    public GoogleGeometry geometry;

    /**
     * Scans the components in list order and returns the long name of the first one typed as a
     * locality, or null when none is.
     */
    public String getCity() {
        for (GoogleAddressComponent component : addressComponents) {
            if (component.types != null && component.types.contains(GoogleAddressComponent.Types.LOCALITY)) {
                return component.longName;
            }
        }
        return null;
    }
}
