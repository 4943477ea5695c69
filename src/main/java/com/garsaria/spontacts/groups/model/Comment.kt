package com.garsaria.spontacts.groups.model

import java.util.Date

data class Comment(
    val firebase_id: String? = null,
    val author_id: String? = null,
    val message: String = "",
    val date: Date? = null,
    val user: Author? = null,
    val deleted: Boolean = false
): Comparable<Comment> {
    // Newest first; a comment without a date sorts before one that has a date
    override fun compareTo(other: Comment): Int {
        // A dateless other compares equal to a dateless this and returns 2 for a dated this; only a
        // dateless this with a dated other returns -2.
        if (other.date == null) return if (date == null) 0 else 2
        return if (date == null) {
            -2
        } else {
            when {
                date > other.date -> -1
                date < other.date -> 1
                else -> 0
            }
        }
    }
}
