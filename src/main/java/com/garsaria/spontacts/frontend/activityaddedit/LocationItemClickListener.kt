/*
 * Handles a tap on a location suggestion row. It looks up the suggestion at the tapped position in
 * the adapter, converts it to a neighbourhood through the autocomplete client, and hands it to the
 * add/edit activity as the venue.
 */
package com.garsaria.spontacts.frontend.activityaddedit

import android.view.View
import android.widget.AdapterView
import com.garsaria.spontacts.ktx.toNeighbourhood
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LocationItemClickListener(private val activity: ActivityAddEditActivity,
                                         private val adapter: LocationSuggestionsAdapter,
                                         private val completer: Autocomplete) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Runs in a coroutine in GlobalScope, so this work is not tied to the activity's
        // lifecycle.
        GlobalScope.launch {
            // First retrieve the details of the selected place so that we set it as our destination
            val selectedAutocompleteSuggestion = adapter.getPlace(position)
            val venue = selectedAutocompleteSuggestion.toNeighbourhood(
                completer
            )
            activity.setVenueFromNeighborhood(venue)
        }
    }
}
