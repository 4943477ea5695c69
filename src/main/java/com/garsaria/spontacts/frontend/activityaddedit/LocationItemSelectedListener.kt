/*
 * Does the same lookup as the click listener, but for selection changes. The suggestion at the
 * selected position becomes a neighbourhood through the autocomplete client and is set as the
 * activity's venue. Clearing the selection leaves the current venue unchanged.
 */
package com.garsaria.spontacts.frontend.activityaddedit

import android.view.View
import android.widget.AdapterView
import com.garsaria.spontacts.ktx.toNeighbourhood
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationItemSelectedListener(private val activity: ActivityAddEditActivity,
                                   private val adapter: LocationSuggestionsAdapter,
                                   private val completer: Autocomplete) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Launched in GlobalScope, so a later selection starts a separate coroutine instead of
        // replacing this one.
        GlobalScope.launch {
            // First retrieve the details of the selected place so that we set it as our destination
            val selectedAutocompleteSuggestion = adapter.getPlace(position)
            val venue = selectedAutocompleteSuggestion.toNeighbourhood(
                completer
            )
            activity.setVenueFromNeighborhood(venue)   
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // do nothing
    }
}
