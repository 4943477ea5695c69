/*
 * A list-row view that holds a publisher ad banner next to a "why ads" text. Construction inflates
 * the row layout into this view, binds the text and the container, and creates the ad view inside
 * the container. It also links the text to a dialog whose positive button opens the subscription
 * screen. The ad view can be reached only through getAdView, which is how the listener switches
 * its visibility. The list position is only stored and read back.
 */
package com.garsaria.spontacts.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.fragments.ConfirmActionDialog;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class DfpAdsBannerWrapper extends FrameLayout {

    private PublisherAdView adView;

    @BindView(R.id.why_ads_text) CustomTextView whyAdsText;
    @BindView(R.id.ads_container) FrameLayout adsContainer;

    private int listPosition = 0;

    public DfpAdsBannerWrapper(Context context) {
        super(context);
        initView();
    }

    public DfpAdsBannerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DfpAdsBannerWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors call this, so every way of creating the view ends with the same
     * children. Binding must follow inflation because the bound ids exist only in the inflated
     * layout, and adsContainer is used right after binding.
     */
    private void initView() {

        // Inflate view
        final Context context = getContext();
        inflate(context, R.layout.row_ad, this);

        // Bind views
        ButterKnife.bind(this);


        // Create ad view
        adView = new PublisherAdView(context);
        adView.setBackgroundColor(getResources().getColor(R.color.cc_spontacts_grey_ultra_light));
        adsContainer.addView(adView);

        // The dialog is built once per wrapper and reused on every tap. Its negative label is
        // null, and only the positive button is handled: it logs two events and starts the
        // subscription activity with an extra that asks it to load its plus fragment.
        final ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(
                context.getString(R.string.ads_why_ads_dialog_title),
                context.getString(R.string.ads_why_ads_dialog_text),
                context.getString(R.string.ads_why_ads_dialog_button_positive),
                null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        switch (which) {

                            case DialogInterface.BUTTON_POSITIVE:
                                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ADVERTISEMENT, "removeAdsClicked");
                                TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", "source", "ads");
                                Intent intent = new Intent(context, SubscriptionActivity.class);
                                intent.putExtra("fragmentToLoad", "FRAGMENT_PLUS");
                                context.startActivity(intent);
                                break;
                        }
                    }
                });
        // The cast requires the view's context to be a FragmentActivity, because the dialog is
        // shown through the support fragment manager. Any other context throws ClassCastException
        // when the text is tapped.
        whyAdsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Tracking
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ADVERTISEMENT, "whyAdsClicked");

                // Show confirm dialog
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "AdsDialogFragment");
            }

        });
    }

    /* ***************************
 * GETTER / SETTER
 *************************** */

    public int getlistPosition() {
        return listPosition;
    }

    /**
     * Never read inside this class; it only carries a row index for whoever holds the wrapper.
     */
    public void setlistPosition(final int listPosition) {
        this.listPosition = listPosition;

    }

    public PublisherAdView getAdView() {
        return adView;
    }
}
