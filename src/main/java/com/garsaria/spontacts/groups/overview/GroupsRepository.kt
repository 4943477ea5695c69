/*
 * Wraps a GraphQL client and a category service as suspend functions for group screens. Each call
 * builds a generated query or mutation, turns the client call into a Deferred and awaits it, so
 * callers must run it from a coroutine. Paged lists return the mapped groups with a next cursor,
 * which the caller hands back to fetch the following page. Mutations return the raw response, so
 * callers read its data and errors themselves. The two injected clients are the only state.
 */
package com.garsaria.spontacts.groups.overview

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toDeferred
import com.garsaria.spontacts.groups.DeleteGroupMutation
import com.garsaria.spontacts.groups.GetAllGroupsQuery
import com.garsaria.spontacts.groups.GetGroupDetailsQuery
import com.garsaria.spontacts.groups.GetGroupMembersQuery
import com.garsaria.spontacts.groups.GetMyGroupsQuery
import com.garsaria.spontacts.groups.GetParticipatingGroupsQuery
import com.garsaria.spontacts.groups.JoinGroupMutation
import com.garsaria.spontacts.groups.LeaveGroupMutation
import com.garsaria.spontacts.groups.categories.Category
import com.garsaria.spontacts.groups.categories.CategoryService
import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.model.GroupDetail
import com.garsaria.spontacts.groups.model.User
import com.garsaria.spontacts.groups.type.FilterInput
import com.garsaria.spontacts.groups.getNextCursor
import com.garsaria.spontacts.groups.toGroup
import com.garsaria.spontacts.groups.toGroupDetail
import com.garsaria.spontacts.groups.toUserList
import com.apollographql.apollo.ApolloClient

class GroupsRepository (
    private val apolloClient: ApolloClient,
    private val service: CategoryService
) {
    /**
     * Only the items of the service result are returned; the rest of it is dropped.
     */
    suspend fun getCategories() : List<Category> {
        val categories = service.getCategories()
        return categories.items
    }

    suspend fun getGroup(id: String) : GroupDetail? {
        val query = GetGroupDetailsQuery.builder()
            .id(id)
            .build()
        val response = apolloClient.query(query).toDeferred().await()
        // Missing data gives null rather than an exception, so callers must handle a group that
        // did not load.
        return response?.data()?.get()?.let { it.toGroupDetail() }
    }

    suspend fun joinGroup(id: Int) : Response<JoinGroupMutation.Data> {
        // The numeric id is converted with toString because the builder is given the id as a
        // string, for example 42 becomes "42".
        val mutation = JoinGroupMutation.builder()
            .groupId(id.toString())
            .build()
        // No error check happens here; GraphQL errors stay inside the returned Response for the
        // caller to inspect.
        return apolloClient.mutate(mutation).toDeferred().await()
    }

    suspend fun leaveGroup(id: Int) : Response<LeaveGroupMutation.Data> {
        val mutation = LeaveGroupMutation.builder()
            .groupId(id.toString())
            .build()
        return apolloClient.mutate(mutation).toDeferred().await()
    }

    suspend fun deleteGroup(id: Int) : Response<DeleteGroupMutation.Data> {
        val mutation = DeleteGroupMutation.builder()
            .groupId(id.toString())
            .build()
        return apolloClient.mutate(mutation).toDeferred().await()
    }

    /**
     * Both arguments go into the builder unchanged, so the null defaults reach the query as they
     * are.
     */
    suspend fun getGroups(cursor: String? = null, filters: FilterInput? = null) : Pair<List<Group>, String?> {
        val query = GetAllGroupsQuery.builder()
            .cursor(cursor)
            .filters(filters)
            .build()
        val response = apolloClient.query(query).toDeferred().await()
        val pageDetails = response.data()?.getAll()?.page()?.fragments()?.pageDetails()
        // The cursor is null when the page details are absent, and it may also be null when
        // getNextCursor returns null.
        val graphQlNextCursor = if (pageDetails != null) pageDetails.getNextCursor() else null
        // A response without data yields an empty list, so a failed request looks the same as an
        // empty page.
        val groups = response.data()?.getAll()?.groups()?.map { it.toGroup() } ?: emptyList()
        return Pair(groups, graphQlNextCursor)
    }

    /**
     * Follows the same paging pattern as getGroups but reads the getOwn branch and takes no
     * filters.
     */
    suspend fun getMyGroups(cursor: String? = null) : Pair<List<Group>, String?> {
        val query = GetMyGroupsQuery.builder()
            .cursor(cursor)
            .build()
        val response = apolloClient.query(query).toDeferred().await()
        val pageDetails = response.data()?.getOwn()?.page()?.fragments()?.pageDetails()
        val graphQlNextCursor = if (pageDetails != null) pageDetails.getNextCursor() else null
        val groups = response.data()?.getOwn()?.groups()?.map { it.toGroup() } ?: emptyList()
        return Pair(groups, graphQlNextCursor)
    }

    /**
     * Follows the same paging pattern but reads the getJoined branch.
     */
    suspend fun getParticipatingGroups(cursor: String? = null) : Pair<List<Group>, String?> {
        val query = GetParticipatingGroupsQuery.builder()
            .cursor(cursor)
            .build()
        val response = apolloClient.query(query).toDeferred().await()
        val pageDetails = response.data()?.getJoined()?.page()?.fragments()?.pageDetails()
        val graphQlNextCursor = if (pageDetails != null) pageDetails.getNextCursor() else null
        val groups = response.data()?.getJoined()?.groups()?.map { it.toGroup() } ?: emptyList()
        return Pair(groups, graphQlNextCursor)
    }

    suspend fun getMembers(groupId: Int) : List<User> {
        val query = GetGroupMembersQuery.builder()
            .id(groupId.toString())
            .build()
        val response = apolloClient.query(query).toDeferred().await()
        // Missing data or a missing group yields an empty member list instead of null.
        return response.data()?.get()?.toUserList() ?: emptyList()
    }
}
