/*
 * Watches the autocomplete results. When a non-empty list arrives, it takes the first suggestion,
 * converts it to a neighbourhood through the autocomplete client and sets it as the activity's
 * venue.
 */
package com.garsaria.spontacts.frontend.activityaddedit

import androidx.lifecycle.Observer
import com.garsaria.spontacts.ktx.toNeighbourhood
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LocationSuggestionObserver(private val activity: ActivityAddEditActivity,
                                          private val completer: Autocomplete) : Observer<List<Autocomplete.Suggestion>> {

    override fun onChanged(suggestions: List<Autocomplete.Suggestion>?) {
        // A null or empty list changes nothing, so the previous venue stays.
        if (suggestions != null && suggestions.isNotEmpty()) {
            GlobalScope.launch {
                // Convert the first suggestion to a venue and use it as the destination
                val suggestion = suggestions[0]
                val venue = suggestion.toNeighbourhood(completer)
                activity.setVenueFromNeighborhood(venue)
            }
        }
    }
}
