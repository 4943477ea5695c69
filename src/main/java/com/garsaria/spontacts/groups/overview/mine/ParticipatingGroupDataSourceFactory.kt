/*
 * Builds a new ParticipatingGroupsDataSource each time paging asks for one and publishes it to
 * participatingGroupsSource with postValue, since create may run on a background thread, so
 * observers can read its status and invalidate it.
 */
package com.garsaria.spontacts.groups.overview.mine

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupsRepository

class ParticipatingGroupDataSourceFactory(
        private val repository: GroupsRepository,
) : DataSource.Factory<String, Group>() {

    val participatingGroupsSource: MutableLiveData<ParticipatingGroupsDataSource> = MutableLiveData()


    override fun create(): DataSource<String, Group> {
        val source = ParticipatingGroupsDataSource(repository)
        participatingGroupsSource.postValue(source)

        return source
    }
}
