/*
 * Wraps the autocomplete client as a string callback that starts a search for each text it
 * receives.
 */
package com.garsaria.spontacts.frontend.activityaddedit

import com.garsaria.spontacts.places.autocomplete.Autocomplete

internal class LocationSearchFunction(private val completer: Autocomplete) : (String) -> Unit {

    override fun invoke(text: String) {
        completer.search(text)
    }
}
