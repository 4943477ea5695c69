/*
 * Lets a signed-in user view and cancel their subscription, and closes at once if the session
 * profile has none. onCreate binds the views, wires the three click listeners and takes the user
 * and subscription from the session, then updateAppearance fills the texts and loads the offer
 * title and price in the background. The cancel buttons switch between two containers that are
 * mutually exclusive. Confirming a cancellation sends the cancel request, reloads the profile,
 * redraws the screen from the new state and shows a hint dialog with the validity date.
 */
package com.garsaria.spontacts.module.subscription;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.WebViewActivity;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.model.Offer;
import com.garsaria.spontacts.model.Subscription;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.rest.OfferResource;
import com.garsaria.spontacts.rest.SubscriptionResource;
import com.garsaria.spontacts.util.TextFormatter;

import java.util.HashMap;

public class ManageSubscriptionActivity extends SpontactsActivity {

    /**
     * Maps each customer type to the string resource id of its display name, and only PLUS and PRO
     * have entries. The looked-up name fills the headline, FAQ and description texts and the FAQ
     * page title.
     */
    private static HashMap<Subscription.CustomerType, Integer> subscriptionTypeNames =
            new HashMap<Subscription.CustomerType, Integer>();

    static {
        subscriptionTypeNames.put(Subscription.CustomerType.PLUS, R.string.profile_subscription_plus);
        subscriptionTypeNames.put(Subscription.CustomerType.PRO, R.string.profile_subscription_pro);
    }
    /**
     * Both are set in onCreate and replaced after a successful cancellation; updateAppearance and
     * the listeners read these fields instead of asking the session again.
     */
    private User user;
    private Subscription subscription;

    @BindView(R.id.manageSubscriptionContainer)
    RelativeLayout manageSubscriptionContainer;
    @BindView(R.id.cancelSubscriptionContainer)
    RelativeLayout cancelSubscriptionContainer;

    @BindView(R.id.manage_subscription_headline)
    CustomTextView headlineText;
    @BindView(R.id.descriptionActiveText)
    TextView descriptionActiveText;
    @BindView(R.id.descriptionNotActiveText)
    TextView descriptionNotActiveText;
    @BindView(R.id.cancelSubscriptionDescription)
    TextView cancelSubscriptionDescriptionText;
    @BindView(R.id.faqText)
    TextView faqText;
    @BindView(R.id.offerText)
    TextView offerText;
    @BindView(R.id.createdText)
    TextView createdText;
    @BindView(R.id.validityText)
    TextView validityText;

    @BindView(R.id.cancelSubscriptionButton)
    Button cancelSubscriptionButton;

