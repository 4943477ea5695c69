/*
 * Loads groups page by page for the Paging library and leaves the actual request to subclasses
 * through fetchNetwork. fetchNetwork returns one page together with the cursor for the next page.
 * The initial load reports Loading, Success or Error through LiveData, along with whether the
 * first page was empty. Later pages report only errors. Cursors are followed forward only.
 */
package com.garsaria.spontacts.groups.overview

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.type.FilterInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class GroupDataSource(val repository: GroupsRepository) :
    PageKeyedDataSource<String, Group>() {

    /**
     * Values are set with postValue because both loads run on IO threads.
     */
    val loadingStatus = MutableLiveData<Status>()

    val isEmpty = MutableLiveData<Boolean>()

    /**
     * The returned cursor becomes the next key, and a null cursor tells Paging there are no more
     * pages.
     */
    abstract suspend fun fetchNetwork(cursor: String? = null, filter: FilterInput? = null): Pair<List<Group>, String?>

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, Group>
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                loadingStatus.postValue(Status.Loading)
                val response: Pair<List<Group>, String?> = fetchNetwork()
                // The previous key is null. For example, a page of 10 groups with cursor "abc"
                // makes loadAfter receive the key "abc".
                callback.onResult(response.first, null, response.second)
                loadingStatus.postValue(Status.Success)
                // Only the first page sets isEmpty, so later pages never change it.
                isEmpty.postValue(response.first.isEmpty())
            } catch (e: Exception) {
                // On failure the callback is not called, so no initial page reaches the list.
                loadingStatus.postValue(Status.Error)
            }
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Group>) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // No filter is passed here, so subclasses receive a null filter.
                val response: Pair<List<Group>, String?> = fetchNetwork(params.key)
                callback.onResult(response.first, response.second)
            } catch (e: Exception) {
                // Errors are logged here and reported through loadingStatus.
                Timber.e(e)
                loadingStatus.postValue(Status.Error)
            }
        }
    }

    // Pages are only appended, so there is nothing to load before the first page
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Group>) {
    }

    companion object {
        /**
         * Ten groups per page, and with placeholders off the list holds only the items that have
         * loaded.
         */
        private const val PAGE_SIZE = 10
        val PAGED_LIST_CONFIG = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_SIZE)
            .build()
    }
}
