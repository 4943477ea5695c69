/*
 * The owning layout passes the pager's scroll progress to onViewPagerPageChanged, which stores the
 * position and offset and invalidates the view. onDraw then slides the indicator between the
 * selected tab and the next one, and draws a divider at the right edge of each tab except the
 * last. Colors come from the custom TabColorizer when one is set, and otherwise cycle through the
 * color arrays by position. Setting either array drops the colorizer.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside {@link SlidingTabLayout}: draws a divider between the tabs and, under the
 * selected tab, an indicator that follows the pager while it scrolls.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DIPS = 3;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    /**
     * Share of the strip's height that a divider spans; each divider is centred vertically.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout skips its own onDraw by default; this turns drawing on so the indicator
        // and dividers appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Dips are converted to pixels and truncated. For example, a density of 2.0 gives an
        // indicator 6 px thick.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        // The modulo cycles through the array. With three colors, position 4 uses index 1; with a
        // single color, every tab shares it.
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        if (childCount > 0) {
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            // The last tab has no next tab, so its indicator never slides. Example: with an offset
            // of 0.25, a selected tab spanning 0–100 and a next tab spanning 100–180, the
            // indicator is drawn from 25 to 120.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(indicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
        int dividerHeight = (int) (height * DIVIDER_HEIGHT);
        // For a height of 48, the divider is 24 tall and starts at 12.
        int top = (height - dividerHeight) / 2;
        // The bound childCount - 1 leaves out the line after the last tab.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, dividerPaint);
        }
    }
}
