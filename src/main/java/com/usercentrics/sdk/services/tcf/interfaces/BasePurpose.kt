/*
 * Serializable abstract base whose subclasses must supply a description, a legal description, a
 * numeric id and a name.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
abstract class BasePurpose {
    abstract var description: String
    abstract var descriptionLegal: String
    abstract var id: Int
    abstract var name: String
}
