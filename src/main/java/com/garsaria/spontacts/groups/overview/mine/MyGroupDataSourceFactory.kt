/*
 * Creates a new paging source for the user's groups on each call from the paging library, with no
 * filter, and posts it to myGroupsDataSource so observers can reach the current source.
 */
package com.garsaria.spontacts.groups.overview.mine

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupsRepository

class MyGroupDataSourceFactory(
    private val repository: GroupsRepository
): DataSource.Factory<String, Group>() {
    val myGroupsDataSource = MutableLiveData<MyGroupsDataSource>()

    override fun create(): DataSource<String, Group> {
        return MyGroupsDataSource(repository).also {
            // Because of postValue, observers see the new source after create has already returned
            // it.
            myGroupsDataSource.postValue(it)
        }
    }

}
