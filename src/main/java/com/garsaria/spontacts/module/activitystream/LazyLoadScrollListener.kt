/*
 * Scroll listener that calls onNewItemsNeeded when fewer than minimumItemsLeft items remain below
 * the visible ones, then stays quiet until the item count grows or shrinks or previousTotal is
 * set.
 */
package com.garsaria.spontacts.module.activitystream

import android.widget.AbsListView

class LazyLoadScrollListener(
        private val onNewItemsNeeded: () -> Unit,
        private val minimumItemsLeft: Int = 10,
        initialTotal: Int = 0) : AbsListView.OnScrollListener {

    private var itemsRequested = false

    var previousTotal = 0
        set(value) {
            itemsRequested = false
            field = value
        }

    init {
        previousTotal = initialTotal
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (totalItemCount > previousTotal && itemsRequested) {
            previousTotal = totalItemCount
        }
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount
        }
        // Example: 30 items, first visible 15 and 8 visible leave 7 < 10, so it requests; the
        // setter clears itemsRequested, so the flag must be set after it.
        if (!itemsRequested && totalItemCount - (firstVisibleItem + visibleItemCount) < minimumItemsLeft && totalItemCount > 0) {
            previousTotal = totalItemCount
            onNewItemsNeeded()
            itemsRequested = true
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // NOOP
    }
}
