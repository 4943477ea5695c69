/*
 * Groups credentials, headers and mode into one serializable value; each field needs a registered
 * contextual serializer.
 */
package com.usercentrics.sdk.modules.helpers

import io.ktor.http.HeadersBuilder
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class OptionalOptions(
    @Contextual val credentials: Any,
    @Contextual val headers: HeadersBuilder,
    @Contextual val mode: Any
)
