/*
 * Models one address component of a Google geocoding result: its long name plus a list of types,
 * with each JSON type string mapped to the Types enum.
 */
package com.garsaria.spontacts.model.geocode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;

public class GoogleAddressComponent {

    @JsonProperty("long_name")
    public String longName;

    @JsonProperty("types")
    public ArrayList<Types> types;

    public enum Types {
        STREET_NUMBER("street_number"),
        POSTAL_CODE("postal_code"),
        LOCALITY("locality"),
        COUNTRY("country"),
        NONE("");


        private final String value;

        Types(String v) {
            this.value = v;
        }

        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Jackson uses this to read each type string; a string with no matching constant gives
         * null, so the types list can hold nulls.
         */
        @JsonCreator
        public static Types fromValue(String v) {
            Types[] values = values();
            for (Types value : values) {
                if (value.value().equals(v))
                    return value;
            }
            return null;
        }
    }

    /**
     * Returns the long name only when this component is tagged as a locality, otherwise null.
     */
    public String getCity() {
        if (types != null) {
            return types.contains(Types.LOCALITY) ? longName : null;
        } else {
            return null;
        }
    }
}
