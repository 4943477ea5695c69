package com.usercentrics.sdk.services.settings

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

/** Accepts either a single string or a list of strings and always reads a list. */
internal object StringOrListSerializer : JsonTransformingSerializer<List<String>>(
    ListSerializer(String.serializer())
) {

    /**
     * Wraps a lone value in a one-element array, so "Save" reads as ["Save"]; arrays pass through
     * unchanged.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement =
        if (element is JsonArray) element else JsonArray(listOf(element))
}
