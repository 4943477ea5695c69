/*
 * Backs the activity stream screen: it keeps the filter and sort order, loads pages from
 * ActivityRepository and publishes results and visibility as LiveData. initialize must run first,
 * since it seeds the filter and registers the observer that turns each filter assignment into a
 * refresh. The isLoadingActivities flag keeps requests from overlapping, and a refresh asked for
 * mid-load waits in refreshPending. After a short first page under the default filter, an extended
 * stream loads, and contentMode then picks which list loadNextPage extends.
 */
package com.garsaria.spontacts.module.activitystream

import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.frontend.FilterActivity
import com.garsaria.spontacts.model.Activity
import com.garsaria.spontacts.model.Filter
import com.garsaria.spontacts.model.FilteredCollection
import com.garsaria.spontacts.model.SortOrder
import com.garsaria.spontacts.repository.ActivityRepository
import com.garsaria.spontacts.util.singleArgViewModelFactory
import com.garsaria.spontacts.viewmodelactions.ActionExecutor
import com.garsaria.spontacts.viewmodelactions.LaunchIntent

private const val REQUEST_CODE_FILTER = 2323

class ActivityStreamViewModel(private val settings: Settings) : ViewModel() {

    companion object {
        val createFactory = singleArgViewModelFactory(::ActivityStreamViewModel)
    }

    private val activityRepository = ActivityRepository()

    var contentMode = ActivityStreamFragment.ContentMode.UNKNOWN
    /**
     * The setter stores the order, writes it into the current filter (or a new Filter) and
     * reassigns the LiveData, which notifies even for the same object, so after initialize this
     * triggers a refresh.
     */
    var sortOrder: SortOrder = SortOrder.DATE
        private set(value) {
            settings.storeSortOrder(value)
            field = value
            val filterToUpdate = filter.value ?: Filter()
            filterToUpdate.setOrder(value)
            mutableFilter.value = filterToUpdate
        }

    val actionExecutor = ActionExecutor()

    private val mutableFilter = MutableLiveData<Filter>()
    val filter: LiveData<Filter> = mutableFilter
    var results = MutableLiveData<FilteredCollection<Activity>>()
    var extendedResults = MutableLiveData<FilteredCollection<Activity>>()
    var listViewVisibility = MutableLiveData<Int>().apply { value = View.VISIBLE }
    var emptyTextViewVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    var refreshing = MutableLiveData<Boolean>()
    var loadingNextPage = MutableLiveData<Boolean>()
    var location: Location? = null
        private set

    private var isLoadingActivities = false
    /**
     * True when no filter or an empty one is active; only then may a short first page be followed
     * by the extended stream.
     */
    private var isDefaultFilter = true
    private var canLoadMore = false
    private var refreshPending = false

    fun initialize(arguments: Bundle?) {
        // A filter passed in the arguments wins over the stored one and leaves isDefaultFilter
        // unchanged; only a stored filter recomputes it.
        var filterToApply = arguments?.getSerializable(ActivityStreamFragment.EXTRA_FILTER) as? Filter
        if (filterToApply == null) {
            filterToApply = settings.loadFilter()
            filterToApply?.let {
                isDefaultFilter = it.isEmpty()
            }
        }
        filterToApply?.let {
            mutableFilter.value = it
        }
        // Going through the setter guarantees filter.value is non-null before the observer below
        // is attached.
        settings.loadSortOrder().let { sortOrder = it }
        // observeForever delivers the current value at once, so initialize itself triggers the
        // first refresh.
        mutableFilter.observeForever { refresh() }
    }

    fun onFilterOptionsClicked() {
        val bundle = Bundle()
        bundle.putSerializable("filter", filter.value)
        actionExecutor.value = LaunchIntent(FilterActivity::class.java, null, null, REQUEST_CODE_FILTER, bundle)
    }

    fun onRemoveFilterClicked() {
        updateFilter(null)
    }

    /**
     * Null or empty counts as default, and the live filter always gets the current order, while
     * storeFilter receives the argument as given: removing the filter stores null but publishes an
     * empty Filter.
     */
    fun updateFilter(filter: Filter?) {
        isDefaultFilter = filter == null || filter.isEmpty()
        mutableFilter.value = (filter ?: Filter()).also { it.setOrder(sortOrder) }
        settings.storeFilter(filter)
    }

