/*
 * Animates a view's layout height between zero and its measured wrap-content height. expand and
 * collapse both hand their start and end heights to animateHeight, which writes each animated
 * value into the view's layout params and requests layout. The listener passed in runs at the end
 * and restores WRAP_CONTENT, so later content changes resize the view normally. The view must
 * already have layout params. The duration is the platform's short animation time.
 */
package com.garsaria.spontacts.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a container by animating its height, e.g. a row's dropdown.
 */
public class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Grows the view from zero to its wrap-content height and leaves it VISIBLE with wrap-content
     * height.
     */
    public static void expand(final View view) {
        View parent = (View) view.getParent();
        // Measuring against the parent's laid-out width gives wrapped content its real height;
        // without a parent, or before the parent is laid out (width 0), the width is left
        // unconstrained.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A view that is already visible starts from its current height, so expanding one that is
        // halfway closed continues from there instead of jumping to zero; a GONE or INVISIBLE view
        // starts at 0.
        int from = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        // The height is set before the view turns VISIBLE, so it does not show at its old layout
        // height for a frame.
        view.getLayoutParams().height = from;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, from, view.getMeasuredHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
    }

    /**
     * Shrinks the view to zero height and leaves it GONE, with wrap-content height for a later
     * expand.
     */
    public static void collapse(final View view) {
        // Starts from the current laid-out height; a view never laid out has height 0 and just
        // ends GONE.
        animateHeight(view, view.getHeight(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
    }

    private static void animateHeight(final View view, int from, int to, AnimatorListenerAdapter end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's value becomes the height, and requestLayout makes the parent lay
                // the view out again at that size.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(end);
        animator.start();
    }
}
