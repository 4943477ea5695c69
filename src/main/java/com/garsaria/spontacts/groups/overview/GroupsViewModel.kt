/*
 * Holds a paged list of groups filtered by category and place, and reloads it when the filter or
 * the Firebase ID token changes. applyFilter turns an optional place suggestion into city and
 * coordinates, builds a Filter from it and the checked categories, and posts it. filterInput maps
 * that Filter to a FilterInput, which is passed to the data source factory. filterObserver and the
 * token listener both call refresh, which invalidates the current source. groupsIsEmpty and status
 * follow whichever source the factory currently exposes.
 */
package com.garsaria.spontacts.groups.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.garsaria.spontacts.groups.categories.Category
import com.garsaria.spontacts.groups.filter.Filter
import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.all.AllGroupDataSourceFactory
import com.garsaria.spontacts.groups.toFilterInput
import com.garsaria.spontacts.groups.type.FilterInput
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.launch

class GroupsViewModel(val repository: GroupsRepository, val autocomplete: Autocomplete) : ViewModel() {

    private val _filter = MutableLiveData<Filter?>(null)
    val filter: LiveData<Filter?> = _filter
    private val filterInput = Transformations.map(filter) {
        it?.toFilterInput()
    }

    val checkedCategories = mutableListOf<Int>()
    private val categories = mutableListOf<Category>()
    /**
     * Clears and refills the cached list on each call, then returns that same mutable list rather
     * than a copy.
     */
    suspend fun getCategories(): List<Category> {
        categories.clear()
        categories.addAll(repository.getCategories())
        return categories
    }

    /**
     * Fires on every FilterInput change, including null after resetFilter.
     */
    private val filterObserver = Observer<FilterInput?> { refresh() }

    private val idTokenListener = FirebaseAuth.IdTokenListener { _ -> refresh() }

    fun resetFilter() {
        _filter.postValue(null)
        checkedCategories.clear()
    }

    fun applyFilter(suggestion: Autocomplete.Suggestion?) {
        // With no place and no checked categories, the filter is cleared instead of posting an
        // empty Filter.
        if (suggestion == null && checkedCategories.isEmpty()) {
            resetFilter()
            return
        }
        viewModelScope.launch {
            // Place details are fetched only when a suggestion is given; otherwise city, lon and
            // lat are all null.
            val result = suggestion?.let { autocomplete.fetchPlaceDetails(suggestion) }
            val filter = Filter(checkedCategories, result?.city, result?.lon, result?.lat)

            _filter.postValue(filter)
        }
    }

    /**
     * observeForever and the Firebase listener are not tied to a lifecycle, so they must be
     * removed here by hand.
     */
    override fun onCleared() {
        filterInput.removeObserver(filterObserver)
        FirebaseAuth.getInstance().removeIdTokenListener(idTokenListener)
        super.onCleared()
    }

    private var allGroupDataSourceFactory = AllGroupDataSourceFactory(repository, filterInput)


    val groups: LiveData<PagedList<Group>> =
        LivePagedListBuilder(allGroupDataSourceFactory, GroupDataSource.PAGED_LIST_CONFIG).build()

    /**
     * switchMap moves to each new source that allGroupsSource emits.
     */
    val groupsIsEmpty = Transformations.switchMap(allGroupDataSourceFactory.allGroupsSource) { it.isEmpty }

    val status = Transformations.switchMap(allGroupDataSourceFactory.allGroupsSource) {
        it.loadingStatus
    }

    // Registered after all properties are set, since the observers call refresh() right away
    init {
        filterInput.observeForever(filterObserver)
        FirebaseAuth.getInstance().addIdTokenListener(idTokenListener)

    }

    fun refresh() {
        // Has no effect while allGroupsSource has no value yet.
        allGroupDataSourceFactory.allGroupsSource.value?.invalidate()
    }

}
