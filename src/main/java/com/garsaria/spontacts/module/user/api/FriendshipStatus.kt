package com.garsaria.spontacts.module.user.api

/**
 * Represents the status of a friendship between two users.
 */
enum class FriendshipStatus {

    /**
     * The friend request has been sent by the current user but not yet accepted by the recipient.
     */
    SENT,

    /**
     * The current user has received a friend request from another user.
     */
    RECEIVED,

    /**
     * The current user has ignored a friend request from another user.
     */
    IGNORED,

    /**
     * The friendship has been accepted.
     */
    ACCEPTED,

    /**
     * No friendship exists between the two users.
     */
    NONE
}
