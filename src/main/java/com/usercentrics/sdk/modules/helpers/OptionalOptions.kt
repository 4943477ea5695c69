package com.usercentrics.sdk.modules.helpers

import io.ktor.http.HeadersBuilder
import kotlinx.serialization.ContextualSerialization
import kotlinx.serialization.Serializable

/**
 * Every field is contextual, so serializing needs a serializers module that supplies Any and
 * HeadersBuilder serializers. Otherwise it throws.
 */
@Serializable
data class OptionalOptions(
    @ContextualSerialization val credentials: Any,
    @ContextualSerialization val headers: HeadersBuilder,
    @ContextualSerialization val mode: Any
)
