/*
 * Exposes two paged lists of groups, each built by LivePagedListBuilder from its own data source
 * factory with the shared page config. Each factory publishes every data source it creates through
 * LiveData, and switchMap follows the newest source to surface its empty flag and loading status.
 * A Firebase ID token listener is registered at construction and removed in onCleared. Whenever
 * the token changes, it calls refresh, which invalidates the current sources so that paging asks
 * the factories for new ones.
 */
package com.garsaria.spontacts.groups.overview.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupDataSource
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.google.firebase.auth.FirebaseAuth

class MyGroupsViewModel(
    val repository: GroupsRepository,
) : ViewModel() {

    private val myGroupsDataSourceFactory = MyGroupDataSourceFactory(repository)
    private val participatingGroupsDataSourceFactory = ParticipatingGroupDataSourceFactory(repository)

    val myGroups: LiveData<PagedList<Group>> =
        LivePagedListBuilder(myGroupsDataSourceFactory, GroupDataSource.PAGED_LIST_CONFIG).build()
    val participatingGroups: LiveData<PagedList<Group>> =
        LivePagedListBuilder(participatingGroupsDataSourceFactory, GroupDataSource.PAGED_LIST_CONFIG).build()

    /**
     * switchMap is needed because each invalidation replaces the data source, and following the
     * factory's LiveData keeps these flags tied to the current source rather than a discarded one.
     */
    val myGroupsIsEmpty: LiveData<Boolean> =
        Transformations.switchMap(myGroupsDataSourceFactory.myGroupsDataSource) { it.isEmpty }
    val participatingIsEmpty: LiveData<Boolean> =
        Transformations.switchMap(participatingGroupsDataSourceFactory.participatingGroupsSource) { it.isEmpty }

    val statusCreated: LiveData<Status> =
        Transformations.switchMap(myGroupsDataSourceFactory.myGroupsDataSource) {
            it.loadingStatus
        }
    val statusParticipating: LiveData<Status> =
        Transformations.switchMap(participatingGroupsDataSourceFactory.participatingGroupsSource) {
            it.loadingStatus
        }

    private val idTokenListener = object : FirebaseAuth.IdTokenListener {
        override fun onIdTokenChanged(auth: FirebaseAuth) {
            refresh()
        }
    }

    init {
        // Reload both lists whenever the signed-in user's token changes
        FirebaseAuth.getInstance().addIdTokenListener(idTokenListener)
    }

    override fun onCleared() {
        FirebaseAuth.getInstance().removeIdTokenListener(idTokenListener)
        super.onCleared()
    }

    /**
     * Each value stays null until its factory's first create has posted a source, so an early call
     * skips that list; invalidating makes the LivePagedList load a new PagedList from a fresh
     * source.
     */
    fun refresh() {
        myGroupsDataSourceFactory.myGroupsDataSource.value?.invalidate()
        participatingGroupsDataSourceFactory.participatingGroupsSource.value?.invalidate()
    }
}
