/*
 * Serializable, mutable holder for a title and two description strings.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class DescriptionTitle(var description: String, var descriptionTitleDescription: String, var title: String) {
    /**
     * Copies description into descriptionTitleDescription, so both start equal.
     */
    constructor(description: String, title: String): this(description, description, title)
}
