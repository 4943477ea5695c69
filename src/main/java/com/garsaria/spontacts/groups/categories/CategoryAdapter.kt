/*
 * Feeds a spinner from its own categories list rather than ArrayAdapter's storage:
 * updateCategories replaces the list and redraws, and getItem, getCount and findById read it.
 */
package com.garsaria.spontacts.groups.categories

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes

import com.garsaria.spontacts.groups.R

class CategoryAdapter(context: Context, @LayoutRes layoutId: Int = R.layout.support_simple_spinner_dropdown_item)
    : ArrayAdapter<Category>(context, layoutId) {

    var categories = mutableListOf<Category>()

    fun updateCategories(items: List<Category>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Throws NoSuchElementException when no category has this id, a null id included.
     */
    fun findById(id: Int?) = categories.first { id == it.id }

    override fun getItem(position: Int) = categories[position]

    override fun getCount() = categories.size
}
