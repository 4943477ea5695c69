/*
 * Same request shape as GraphQLQuery, except the optional variables are SaveConsentsVariables.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

@Serializable
data class GraphQLQueryMutation(
    val operationName: String,
    val query: String,
    val variables: SaveConsentsVariables?
)
