/*
 * Holds a decoded user profile and derives yes/no answers and display values from its fields. Role
 * checks search the user_roles list, not the single role field. Relationship and gender checks
 * treat null, and any value not named, as false. age() turns the birth Date into a LocalDate and
 * counts whole years up to today.
 */
package com.garsaria.spontacts.module.user.api

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

data class UserDetails(
    val _links: Links,
    val about: String?,
    val avatar_app_url: String?,
    val avatar_large_url: String?,
    val avatar_medium_url: String?,
    val avatar_small_url: String?,
    val avatar_url: String?,
    val blocked: Boolean,
    val blocking: Boolean,
    val created_at: Date,
    val date_of_birth: Date?,
    val distance: Int?,
    val feature_flags: List<FeatureFlag>,
    val first_name: String,
    val friends: Friends,
    val friendship_status: FriendshipStatus?,
    val friendships_accepted: FriendshipsAccepted,
    val friendships_accepted_count: Int,
    val gender: Gender?,
    val id: Int,
    val initiatives: Initiatives?,
    val initiator_ratings_count: Int,
    val interests: List<Any>,
    val language: String,
    val last_name: String,
    val me: Boolean,
    val mutual_interests: List<Any>,
    val observations: Observations?,
    val online_at: Date,
    val participant_ratings_count: Int,
    val participations: Participations?,
    val relationship: Relationship?,
    val role: Role,
    val summarized_ratings_count: Int,
    val updated_at: String,
    val user_roles: List<Role>
) {
    /**
     * True only for IN_A_RELATIONSHIP or SINGLE, so it tells whether one of these two statuses is
     * set; null gives false.
     */
    fun hasRelationship(): Boolean {
        return when (relationship) {
            Relationship.IN_A_RELATIONSHIP, Relationship.SINGLE -> true
            else -> false
        }
    }

    fun hasGender(): Boolean {
        return when (gender) {
            Gender.MALE, Gender.FEMALE -> true
            else -> false
        }
    }

    fun isInRelationship(): Boolean {
        return relationship == Relationship.IN_A_RELATIONSHIP
    }

    fun isFemale(): Boolean {
        return gender == Gender.FEMALE
    }

    fun isPlusUser(): Boolean {
        return user_roles.contains(Role.PLUS)
    }

    fun isSpontifex(): Boolean {
        return user_roles.contains(Role.SPONTIFEX)
    }

    /**
     * Partner status is read from the PRO role.
     */
    fun isPartner(): Boolean {
        return user_roles.contains(Role.PRO)
    }

    fun isFriend(): Boolean {
        return friendship_status == FriendshipStatus.ACCEPTED
    }

    /**
     * Joins the two names with one space, so an empty last_name leaves a trailing space.
     */
    fun displayName(): String {
        return "$first_name $last_name"
    }

    fun age(): Int? {

        val calendarBirthday = GregorianCalendar()
        // A missing birth date makes the age null.
        date_of_birth ?: return null
        // GregorianCalendar uses the device's default time zone, so the year, month and day read
        // below follow that zone.
        calendarBirthday.time = date_of_birth
        // Calendar months are zero-based, LocalDate months start at 1
        val birthday = LocalDate.of(
            calendarBirthday.get(Calendar.YEAR),
            calendarBirthday.get(Calendar.MONTH) + 1,
            calendarBirthday.get(Calendar.DAY_OF_MONTH)
        )
        // Only completed years count: one day before the 24th birthday this returns 23, and on the
        // birthday itself it returns 24.
        return ChronoUnit.YEARS.between(birthday, LocalDate.now()).toInt()
    }
}
