/*
 * Loads pages of activities through the session's activity resource and passes each page to a
 * callback. The first-page methods start from the session's "activities" link, getNextPage follows
 * the collection's next link, and every request goes through getActivities.
 */
package com.garsaria.spontacts.repository

import android.location.Location
import android.net.Uri

import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.model.Activity
import com.garsaria.spontacts.model.Filter
import com.garsaria.spontacts.model.FilteredCollection
import com.garsaria.spontacts.model.SortOrder

class ActivityRepository {

    /**
     * A new builder is made on each read, so the extended parameter added in getFirstExtendedPage
     * never carries into later requests. Throws a NullPointerException when there is no session or
     * root hypermedia.
     */
    private val uriBuilder: Uri.Builder
        get() {
            return Uri.parse(SpontactsApp.getSession()!!
                .rootHyperMedia!!
                .getLink("activities"))
                .buildUpon()
        }

    private fun getActivities(
        url: String,
        sortOrder: SortOrder?,
        filter: Filter?,
        location: Location?,
        onSuccess: (body: FilteredCollection<Activity>) -> Unit) {
        // With no session or activity resource no request is made and onSuccess is never called;
        // only successful results reach the callback.
        SpontactsApp.getSession()
            ?.activityResource
            ?.getActivities(url, sortOrder, filter, location)
            ?.executeAsync()
            ?.onSuccess {
                onSuccess(it.result)
            }
    }

    fun getNextPage(
        currentData: FilteredCollection<Activity>,
        onSuccess: (body: FilteredCollection<Activity>) -> Unit
    ) {
        val lat = currentData.filter?.location?.lat
        val lon = currentData.filter?.location?.lon
        var location: Location? = null
        // A location is rebuilt only when both coordinates are present in the filter.
        if (lat != null && lon != null) {
            location = Location("NoProvider").apply {
                latitude = lat
                longitude = lon
            }
        }
        // Any order other than "date", including null, falls back to relevance.
        val sortOrder = if (currentData.filter.order == "date") {
            SortOrder.DATE
        } else {
            SortOrder.RELEVANCE
        }
        val nextPage = currentData.links.next
        // Earlier items go before the new page, so 20 loaded plus 20 fetched gives the callback 40
        // items in order.
        getActivities(nextPage, sortOrder, currentData.filter, location) { nextPageData ->
            // Latest data was received, add current data to this data to create the full list
            nextPageData.items.addAll(0, currentData.items)
            onSuccess(nextPageData)
        }
    }

    fun getFirstPage(
        sortOrder: SortOrder?,
        filter: Filter?,
        location: Location?,
        onSuccess: (body: FilteredCollection<Activity>) -> Unit
    ) {
        getActivities(uriBuilder.build().toString(), sortOrder, filter, location, onSuccess)
    }

    fun getFirstExtendedPage(
        sortOrder: SortOrder?,
        filter: Filter?,
        location: Location?,
        onSuccess: (body: FilteredCollection<Activity>) -> Unit
    ) {
        getActivities(
            uriBuilder.appendQueryParameter("extended", "1")
                .build().toString(),
            sortOrder,
            filter,
            location,
            onSuccess
        )
    }
}
