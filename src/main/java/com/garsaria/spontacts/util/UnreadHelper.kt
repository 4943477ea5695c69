package com.garsaria.spontacts.util

private const val MAX_SHOWN_UNREAD_COUNT = 99

/**
 * The text of an unread-count bubble: null (hide the bubble) for no count or none unread, the
 * number up to 99, and "99+" above.
 */
fun mapUnreadCount(count: Int?): String? = when {
    count == null || count <= 0 -> null
    count > MAX_SHOWN_UNREAD_COUNT -> "$MAX_SHOWN_UNREAD_COUNT+"
    else -> count.toString()
}
