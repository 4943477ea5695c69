/*
 * Sends group create and edit mutations through the Apollo client and suspends until each response
 * arrives.
 */
package com.garsaria.spontacts.groups.create

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toDeferred
import com.garsaria.spontacts.groups.AddGroupMutation
import com.garsaria.spontacts.groups.EditGroupMutation
import com.garsaria.spontacts.groups.model.GroupDetail
import com.garsaria.spontacts.groups.toGroupDetail

class CreateEditGroupsRepository(private val apolloClient: ApolloClient) {

    suspend fun createGroup(mutation: AddGroupMutation): Response<AddGroupMutation.Data> {
        return apolloClient.mutate(mutation).toDeferred().await()
    }

    /**
     * Unlike createGroup, this returns only the edited group mapped to GroupDetail. Any missing
     * link in the response chain, such as absent data or no group in the result, yields null.
     */
    suspend fun editGroup(mutation: EditGroupMutation): GroupDetail? {
        val response: Response<EditGroupMutation.Data> = apolloClient.mutate(mutation).toDeferred().await()
        return response.data()
            ?.editGroup()
            ?.group()
            ?.fragments()
            ?.detailGroupField()
            ?.toGroupDetail()
    }
}
