package com.garsaria.spontacts.frontend.decorator

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of spaceDp density-independent pixels between neighbouring items, along orientation
 * (RecyclerView.HORIZONTAL or VERTICAL, as the list's layout manager has it).
 */
class SpaceItemDecoration(context: Context, spaceDp: Float, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    private val space = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item keeps its place at the start.
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == RecyclerView.VERTICAL) outRect.top = space else outRect.left = space
    }
}
