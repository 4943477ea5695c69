package com.garsaria.spontacts.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * An info tile: a title, a text and a link to more information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Infobox : Serializable {
    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("desc")
    var desc: String? = null

    @JsonProperty("more_info_url")
    var moreInfoUrl: String? = null
}
