/*
 * Stacks one CategoryCard per category in a vertical container. updateLabels later rewrites their
 * texts in place by walking each card's view tree at fixed child positions.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.services.settings.Category

class CategoriesTab(
    private val context: Context,
    private val categoriesList: List<Category>,
    private val handleServiceDetail: (String) -> Unit,
    private val handleSwitchChange: (String, String, Boolean, Boolean) -> Unit
) {
    var container: LinearLayout

    init {
        container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // Only the first card gets a top margin of 16 and only the last a bottom margin of 16; a
        // single category gets both.
        categoriesList.forEachIndexed { index, category ->
            CategoryCard(
                context,
                container,
                category.slug,
                category,
                if (index == 0) 16 else null,
                if (index == categoriesList.lastIndex) 16 else null,
                handleServiceDetail,
                handleSwitchChange
            ).run {
                container.addView(this.card.container)
            }
        }
    }

    /**
     * Each child is cast to LinearLayout, so any other kind of view in container would throw
     * ClassCastException.
     */
    fun getAllCards(): List<LinearLayout> {
        val cards = arrayListOf<LinearLayout>()
        for (i in 0 until container.childCount) {
            cards.add(container.getChildAt(i) as LinearLayout)
        }
        return cards.toList()
    }

    /**
     * Categories are matched to cards by index. The list must keep the construction order and be
     * no longer than the card count, or the lookup throws. Service rows are read at serviceIndex +
     * 1 because createContent in CategoryCard puts a Divider at child 0. The title is read at
     * child 1 because the switch precedes it.
     */
    fun updateLabels(categories: List<Category>) {
        val allCards = getAllCards()
        categories.forEachIndexed { index: Int, category: Category ->
            val card = allCards[index]

            val header = card.getChildAt(0) as FlexboxLayout
            val description = card.getChildAt(1) as TextView
            val headerLabel = header.getChildAt(0) as TextView

            headerLabel.text = category.label
            description.text = category.categoryDescription

            val content = card.getChildAt(2) as ConstraintLayout
            val servicesList = content.getChildAt(0) as LinearLayout

            category.services.forEachIndexed { serviceIndex, service ->
                val serviceRow = servicesList.getChildAt(serviceIndex + 1) as FlexboxLayout
                val serviceLeft = serviceRow.getChildAt(0) as FlexboxLayout
                val serviceTitle = serviceLeft.getChildAt(1) as TextView
                serviceTitle.text = service.name
            }
        }
    }
}
