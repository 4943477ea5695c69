/*
 * Mutable pairing of a name list with an integer type, not annotated @Serializable.
 */
package com.usercentrics.sdk.services.settings

data class DataExchangeSetting(
        var names: List<String>,
        var type: Int
)
