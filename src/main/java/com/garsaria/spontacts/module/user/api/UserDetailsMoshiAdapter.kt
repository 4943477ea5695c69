/*
 * Moshi converters that turn the JSON strings for role, gender, relationship and friendship status
 * into enums. Each one falls back to a default value for null or unknown strings instead of
 * failing.
 */
package com.garsaria.spontacts.module.user.api

import com.squareup.moshi.FromJson

internal class UserDetailsMoshiAdapter {
    /**
     * Server names differ from enum names: "partner" gives PRO and "premium" gives PLUS.
     */
    @FromJson fun readRole(input: String?): Role = when(input) {
        "spontifex" -> Role.SPONTIFEX
        "partner" -> Role.PRO
        "premium" -> Role.PLUS
        "develop" -> Role.DEVELOP
        else -> Role.NONE
    }

    @FromJson fun readGender(input: String?): Gender = when(input) {
        "female" -> Gender.FEMALE
        "male" -> Gender.MALE
        else -> Gender.UNKNOWN
    }

    /**
     * Matching is exact and case-sensitive, so "Single" gives UNKNOWN.
     */
    @FromJson fun readRelationship(input: String?): Relationship = when(input) {
        "single" -> Relationship.SINGLE
        "in_a_relationship" -> Relationship.IN_A_RELATIONSHIP
        else -> Relationship.UNKNOWN
    }

    /**
     * Friendship states are:
     *  - none
     *  - received
     *  - sent
     *  - accepted
     *  - ignored
     */
    @FromJson fun readFriendship(input: String?): FriendshipStatus = when(input) {
        "accepted" -> FriendshipStatus.ACCEPTED
        "received" -> FriendshipStatus.RECEIVED
        "sent" -> FriendshipStatus.SENT
        "ignored" -> FriendshipStatus.IGNORED
        else -> FriendshipStatus.NONE
    }
}
