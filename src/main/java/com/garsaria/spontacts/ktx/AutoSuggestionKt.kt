/*
 * Converts place-autocomplete suggestions into the app's Neighborhood, Venue and PlaceDetails
 * models, and converts stored neighborhoods back into Result and Suggestion values. Each suspend
 * conversion copies the suggestion title, then suspends on the Autocomplete's place-details fetch
 * and copies the address and coordinates onto the new object; toVenue reuses toNeighbourhood.
 */
@file:JvmName("AutoSuggestionKt")

package com.garsaria.spontacts.ktx

import com.garsaria.spontacts.model.LocationDetails
import com.garsaria.spontacts.model.Neighborhood
import com.garsaria.spontacts.model.PlaceDetails
import com.garsaria.spontacts.model.Venue
import com.garsaria.spontacts.places.autocomplete.Autocomplete

suspend fun Autocomplete.Suggestion.toVenue(completer: Autocomplete): Venue {
    val neighborhood = toNeighbourhood(completer)
    return Venue(neighborhood)
}

suspend fun Autocomplete.Suggestion.toNeighbourhood(completer: Autocomplete): Neighborhood {
    return Neighborhood().also {
        it.googlePlacesTitle = this.title
        val details = completer.fetchPlaceDetails(this)
        it.city = details.city
        it.countryCode = details.countryCode
        it.lat = details.lat
        it.lon = details.lon
        it.street = details.street
        it.streetNumber = details.streetNumber
        it.zipCode = details.zipCode
    }
}

suspend fun Autocomplete.Suggestion.toPlaceDetails(completer: Autocomplete): PlaceDetails {
    return PlaceDetails().also {
        it.googlePlacesTitle = this.title
        // LocationDetails receives the object before the fetched address fields are set.
        it.placeInfo = LocationDetails(it)
        val details = completer.fetchPlaceDetails(this)
        it.city = details.city
        it.countryCode = details.countryCode
        it.lat = details.lat
        it.lon = details.lon
        it.street = details.street
        it.streetNumber = details.streetNumber
        it.zipCode = details.zipCode
    }
}

fun Neighborhood.toResult(): Autocomplete.Result {
    // Null text fields become empty strings, the third and fourth fields are always empty, and lat
    // and lon pass through unchanged.
    return Autocomplete.Result(
        id.toString(),
        googlePlacesTitle ?: "",
        "",
        "",
        lat,
        lon,
        city ?: "",
        street ?: "",
        zipCode ?: "",
        streetNumber ?: "",
        countryCode ?: ""
    )
}

fun Neighborhood.toSuggestion(): Autocomplete.Suggestion {
    // A null title passes through here; asSuggestions drops null or blank titles before calling
    // this.
    return Autocomplete.Suggestion(id.toString(), googlePlacesTitle)
}

fun List<Neighborhood>.asResults(): List<Autocomplete.Result> = map { it.toResult() }

// Neighborhoods without a title cannot be shown as suggestions
fun List<Neighborhood>.asSuggestions(): List<Autocomplete.Suggestion> =
    filter { !it.googlePlacesTitle.isNullOrBlank() }.map { it.toSuggestion() }
