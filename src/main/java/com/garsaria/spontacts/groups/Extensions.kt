/*
 * Maps the server's group, member and filter types to the app's Group, GroupDetail, User and
 * Filter models, and maps a Filter back to a FilterInput. The per-query wrappers unwrap their
 * shared fragment and delegate to one converter, so all queries build models the same way. IDs
 * arrive as strings and are parsed to Int here.
 */
package com.garsaria.spontacts.groups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garsaria.spontacts.groups.categories.Category
import com.garsaria.spontacts.groups.filter.Filter
import com.garsaria.spontacts.groups.fragment.DetailGroupField
import com.garsaria.spontacts.groups.fragment.GroupField
import com.garsaria.spontacts.groups.fragment.PageDetails
import com.garsaria.spontacts.groups.model.Group
import com.garsaria.spontacts.groups.model.GroupDetail
import com.garsaria.spontacts.groups.model.User
import com.garsaria.spontacts.groups.model.UserGender
import com.garsaria.spontacts.groups.type.CoordinateInput
import com.garsaria.spontacts.groups.type.FilterInput
import com.garsaria.spontacts.groups.type.Gender
import com.garsaria.spontacts.groups.type.GroupUserRole

/**
 * With attachToRoot false, the parent only supplies layout params, and the returned view is the
 * inflated layout, still detached.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun GroupField.toGroup(): Group {
    // Integer.parseInt throws NumberFormatException if the id string is not a base-10 integer.
    val groupId = Integer.parseInt(this.id())
    val groupTitle = this.title()
    val groupDescription = this.description()
    val categoryId = Integer.parseInt(this.category().id())
    val categoryTitle = this.category().title()
    val category = Category(categoryId, categoryTitle)
    val locationTitle = this.location().title()
    val membersCount = this.membersCount()
    return Group(
        groupId,
        groupTitle,
        groupDescription,
        category,
        locationTitle,
        membersCount
    )
}

fun DetailGroupField.toGroupDetail(): GroupDetail {
    val groupId = Integer.parseInt(this.id())
    val groupTitle = this.title()
    val groupDescription = this.description()
    val categoryId = Integer.parseInt(this.category().id())
    val categoryTitle = this.category().title()
    val category = Category(categoryId, categoryTitle)
    val locationTitle = this.location().title()
    val membersCount = this.membersCount()
    val hasBeenJoinedByMe = this.hasBeenJoinedByMe()
    val members = this.members()
    // A non-null member list is expected to contain an admin
    val adminId = members?.first { it.userRole() == GroupUserRole.ADMIN }?.id()?.let {
        Integer.parseInt(it)
    }
    // A null member list yields no avatars, and the avatars keep the members' order.
    val avatarUrls = members?.map { it.avatarUrl() } ?: listOf()
    return GroupDetail(groupId, groupTitle, groupDescription, category, locationTitle, membersCount, hasBeenJoinedByMe, adminId, avatarUrls)
}

/**
 * Each wrapper goes through its fragment so the mapping logic lives in one place.
 */
fun GetGroupDetailsQuery.Get.toGroupDetail(): GroupDetail {
    return this.fragments().detailGroupField().toGroupDetail()
}
fun GetMyGroupsQuery.Group.toGroup(): Group {
    return this.fragments().groupField().toGroup()
}
fun GetAllGroupsQuery.Group.toGroup(): Group {
    return this.fragments().groupField().toGroup()
}
fun GetParticipatingGroupsQuery.Group.toGroup(): Group {
    return this.fragments().groupField().toGroup()
}

/**
 * A null result when hasNextPage is false tells callers to stop paging, even if a cursor is
 * present.
 */
fun PageDetails.getNextCursor(): String? {
    return if (hasNextPage()) nextCursor() else null
}

fun GetGroupMembersQuery.Get.toUserList(): List<User> {
    // A null member list becomes an empty list, and isAdmin is true only for the ADMIN role.
    return this.members()?.map {
        val id = it.id()
        val displayName = it.displayName()
        val avatarUrl = it.avatarUrl()
        val isAdmin = it.userRole() == GroupUserRole.ADMIN
        val age = it.age()
        val gender = toGender(it.gender())
        User(id, displayName, isAdmin, gender, age, avatarUrl)
    } ?: listOf()
}

/**
 * A null Gender, or any value other than MALE and FEMALE, maps to UNKNOWN.
 */
private fun toGender(gender: Gender?): UserGender {
    return when(gender) {
        Gender.MALE -> UserGender.MALE
        Gender.FEMALE -> UserGender.FEMALE
        else -> UserGender.UNKNOWN
    }
}

fun FilterInput.toFilter(): Filter {
    // This null-to-empty step mirrors toFilterInput, where an empty list is sent as null.
    val categoryIds = this.categoryIds() ?: listOf()
    val coordinate = this.coordinate()
    // A missing coordinate leaves both longitude and latitude null. The string argument is
    // always empty.
    return Filter(categoryIds, "", coordinate?.longitude(), coordinate?.latitude())
}

fun Filter.toFilterInput(): FilterInput {
    val builder = FilterInput.builder().categoryIds(if(this.categoryIds.isEmpty()) null else this.categoryIds)
    // A coordinate is sent only when both values are set; for example, lat 48.1 with lon null
    // sends no coordinate at all.
    if(this.lat != null && this.lon != null)
        builder.coordinate(CoordinateInput.builder().longitude(this.lon).latitude(this.lat).build())
    return builder.build()
}
