/*
 * Groups links; the only link it holds is the report link.
 */
package com.garsaria.spontacts.module.user.api

data class Links(
    val report: Link
)
