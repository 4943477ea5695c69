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
        // A dateless other compares equal whatever this date is; only a dateless this with a dated
        // other returns -2.
        if (other.date == null) return 0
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
