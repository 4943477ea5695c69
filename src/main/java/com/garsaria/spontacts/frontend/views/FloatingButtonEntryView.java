/*
 * A compound view that shows a floating button which, when tapped, shrinks away and is replaced by
 * a fading dimming overlay and a growing container of entry options. Choosing express or wizard
 * puts the view back to its closed state at once, with no animation. Close plays the reverse
 * sequence: the container shrinks, the overlay is hidden and the button grows back. The visibility
 * of entryContainer is the shared open/closed state, which isOpened reads. setListener must be
 * called before any click handler runs, because every handler calls the listener directly.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garsaria.spontacts.R;

/**
 * Floating button entry view
 */
public class FloatingButtonEntryView extends LinearLayout {

    /**
     * Receives every click notification. It is assigned only through setListener.
     */
    private Listener listener;
    /**
     * This field and the two below are package-private so that the generated binding class can
     * assign them after inflation.
     */
    @BindView(R.id.floating_button_create_activity)
    FloatingButton floatingButton;
    @BindView(R.id.alpha_view)
    View alphaView;
    @BindView(R.id.entry_container)
    RelativeLayout entryContainer;

    /**
     * Receives clicks on the floating button and its entry options.
     */
    public interface Listener {
        void onClick();
        void onActivityCreateExpressButtonClicked();
        void onActivityCreateWizardButtonClicked();
        void onViewClosed();
    }

    public FloatingButtonEntryView(Context context) {
        super(context);
        init(context);
    }

    public FloatingButtonEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingButtonEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout has to be inflated into this view before ButterKnife.bind runs, because binding
     * looks up the child ids and throws if they are absent.
     */
    private void init(Context context) {
        inflate(context, R.layout.floating_button_entry_view, this);
        ButterKnife.bind(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The listener is notified first. The button then shrinks from 1 to 0 about its own centre
     * over the system short animation time. When that ends, the overlay fades in and the container
     * grows from 0 to 1 about a pivot near its bottom-right (0.9, 0.95), both over 300 ms.
     */
    @OnClick(R.id.floating_button_create_activity)
    public void onFloatingButtonCreateActivity() {
        listener.onClick();

        ScaleAnimation scaleAnimation = createScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, getResources().getInteger(android.R.integer.config_shortAnimTime),
                new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The button is set to GONE only at the end of the shrink, so the user can
                        // see the whole shrink animation.
                        floatingButton.setVisibility(View.GONE);
                        alphaView.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(300);
                        alphaView.startAnimation(alphaAnimation);
                        entryContainer.setVisibility(View.VISIBLE);
                        ScaleAnimation scaleAnimation = createScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.95f, 300, null);
                        entryContainer.startAnimation(scaleAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        // Delays the shrink by 100 ms after the tap.
        scaleAnimation.setStartOffset(100);

        floatingButton.startAnimation(scaleAnimation);
    }

    /**
     * Puts the view straight back to its closed state before notifying the listener. The wizard
     * handler below does the same.
     */
    @OnClick(R.id.button_express)
    public void onButtonExpressClicked() {
        entryContainer.setVisibility(View.GONE);
        alphaView.setVisibility(View.GONE);
        floatingButton.setVisibility(View.VISIBLE);
        listener.onActivityCreateExpressButtonClicked();
    }

    @OnClick(R.id.button_wizard)
    public void onButtonWizardClicked() {
        entryContainer.setVisibility(View.GONE);
        alphaView.setVisibility(View.GONE);
        floatingButton.setVisibility(View.VISIBLE);
        listener.onActivityCreateWizardButtonClicked();
    }

    /**
     * The listener is notified before any animation. The container shrinks toward the same pivot
     * it grew from, and then the button grows back from its centre. Both steps use the same short
     * duration.
     */
    @OnClick(R.id.button_close)
    public void onButtonCloseClicked() {
        listener.onViewClosed();
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ScaleAnimation scaleAnimation = createScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.95f, duration,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The overlay disappears as soon as the close starts; it is not faded out.
                        alphaView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Until this point the container is still VISIBLE, so isOpened returns
                        // true for the whole closing animation.
                        entryContainer.setVisibility(View.GONE);

                        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The button becomes visible as the grow starts, so it is seen
                                // from scale 0 upward.
                                floatingButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        };

                        ScaleAnimation scaleAnimation = createScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, duration, animationListener);
                        floatingButton.startAnimation(scaleAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        entryContainer.startAnimation(scaleAnimation);
    }

    /**
     * Returns true from the end of the opening shrink until the close animation finishes or
     * express or wizard is chosen.
     */
    public boolean isOpened() {
        return entryContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The first four values are the x and y scale start and end. Every animation built here
     * decelerates. The listener may be null, as it is for the container's opening animation.
     */
    private ScaleAnimation createScaleAnimation(float from, float to, float fromY, float toY, int pivotTypeX, float pivotX, int pivotTypeY, float pivoyY, int duration, Animation.AnimationListener animationListener) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, fromY, toY, pivotTypeX, pivotX, pivotTypeY, pivoyY);
        scaleAnimation.setDuration(Long.valueOf(duration));
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(animationListener);

        return scaleAnimation;
    }
}
