/*
 * Builds a new paging source for the full group list each time the paging library asks for one,
 * and publishes that newest source through allGroupsSource so observers can reach it.
 */
package com.garsaria.spontacts.groups.overview.all

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.type.FilterInput

class AllGroupDataSourceFactory(
    private val repository: GroupsRepository,
    private val filterLiveData: LiveData<FilterInput?>
) : DataSource.Factory<String, Group>() {
    val allGroupsSource = MutableLiveData<AllGroupsDataSource>()

    override fun create(): DataSource<String, Group> {
        return AllGroupsDataSource(
            repository,
            filterLiveData.value
        ).also {
            // postValue lets create run off the main thread, and observers receive the source
            // later on the main thread.
            allGroupsSource.postValue(it)
        }
    }
}