    fun updateSortOrder(sortOrder: SortOrder) {
        this.sortOrder = sortOrder
    }

    fun refresh() {
        if (isLoadingActivities) {
            // Run again once the current load finishes, so the newest filter and order apply.
            refreshPending = true
            return
        }
        isLoadingActivities = true
        canLoadMore = false
        listViewVisibility.postValue(View.VISIBLE)
        emptyTextViewVisibility.postValue(View.GONE)
        contentMode = ActivityStreamFragment.ContentMode.UNKNOWN
        results.value = FilteredCollection(listOf())
        extendedResults.value = FilteredCollection(listOf())
        refreshing.postValue(true)
        activityRepository.getFirstPage(sortOrder, filter.value, location) {
            val count = it.totalCount
            if (count > 0) {
                results.value = it
                contentMode = ActivityStreamFragment.ContentMode.NORMAL
            }
            refreshing.postValue(false)
            isLoadingActivities = false
            // A refresh requested meanwhile supersedes this result, so paging and the extended
            // stream are not decided for the outdated count.
            if (refreshIfPending()) return@getFirstPage
            // Branches are tried in order: a count above ACTIVITIES_COUNT_TO_EXTEND enables
            // paging; otherwise the default filter loads the extended stream, even at zero; a
            // custom filter with zero shows the empty text; a custom filter with a smaller
            // non-zero count matches nothing, so canLoadMore stays false from the reset.
            when {
                count > ActivityStreamFragment.ACTIVITIES_COUNT_TO_EXTEND -> {
                    canLoadMore = it.links.next != null
                }
                isDefaultFilter -> {
                    loadExtendedStream()
                }
                count == 0 -> {
                    contentMode = ActivityStreamFragment.ContentMode.NO_RESULTS_FILTERED
                    listViewVisibility.postValue(View.GONE)
                    emptyTextViewVisibility.postValue(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Runs the refresh that was asked for while a load was running, once that load has finished.
     */
    private fun refreshIfPending(): Boolean {
        if (!refreshPending) return false
        refreshPending = false
        refresh()
        return true
    }

    private fun loadExtendedStream() {
        // refresh's callback cleared the flag before calling this, so it is set again to hold off
        // refresh and loadNextPage.
        isLoadingActivities = true
        loadingNextPage.postValue(true)
        activityRepository.getFirstExtendedPage(sortOrder, filter.value, location) {
            val count = it.totalCount
            extendedResults.value = it
            contentMode = when {
                // EXTENDED if regular results already have items, else EXTENDED_ONLY; zero
                // extended results then turn EXTENDED_ONLY into NO_RESULTS.
                results.value?.items?.isNotEmpty() == true -> ActivityStreamFragment.ContentMode.EXTENDED
                else -> ActivityStreamFragment.ContentMode.EXTENDED_ONLY
            }
            if (count == 0 && contentMode == ActivityStreamFragment.ContentMode.EXTENDED_ONLY) {
                contentMode = ActivityStreamFragment.ContentMode.NO_RESULTS
                listViewVisibility.postValue(View.GONE)
                emptyTextViewVisibility.postValue(View.VISIBLE)
            }
            canLoadMore = it.links.next != null
            loadingNextPage.postValue(false)
            isLoadingActivities = false
            refreshIfPending()
        }
    }

    fun loadNextPage() {
        // Picks the list to extend from contentMode; the local name shadows the results property.
        val results = if (contentMode == ActivityStreamFragment.ContentMode.EXTENDED || contentMode == ActivityStreamFragment.ContentMode.EXTENDED_ONLY) {
            extendedResults
        } else {
            results
        }
        val collection = results.value
        // Nothing is requested while another load runs, before any results exist, or when the last
        // page had no next link.
        if (isLoadingActivities || collection == null || !canLoadMore) return
        isLoadingActivities = true
        loadingNextPage.postValue(true)
        activityRepository.getNextPage(collection) {
            results.value = it
            loadingNextPage.postValue(false)
            canLoadMore = it.links.next != null
            isLoadingActivities = false
            refreshIfPending()
        }
    }

    fun onNewLocation(newLocation: Location) {
        // The first fix is always taken, later ones only beyond 100 metres, so an 80-metre move
        // keeps the old point; no refresh follows.
        if (location == null || location!!.distanceTo(newLocation) > 100) {
            location = newLocation
        }
    }
}
