/*
 * Assembles a collapsing header inside a CoordinatorLayout: an AppBarLayout holds a
 * CollapsingToolbarLayout, which in turn holds a fixed-height toolbar and a vertical header
 * column. All of this wiring happens in the constructor, with the caller supplying the views and
 * this class setting their layout params and nesting them. After construction, isExpanded follows
 * the bar's offset callbacks.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

class CollapsingContainer constructor(
    context: Context,
    coordinator: CoordinatorLayout,
    collapsingView: CollapsingToolbarLayout,
    toolbar: Toolbar,
    headerContainer: LinearLayout
) {

    val barsView: AppBarLayout = AppBarLayout(context)
    /**
     * True only while the bar's offset is exactly 0; any scroll that moves the bar by even one
     * pixel makes it false until the bar is fully open again.
     */
    var isExpanded = true

    init {
        val barsLayoutParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT,
            AppBarLayout.LayoutParams.WRAP_CONTENT
        )

        barsView.run {
            layoutParams = barsLayoutParams
            fitsSystemWindows = true
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout, offset: Int ->
                this@CollapsingContainer.isExpanded = offset == 0
            })
        }

        coordinator.addView(barsView)

        collapsingView.run {
            layoutParams = CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT
            )
            fitsSystemWindows = true
        }

        barsView.addView(collapsingView)

        // AppBarLayout converts the params on addView, so they are read back after adding; the
        // flags then land on the params the parent actually uses.
        val layoutParams = (collapsingView.layoutParams as AppBarLayout.LayoutParams).apply {
            // The bar scrolls away with the content until it reaches its collapsed minimum height,
            // then stays at that height.
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
        collapsingView.layoutParams = layoutParams

        val toolbarHeight = getIntPixels(context, 50)
        toolbar.run {
            this.layoutParams = Toolbar.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                toolbarHeight
            )
        }
        collapsingView.addView(toolbar)

        // CollapsingToolbarLayout likewise swaps in its own params type when the toolbar is added,
        // so the cast is only valid after addView.
        val toolbarLayoutParams = (toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
            // In parallax mode the toolbar moves more slowly than the scroll while the bar
            // collapses.
            collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
        }
        toolbar.layoutParams = toolbarLayoutParams

        headerContainer.run {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Theme.colorPalette.background)
            val scrollableTopViewPadding = getIntPixels(context, 16)
            setPadding(0, scrollableTopViewPadding, 0, 0)
        }

        // Added after the toolbar, so the header is drawn on top of it within the collapsing
        // layout.
        collapsingView.addView(headerContainer)

        val headerLayoutParams = (headerContainer.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
            // In pin mode the header stays fixed in place while the bar collapses, unlike the
            // parallax toolbar.
            collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
        }
        headerContainer.layoutParams = headerLayoutParams
    }

}
