package com.garsaria.spontacts.places.autocomplete

/**
 * Provides a list of default places to show when the result of a search
 * is empty.
 */
interface DefaultSuggestionRepository {
    /**
     * Called without arguments, so the list cannot depend on the query.
     */
    fun getDefaultSuggestions(): List<Autocomplete.Suggestion>
}
