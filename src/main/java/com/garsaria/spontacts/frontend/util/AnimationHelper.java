package com.garsaria.spontacts.frontend.util;

import android.view.View;

/**
 * Fades views in and out. With animate false the view switches at once.
 */
public class AnimationHelper {

    private AnimationHelper() {
    }

    public static void startFadeIn(View view, boolean animate) {
        // A running fade is stopped first, so its end action can't hide the view again.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        if (animate) {
            view.animate().alpha(1f).setDuration(duration(view));
        } else {
            view.setAlpha(1f);
        }
    }

    public static void startFadeOut(View view) {
        startFadeOut(view, true);
    }

    /**
     * The view ends GONE, so it no longer takes space or touches.
     */
    public static void startFadeOut(final View view, boolean animate) {
        view.animate().cancel();
        if (animate && view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(duration(view)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
        }
    }

    private static long duration(View view) {
        return view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }
}
