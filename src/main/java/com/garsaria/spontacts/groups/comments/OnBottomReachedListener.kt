/*
 * Declares a single callback, onBottomReached, for notifying that a bottom was reached.
 */
package com.garsaria.spontacts.groups.comments

interface OnBottomReachedListener {
    fun onBottomReached()
}
