/*
 * Wraps the Google Places SDK for place autocomplete. A call to search sends the query, narrowed
 * by whatever type filter the mode setters last chose, and publishes the predictions on results as
 * a list of Suggestion values. A caller passes one chosen Suggestion to fetchPlaceDetails, which
 * suspends until the lookup returns and flattens the place into a Result through toResult. The
 * search mode is state shared by the setters and every later search, so it must be set before the
 * query it should affect.
 */
package com.garsaria.spontacts.places.autocomplete

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import timber.log.Timber

class Autocomplete(context: Context, apiKey: String){
    /**
     * The id holds the prediction's place ID, which fetchPlaceDetails sends back to the Places
     * API.
     */
    data class Suggestion(val id: String, val title: String)
    data class Result(
        val id: String, val title: String, val name: String, val address: String,
        val lat: Double, val lon: Double, val city: String, val street: String,
        val zipCode: String, val streetNumber: String, val countryCode: String
    )
    /**
     * Lazy creation delays the client until first use, which comes after init has run
     * Places.initialize.
     */
    private val client: PlacesClient by lazy { Places.createClient(context) }
    /**
     * Null sends no type filter; no shown method sets it back to null once a mode is chosen.
     */
    private var searchMode: TypeFilter? = null
    internal val _results = MutableLiveData<List<Autocomplete.Suggestion>>()
    val results: LiveData<List<Autocomplete.Suggestion>> = _results
    /**
     * Only used by search to post its results.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    init {
        // The guard skips initialization when Places is already set up, so the first key given
        // stays in use.
        if (!Places.isInitialized()) Places.initialize(context, apiKey)
    }


    /**
     * The field list covers what toResult reads; the result keeps the suggestion's title rather
     * than the place name. A failed lookup cancels the waiting caller.
     */
    suspend fun fetchPlaceDetails(suggestion: Autocomplete.Suggestion): Autocomplete.Result = suspendCancellableCoroutine { continuation ->
        client.fetchPlace(FetchPlaceRequest.newInstance(suggestion.id, listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS)))
            .addOnSuccessListener { continuation.resume(it.place.toResult(suggestion.title)) }
            .addOnFailureListener {
                Timber.e(it)
                // The Places exception is only logged; the suspended caller receives a
                // CancellationException instead.
                continuation.cancel()
            }
    }


    fun setCitySearchMode() { searchMode = TypeFilter.CITIES }


    fun setGeoSearchMode() { searchMode = TypeFilter.GEOCODE }


    fun setAddressSearchMode() { searchMode = TypeFilter.ADDRESS }


    fun search(query: String) {
        val builder = FindAutocompletePredictionsRequest.builder().setQuery(query)
        searchMode?.let { builder.setTypeFilter(it) }
        client.findAutocompletePredictions(builder.build())
            .addOnSuccessListener { response ->
                scope.launch {
                    // postValue is needed because this runs off the main thread; each success
                    // replaces the whole list, and a failed search posts nothing, so observers
                    // keep the previous list.
                    _results.postValue(response.autocompletePredictions.map {
                        // Passing null asks for plain text without styling the matched part.
                        Autocomplete.Suggestion(it.placeId, it.getFullText(null).toString())
                    })
                }
            }
            .addOnFailureListener { Timber.e(it) }
    }


    // Missing values become empty strings or 0.0; address parts are taken from the first component of the matching type
    internal fun Place.toResult(title: String) = Autocomplete.Result(
        id = id ?: "",
        title = title,
        name = name ?: "",
        address = address ?: "",
        lat = latLng?.latitude ?: 0.0,
        lon = latLng?.longitude ?: 0.0,
        city = addressComponents?.asList()?.firstOrNull { it.types.contains("locality") }?.name ?: "",
        street = addressComponents?.asList()?.firstOrNull { it.types.contains("route") }?.name ?: "",
        zipCode = addressComponents?.asList()?.firstOrNull { it.types.contains("postal_code") }?.name ?: "",
        streetNumber = addressComponents?.asList()?.firstOrNull { it.types.contains("street_number") }?.name ?: "",
        countryCode = addressComponents?.asList()?.firstOrNull { it.types.contains("country") }?.shortName ?: "")
}
