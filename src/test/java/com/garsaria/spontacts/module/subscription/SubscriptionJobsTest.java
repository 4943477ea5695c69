/*
 * Drives the subscription screens through MainNavActivity and SubscriptionActivity under
 * Robolectric. billingStandIn registers a binder for the billing service's bind intent, and each
 * test that needs billing calls it first; the test without it expects an empty offer list.
 * upgradeTab reaches the upgrade pager through the profile tab, while fragment and offers locate
 * tab fragments up to two levels below the nav host and wait until their offers are shown.
 * Purchase outcomes are driven by injecting activity results with RESPONSE_CODE and
 * INAPP_PURCHASE_DATA extras, then read back from dialogs matched by message and from the
 * session's reloaded profile.
 */
package com.garsaria.spontacts.module.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.InAppBillingService;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Subscription;
import com.garsaria.spontacts.module.mainnavigation.Page;
import com.garsaria.spontacts.module.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

/**
 * Jobs: upgrade from the profile tab (Basic, Plus, Pro; offers from the backend and billing; a buy
 * refused by the unpaid billing stand-in), the old SubscriptionActivity callers' tabs, managing and
 * cancelling a subscription, the purchase result posted to the backend, and the ads switch with its
 * "why ads" upsell. The paid state only comes from this test code.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest extends AppTest {

    /** Hands the billing stand-in's binder to the app's bindService, as a Play Store would. */
    private static void billingStandIn() {
        // Any bindService call whose intent has this action and package gets the binder returned
        // by a new InAppBillingService's onBind, under the given component name.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                new InAppBillingService().onBind(bind));
    }

    /** Logs in, opens the main screen, taps Upgrade on the profile tab and shows the given tab. */
    private static MainNavActivity upgradeTab(String email, String password, int tab) throws Exception {
        loginAs(email, password);
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        activity.showPage(new Page.Profile());
        // Each wait holds until the fragment exists, since upgradeRow and the pager lookup below
        // would otherwise meet a null fragment or a missing view.
        waitFor(() -> fragment(activity, ProfileFragment.class) != null);
        upgradeRow(activity).performClick();
        waitFor(() -> fragment(activity, SubscriptionsHostFragment.class) != null);
        ((ViewPager) activity.findViewById(R.id.subscription_view_pager)).setCurrentItem(tab, false);
        waitFor(() -> true);
        return activity;
    }

    /** The profile tab's Upgrade row (ProfileBinding.textPlusOffer), null while it is hidden. */
    private static View upgradeRow(MainNavActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case; the row is taken
        // as the matched label's parent, and the first match wins.
        fragment(activity, ProfileFragment.class).requireView().findViewsWithText(found, "Upgrade auf Plus", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainNavActivity activity, Class<T> type) {
        // Looks at the nav host's children, then at the children of each added child; a grandchild
        // counts only once its view exists, so callers get a fragment whose view can be searched.
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        for (Fragment f : nav.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // getChildFragmentManager is asked only of added fragments, as it throws for a
            // fragment not attached to a host.
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                if (type.isInstance(child) && child.getView() != null) return (T) child;
            }
        }
        // null when neither level holds one, which the callers' waitFor conditions treat as not
        // ready yet.
        return null;
    }

    /** The offers listed on the tab's fragment, once its load ended (the content shows when Idle). */
    private static LinearLayout offers(MainNavActivity activity, Class<? extends Fragment> tab) throws Exception {
        // The fragment is looked up anew on each poll, and the offers are read only after the
        // enclosing ScrollView is visible.
        waitFor(() -> fragment(activity, tab) != null && content(fragment(activity, tab)).getVisibility() == View.VISIBLE);
        return fragment(activity, tab).requireView().findViewById(R.id.offerContainer);
    }

    private static View content(Fragment tab) {
        // The content view is the nearest ScrollView above the offer container, found by climbing
        // parents.
        View view = tab.requireView().findViewById(R.id.offerContainer);
        while (!(view instanceof android.widget.ScrollView)) view = (View) view.getParent();
        return view;
    }

    private static String title(LinearLayout offers, int i) {
        // Each child of the offer container is a row whose title sits in its toolbar_title view.
        return ((TextView) offers.getChildAt(i).findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The shown dialog with this message, or null (other screens' dialogs may show beside it). */
    private static Dialog shown(String message) {
        // getShownDialogs lists every dialog shown so far, dismissed ones included, so isShowing
        // filters those out; dialogs without a standard message view give null and are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) return dialog;
        }
        return null;
    }

    /** Subscribes the session's user by a purchase made up here, as a store would hand it over. */
    private static void subscribe(Session session, String offerId, Subscription.CustomerType type) throws Exception {
        // The JSON carries only productId, purchaseToken and purchaseTime; the customer type
        // travels beside it in the Subscription.
        String purchase = "{\"productId\":\"" + offerId + "\",\"purchaseToken\":\"token-1\",\"purchaseTime\":1700000000000}";
        Task<Subscription> created = session.getSubscriptionResource().create(new Subscription(purchase, type)).executeAsync();
        waitFor(created::isCompleted);
        // The task's error text is the failure message, so a refused create shows why.
        assertFalse(String.valueOf(created.getError()), created.isFaulted());
        // The reload makes the session's profile carry the new subscription, which the screens
        // built afterwards read.
        Task<?> reload = session.reloadProfile();
        waitFor(reload::isCompleted);
    }

    @Test
    public void upgradeListsBackendOffersThatBillingKnowsAndBillingRefusesTheBuy() throws Exception {
        billingStandIn();
        MainNavActivity activity = upgradeTab("anna@example.org", "anna1234", SubscriptionsHostFragment.PLUS);

        LinearLayout plus = offers(activity, SubscriptionPlusFragment.class);
        // The inactive offer and the campaign's offer are left out.
        assertEquals(2, plus.getChildCount());
        assertEquals("Plus 1 Monat", title(plus, 0));
        assertEquals("Plus 12 Monate", title(plus, 1));

        // Taps the second offer, Plus 12 Monate, to start a buy.
        plus.getChildAt(1).performClick();
        waitFor(() -> true);
        // No purchase screen was started (only the home page's permission request may be).
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            // Drains every intent started for a result; none may use request code 1001, the code
            // under which a Plus purchase result is delivered in
            // purchaseResultIsPostedAndSuccessShows.
            assertTrue(r.requestCode != 1001);
        }

        ((ViewPager) activity.findViewById(R.id.subscription_view_pager)).setCurrentItem(SubscriptionsHostFragment.PRO, false);
        // The Pro tab lists one offer from the same backend data.
        LinearLayout pro = offers(activity, SubscriptionProFragment.class);
        assertEquals(1, pro.getChildCount());
        assertEquals("Pro 1 Monat", title(pro, 0));
    }

    @Test
    public void withoutBillingTheOfferListEndsEmpty() throws Exception {
        MainNavActivity activity = upgradeTab("anna@example.org", "anna1234", SubscriptionsHostFragment.PLUS);
        // offers waits for the content to become visible, so this shows the load ends with zero
        // rows rather than never ending.
        assertEquals(0, offers(activity, SubscriptionPlusFragment.class).getChildCount());
    }

    @Test
    public void oldSubscriptionActivityOpensEachCallersTab() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // The literal key and value and the FragmentToLoad constants both select a pager item:
        // FRAGMENT_PRO gives item 2 and PLUS gives item 1.
        SubscriptionActivity pro = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent().putExtra("fragmentToLoad", "FRAGMENT_PRO")).setup().get();
        assertEquals(2, ((ViewPager) pro.findViewById(R.id.subscription_view_pager)).getCurrentItem());
        SubscriptionActivity plus = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent().putExtra(SubscriptionActivity.FragmentToLoad.getKEY(), SubscriptionActivity.FragmentToLoad.getPLUS())).setup().get();
        assertEquals(1, ((ViewPager) plus.findViewById(R.id.subscription_view_pager)).getCurrentItem());
    }

    @Test
    public void subscriberIsSentToManageAndCancels() throws Exception {
        billingStandIn();
        Session session = loginAs("anna@example.org", "anna1234");
        // plus_yearly is posted as a PLUS purchase and the profile reloaded before any screen is
        // built.
        subscribe(session, "plus_yearly", Subscription.CustomerType.PLUS);
        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        main.showPage(new Page.Profile());
        waitFor(() -> fragment(main, ProfileFragment.class) != null);
        // With a subscription in the profile, the Upgrade row is hidden.
        assertNull(upgradeRow(main));

        // For a subscriber, opening the Plus tab starts ManageSubscriptionActivity; other started
        // intents are skipped until that one turns up.
        Robolectric.buildActivity(SubscriptionActivity.class, new Intent().putExtra("fragmentToLoad", "FRAGMENT_PLUS")).setup();
        Intent next = nextStartedActivity();
        while (!started(next, ManageSubscriptionActivity.class)) next = nextStartedActivity();

        // Built from that intent so it receives the same extras.
        ManageSubscriptionActivity activity = Robolectric.buildActivity(ManageSubscriptionActivity.class, next).setup().get();
        TextView offer = activity.findViewById(R.id.offerText);
        waitFor(() -> offer.getText().length() > 0);
        // Formatted with the default locale, so the expected price follows the same decimal
        // separator rule: 39.99f with %.2f gives 39.99 under a dot-separator locale and 39,99
        // under a comma one.
        assertEquals("Plus 12 Monate - " + String.format("%.2f EUR", 39.99f), offer.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.validityText)).getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancelSubscriptionButton).getVisibility());

        // Cancel opens a confirmation, and its confirm button ends the subscription.
        activity.findViewById(R.id.cancelSubscriptionButton).performClick();
        activity.findViewById(R.id.confirmCancelSubscriptionButton).performClick();
        waitFor(() -> activity.findViewById(R.id.descriptionNotActiveText).getVisibility() == View.VISIBLE);
        // the reloaded profile arrives on its own
        waitFor(() -> !session.getMyProfile().getSubscription().isActive());
        // Once the profile is inactive, the cancel button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.cancelSubscriptionButton).getVisibility());
    }

    @Test
    public void purchaseResultIsPostedAndSuccessShows() throws Exception {
        billingStandIn();
        MainNavActivity activity = upgradeTab("anna@example.org", "anna1234", SubscriptionsHostFragment.PLUS);
        // Called only to wait until the Plus tab has loaded before the result arrives.
        offers(activity, SubscriptionPlusFragment.class);
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"plus_monthly\",\"purchaseToken\":\"token-2\",\"purchaseTime\":1700000000000,\"orderId\":\"GPA.1\"}");
        // Delivers the result as if the purchase screen returned under request code 1001 with
        // response code 0.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, result);

        waitFor(() -> shown(activity.getString(R.string.dialog_subscription_plus_successful)) != null);
        // Reloaded again here so the assertions read the profile after the posted purchase.
        Task<?> reload = com.garsaria.spontacts.SpontactsApp.getSession().reloadProfile();
        waitFor(reload::isCompleted);
        Subscription subscription = com.garsaria.spontacts.SpontactsApp.getSession().getMyProfile().getSubscription();
        assertEquals("plus_monthly", subscription.getOfferId());
        assertTrue(subscription.isActive());
    }

    @Test
    public void purchaseRulesOnlyOkResultsArePostedAndRefusalsShowFailure() throws Exception {
        billingStandIn();
        MainNavActivity activity = upgradeTab("anna@example.org", "anna1234", SubscriptionsHostFragment.PRO);
        // Waits until the Pro tab has loaded; its purchase results are delivered under request
        // code 1002.
        offers(activity, SubscriptionProFragment.class);
        // A cancelled flow posts nothing.
        Intent cancelled = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"pro_monthly\",\"purchaseToken\":\"t\",\"purchaseTime\":1}");
        // RESULT_CANCELED without a RESPONSE_CODE: neither the failure nor the success dialog may
        // appear.
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_CANCELED, cancelled);
        waitFor(() -> true);
        assertNull(shown(activity.getString(R.string.dialog_subscription_failed_text)));
        assertNull(shown(activity.getString(R.string.dialog_subscription_pro_successful)));
        // A purchase of an offer of the other customer type is refused by the backend.
        Intent wrongType = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"plus_monthly\",\"purchaseToken\":\"t\",\"purchaseTime\":1}");
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, wrongType);
        waitFor(() -> shown(activity.getString(R.string.dialog_subscription_failed_text)) != null);
        // The refused purchase leaves the profile without any subscription.
        assertFalse(com.garsaria.spontacts.SpontactsApp.getSession().getMyProfile().hasSubscription());
    }

    @Test
    public void adsShowWithoutNoadsAndWhyAdsOpensPlus() throws Exception {
        loginAs("anna@example.org", "anna1234");
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        // The welcome ad is looked up once it exists, for a user without the noads grant.
        waitFor(() -> activity.findViewById(R.id.ad_welcome) != null);
        View ad = activity.findViewById(R.id.ad_welcome);
        assertEquals(View.VISIBLE, ad.getVisibility());

        ad.findViewById(R.id.why_ads_text).performClick();
        String why = activity.getString(R.string.ads_why_ads_dialog_text);
        waitFor(() -> shown(why) != null);
        // The dialog is an androidx AlertDialog; its positive button leads to the Plus upsell.
        Button upsell = ((androidx.appcompat.app.AlertDialog) shown(why)).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        upsell.performClick();
        Intent next = nextStartedActivity();
        while (!started(next, SubscriptionActivity.class)) next = nextStartedActivity();
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
        assertEquals(1, ((ViewPager) subscription.findViewById(R.id.subscription_view_pager)).getCurrentItem());
    }

    @Test
    public void noadsUserSeesNoAds() throws Exception {
        // The noads grant is made before loginAs, so it is in place for the session this test
        // opens.
        grantPlus(102, "noads");
        loginAs("ben@example.org", "ben12345");
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.ad_welcome) != null);
        // With noads, the welcome ad view exists but is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_welcome).getVisibility());
    }
}
