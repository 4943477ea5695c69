/*
 * Describes one feature flag that Jackson reads and writes as a JSON object with name, active and
 * usable keys. The name is an enum that goes on the wire as its lowercase string.
 */
package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public class FeatureFlag implements Serializable {

    @JsonProperty("name")
    private Feature name;

    @JsonProperty("active")
    private boolean active;

    @JsonProperty("usable")
    private boolean usable;

    public Feature getName() {
        return name;
    }

    public void setName(Feature name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    /**
     * Each constant holds its exact wire string: value() supplies it on write and fromValue()
     * matches it on read.
     */
    public enum Feature {
        VIEW_USERRATINGS("view_userratings"),
        PROFILEVISITS("profilevisits"),
        GENDERACT("genderact"),
        COPYACT("copyact"),
        MAX_PARTICIPANTS("max_participants"),
        GROUPS("groups"),
        NOADS("noads");

        private final String value;

        Feature(String v) {
            value = v;
        }

        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static Feature fromValue(String v) {
            for (Feature x : Feature.values()) {
                // Matching is exact and case-sensitive, so "NOADS" finds nothing, while "noads"
                // finds NOADS.
                if (x.value.equals(v)) {
                    return x;
                }
            }
            // Unknown or null input gives null instead of an exception, so getName() can return
            // null for a flag name this enum lacks.
            return null;
        }
    }

}
