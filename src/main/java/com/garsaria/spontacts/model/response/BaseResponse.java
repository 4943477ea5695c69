/*
 * Base class for response bodies, holding the hypermedia links map that every subclass such as
 * ApiRoot inherits.
 */
package com.garsaria.spontacts.model.response;

import com.garsaria.spontacts.model.JsonViews;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    /**
     * Starts as an empty HyperMedia, so getLinks returns a usable map even when the JSON has no
     * "_links" key.
     */
    protected HyperMedia links = new HyperMedia();

    @JsonView(JsonViews.Internal.class)
    public HyperMedia getLinks() {
        return links;
    }

    /**
     * Reads links from the JSON key "_links".
     */
    @JsonProperty(value = "_links")
    public void setLinks(HyperMedia links) {
        this.links = links;
    }
}
