/*
 * Minimal payload pairing an author id with comment message text.
 */
package com.garsaria.spontacts.groups.model

data class NewComment(val author_id: String, val message: String)
