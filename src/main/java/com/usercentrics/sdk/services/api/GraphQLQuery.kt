/*
 * Serializable GraphQL request body holding an operation name, query text and optional
 * GetConsentsVariables.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

@Serializable
data class GraphQLQuery(
    val operationName: String,
    val query: String,
    val variables: GetConsentsVariables?
)
