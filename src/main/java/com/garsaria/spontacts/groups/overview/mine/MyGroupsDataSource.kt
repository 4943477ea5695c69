/*
 * A paging source whose page fetches go to repository.getMyGroups with only the cursor. The filter
 * argument is ignored, so filtering has no effect here.
 */
package com.garsaria.spontacts.groups.overview.mine

import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.overview.GroupDataSource
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.type.FilterInput

class MyGroupsDataSource(repository: GroupsRepository) : GroupDataSource(repository) {
    override suspend fun fetchNetwork(cursor: String?, filter: FilterInput?): Pair<List<Group>, String?> {
        return repository.getMyGroups(cursor)
    }

}
