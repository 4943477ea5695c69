/*
 * Shows place suggestions as their titles in an Android adapter while keeping the suggestion
 * objects, so a picked position or typed name maps back to a place. Lists from observed LiveData
 * replace what is shown, and a null or empty list restores the default items.
 */
package com.garsaria.spontacts.places.autocomplete

import android.content.Context
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class LocationSuggestionsAdapter @JvmOverloads constructor(
    context: Context,
    private var defaultItems: List<Autocomplete.Suggestion> = listOf(),
    resource: Int = R.layout.support_simple_spinner_dropdown_item
) : ArrayAdapter<String>(context, resource) {

    /**
     * getCount, getItem and getPlace all read this list, not ArrayAdapter's own storage.
     */
    private val data: MutableList<Autocomplete.Suggestion> = mutableListOf()

    init {
        setNotifyOnChange(true)
        updateSuggestions(defaultItems)
    }

    private fun updateSuggestions(suggestions: List<Autocomplete.Suggestion>) {
        data.clear()
        data.addAll(suggestions)
        notifyDataSetChanged()
    }

    fun getPlace(position: Int) = data[position]

    fun findPlace(name: String): Autocomplete.Suggestion? {
        if(name.isBlank()) return null

        // Partial match that ignores case: "ber" finds "Berlin", and when several titles match,
        // the first in the list wins.
        return data.firstOrNull { it.title.contains(name, ignoreCase = true) }
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position].title

    fun updateDefaultSuggestions(items: List<Autocomplete.Suggestion>) {
        defaultItems = items
        updateSuggestions(items)
    }

    fun observeSuggestions(
        lifecycleOwner: LifecycleOwner,
        dataSource: LiveData<List<Autocomplete.Suggestion>>
    ) {
        dataSource.observe(lifecycleOwner, Observer { list ->
            if(list.isNullOrEmpty()) updateSuggestions(defaultItems)
            else updateSuggestions(list)
        })
    }
}
