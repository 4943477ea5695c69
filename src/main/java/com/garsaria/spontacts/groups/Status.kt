/*
 * Holds the states a screen observes: loading, plain success or error, an edit result with its
 * group, and per-field validation flags.
 */
package com.garsaria.spontacts.groups

import com.garsaria.spontacts.groups.model.GroupDetail

sealed class Status {
    object Success : Status()
    object Loading : Status()
    object Error : Status()
    class SuccessEdit(val group: GroupDetail?): Status()
    data class ValidationError(val nameValid: Boolean, val descriptionValid: Boolean, val categoryValid: Boolean, val placeValid: Boolean) : Status()
    data class PlaceValidationError(val placeValid: Boolean): Status()
}
