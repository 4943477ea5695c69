/*
 * A paging source for all groups that asks the repository for pages with the filter fixed when the
 * source was built, not the filter passed to each fetch.
 */
package com.garsaria.spontacts.groups.overview.all

import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupDataSource
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.type.FilterInput

class AllGroupsDataSource(
    repository: GroupsRepository,
    val filter: FilterInput?
) : GroupDataSource(repository) {
    // Always uses the filter captured when this source was created.
    override suspend fun fetchNetwork(cursor: String?, filter: FilterInput?): Pair<List<Group>, String?> {
        // A different filter therefore needs a new source from the factory.
        return repository.getGroups(cursor, this.filter)
    }

}
