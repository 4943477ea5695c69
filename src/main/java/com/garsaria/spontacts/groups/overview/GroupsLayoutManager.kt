/*
 * Lays out RecyclerView items in a line and, in horizontal mode, sizes every item to a fixed
 * fraction of the list's inner width. All three layout-param factories route through resize, so
 * default, copied and XML-inflated params get the same width.
 */
package com.garsaria.spontacts.groups.overview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GroupsLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = HORIZONTAL,
    reverseLayout: Boolean = false,
    private val targetWidth: Float = 0.35f
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = super.generateDefaultLayoutParams().resize()

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams =
        super.generateLayoutParams(lp).resize()

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams =
        super.generateLayoutParams(c, attrs).resize()

    /** Adjusts the width of the layout params in horizontal mode. */
    private fun RecyclerView.LayoutParams.resize(): RecyclerView.LayoutParams {
        // Mutates and returns the same params; e.g. width 1000, padding 50 on each side,
        // targetWidth 0.35 gives (900 × 0.35).toInt() = 315. Vertical params are left unchanged.
        if (orientation == HORIZONTAL) {
            width = (calculateWidth() * targetWidth).toInt()
        }
        return this
    }

    private fun calculateWidth(): Int {
        // width here is the layout manager's, meaning the RecyclerView's width, less its start and
        // end padding.
        return width - paddingStart - paddingEnd
    }
}
