/*
 * Feeds GroupDataSource with pages from repository.getParticipatingGroups, which takes the page
 * cursor and returns that page's groups paired with a nullable next cursor.
 */
package com.garsaria.spontacts.groups.overview.mine

import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupDataSource
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.type.FilterInput

class ParticipatingGroupsDataSource(repository: GroupsRepository) : GroupDataSource(repository) {

    override suspend fun fetchNetwork(cursor: String?, filter: FilterInput?): Pair<List<Group>, String?> {
        return repository.getParticipatingGroups(cursor)
    }
}
