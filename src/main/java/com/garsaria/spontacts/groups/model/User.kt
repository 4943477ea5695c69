/*
 * Holds one member's profile; only id stays reassignable after construction.
 */
package com.garsaria.spontacts.groups.model

data class User(
    var id: String,
    val displayName: String,
    val groupAdmin: Boolean = false,
    val gender: UserGender,
    val age: Int?,
    val avatarUrl: String?
)
