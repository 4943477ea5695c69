package com.garsaria.spontacts.actions

import androidx.navigation.NavDirections
import com.garsaria.spontacts.viewmodelactions.AndroidAction

/**
 * Navigates the screen's NavController either to a destination or action id, or along generated
 * [NavDirections] (which also carry the arguments). Exactly one of the two is set.
 */
class NavigateTo private constructor(
    val destinationId: Int?,
    val directions: NavDirections?
) : AndroidAction() {

    constructor(destinationId: Int) : this(destinationId, null)

    constructor(directions: NavDirections) : this(null, directions)
}
