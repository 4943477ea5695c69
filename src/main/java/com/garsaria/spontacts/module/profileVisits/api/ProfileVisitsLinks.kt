/*
 * Paging links for a visitors page; last and next may be absent.
 */
package com.garsaria.spontacts.module.profileVisits.api

import com.garsaria.spontacts.module.user.api.Link

data class ProfileVisitsLinks(
    val self: Link,
    val last: Link?,
    val next: Link?
)
