/*
 * Serializable affiliate link and button text, filled by Jackson from the JSON keys link and
 * button_description.
 */
package com.garsaria.spontacts.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class Affiliate : Serializable {

    @JsonProperty("link")
    var affiliateLink: String? = null
        private set

    @JsonProperty("button_description")
    var buttonDescription: String? = null
        private set
}