    @BindView(R.id.backToManageSubscriptionButton)
    Button backToManageSubscriptionButton;
    @BindView(R.id.confirmCancelSubscriptionButton)
    Button confirmCancelSubscriptionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_manage_subscription);
        // Must run after setContentView and before the listeners below are attached, because it
        // fills the view fields they use.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.profile_subscription_title));

        // OR-ing the flag keeps the paint flags the text view already has and adds underlining.
        faqText.setPaintFlags(faqText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        faqText.setOnClickListener(faqClickListener);

        // Both buttons share one listener that swaps the two containers, so "cancel" and "back"
        // are the same toggle seen from each side.
        cancelSubscriptionButton.setOnClickListener(toggleViewClickListener);
        backToManageSubscriptionButton.setOnClickListener(toggleViewClickListener);
        confirmCancelSubscriptionButton.setOnClickListener(confirmCancelClickListener);

        // With no profile or no subscription there is nothing to manage, so the activity closes
        // instead of drawing an empty screen.
        user = getSession().getMyProfile();
        if (user != null && user.hasSubscription()) {
            subscription = user.getSubscription();
            updateAppearance();
        }
        else {
            finish();
        }
    }

    /**
     * Rebuilds every subscription text from the current user and subscription fields; it runs once
     * at start and again after a cancellation.
     */
    private void updateAppearance() {
        if (user == null || subscription == null) {
            finish();
        }

        // The offer text is filled only when this request succeeds, so it can appear after the
        // rest of the screen has been drawn.
        new OfferResource(getSession())
                .getOffer(subscription)
                .executeAsync()
                .onSuccess(new Continuation<Offer, Object>() {
                    @Override
                    public Object then(Task<Offer> task) throws Exception {
                        Offer offer = task.getResult();
                        String text = offer.getTitle();
                        // A zero or negative price shows the title alone; a price of 1999 becomes
                        // 19.99 and is formatted with the offer's currency after " - ".
                        if (offer.getPrice() > 0) {
                            text += " - " + TextFormatter.formatPrice(offer.getPrice() / 100.0f, offer.getCurrency());
                        }
                        offerText.setText(text);
                        return null;
                    }
                });

        // The same type name is used in the headline, the FAQ link text and the description
        // strings below.
        String type = getString(subscriptionTypeNames.get(subscription.getCustomerType()));
        headlineText.setText(getString(R.string.profile_subscription_manage_headline,type));
        faqText.setText(getString(R.string.profile_subscription_faq, type));

        String validity = TextFormatter.formatDateAsString(this, subscription.getValidity());

        createdText.setText(TextFormatter.formatDateAsString(this, subscription.getCreatedAt()));
        validityText.setText(validity);
        descriptionNotActiveText.setText(getString(R.string.profile_subscription_description_not_active, validity, type));

        cancelSubscriptionDescriptionText.setText(getString(R.string.profile_subscription_cancel_description, validity));

        // For this kind of subscription the screen shows its own description and hides the cancel
        // button, so cancelling cannot be started from here.
        if (subscription.isItunesSubscription()) {
            descriptionActiveText.setText(getString(R.string.profile_subscription_description_itunes));
            cancelSubscriptionButton.setVisibility(View.GONE);
        }
        else {
            descriptionActiveText.setText(getString(R.string.profile_subscription_description_active, type));
        }

        // This check runs after the branch above, so an inactive subscription always hides the
        // cancel button and shows the not-active text in place of the active one.
        if (!subscription.isActive()) {
            descriptionActiveText.setVisibility(View.GONE);
            descriptionNotActiveText.setVisibility(View.VISIBLE);
            cancelSubscriptionButton.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener faqClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent webViewIntent = new Intent(ManageSubscriptionActivity.this, WebViewActivity.class);

            // Picks the FAQ link key from whether the user has a plus subscription and reads the
            // URL from the session's root hypermedia links.
            String url = getSession().getRootHyperMedia().getLink(user.hasPlusSubscription() ? "faq_spontacts_plus" : "faq_spontacts_pro");
            String type = getString(subscriptionTypeNames.get(subscription.getCustomerType()));

            webViewIntent.putExtra("url", url);
            webViewIntent.putExtra("title", getString(R.string.profile_subscription_faq, type));

            startActivity(webViewIntent);
        }
    };

    /**
     * Shows whichever of the two containers is hidden and hides the other, based only on whether
     * the manage container is visible right now.
     */
    private View.OnClickListener toggleViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (manageSubscriptionContainer.getVisibility() == View.VISIBLE) {
                manageSubscriptionContainer.setVisibility(View.GONE);
                cancelSubscriptionContainer.setVisibility(View.VISIBLE);
            }
            else {
                manageSubscriptionContainer.setVisibility(View.VISIBLE);
                cancelSubscriptionContainer.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener confirmCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels the subscription, then reloads the profile in a second request, and only
            // updates the screen once both have succeeded.
            SubscriptionResource subscriptionResource = new SubscriptionResource(getSession());
            subscriptionResource.cancel()
                    .executeAsync()
                    .onSuccess(new Continuation<Subscription, Object>() {
                        @Override
                        public Object then(Task<Subscription> subscriptionTask) throws Exception {
                            getSession()
                                    .reloadProfile()
                                    .onSuccess(new Continuation<User, Object>() {
                                        @Override
                                        public Object then(Task<User> task) throws Exception {
                                            user = task.getResult();
                                            // If the reloaded user still has a subscription it
                                            // replaces the stored one; otherwise the earlier
                                            // subscription object stays in the field.
                                            if (user != null && user.hasSubscription()) {
                                                subscription = user.getSubscription();
                                            }

                                            updateAppearance();

                                            // Closes the dialog opened at the end of onClick and
                                            // returns to the manage view, however the containers
                                            // were toggled before.
                                            dismissLoadingDialog();
                                            manageSubscriptionContainer.setVisibility(View.VISIBLE);
                                            cancelSubscriptionContainer.setVisibility(View.GONE);

                                            String validity = TextFormatter.formatDateAsString(ManageSubscriptionActivity.this, user.getSubscription().getValidity());
                                            String type = getString(subscriptionTypeNames.get(subscription.getCustomerType()));

                                            DialogHelper.showHintDialog(ManageSubscriptionActivity.this,
                                                    getString(R.string.profile_subscription_cancel_dialog_message, validity, type),
                                                    getString(R.string.profile_subscription_cancel_dialog_title));
                                            return null;
                                        }
                                    });
                            return null;
                        }
                    });

            // Runs right after the request is started; in this class the dialog is closed only in
            // the nested success callback above.
            showLoadingDialog(null);
        }
    };

}
