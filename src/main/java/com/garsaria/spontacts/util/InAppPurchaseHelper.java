/*
 * Loads subscription offers by joining the backend offer list with the products the Play billing
 * service knows, and launches the purchase dialog for one offer. Binding to the billing service
 * and fetching backend offers run in parallel. Only after both succeed are the active offer ids
 * queried from the store. Backend offers the store returns details for are kept, in backend order.
 * The bound service, its connection and both offer collections are instance state shared by these
 * steps, and teardown releases the binding.
 */
package com.garsaria.spontacts.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.android.vending.billing.IInAppBillingService;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Offer;
import com.garsaria.spontacts.model.Subscription;
import com.garsaria.spontacts.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This helper provides easy access to the Google Play Services billing api
 */
public class InAppPurchaseHelper {

    private static final String TAG = "InAppPurchaseHelper";

    /**
     * "subs" is the billing API's item type for subscriptions; the other keys name bundle entries
     * in requests to and replies from the billing service.
     */
    private static final String BILLING_SUBS = "subs";
    private static final String BILLING_ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String BILLING_DETAILS_LIST = "DETAILS_LIST";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    /**
     * These two keys also name extras of the intent delivered to the activity's result callback
     * after a purchase.
     */
    public static final String BILLING_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String BILLING_RESPONSE_CODE = "RESPONSE_CODE";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BACKEND_ERROR = 99;


    /**
     * Passed as request codes to startIntentSenderForResult, so the activity's result callback can
     * tell which plan was chosen.
     */
    public static final int REQUEST_CODE_CREATE_SUBSCRIPTION_PLUS = 1001;
    public static final int REQUEST_CODE_CREATE_SUBSCRIPTION_PRO = 1002;

    private Context mContext;
    /**
     * Non-null only from onServiceConnected until disconnection or teardown; initializePlayStore
     * treats it as the "already bound" flag.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * LinkedHashMap keeps the backend's order, which becomes the order of the returned offers. A
     * repeated offer id replaces the earlier offer but keeps its first position.
     */
    private LinkedHashMap<String, Offer> mOffersFromBackend;
    /**
     * The last filtered result; it stays null until a store query with at least one active id
     * succeeds.
     */
    private List<Offer> mOffersFromPlayStore;

    public InAppPurchaseHelper(Context context) {
        mContext = context;
    }

    /**
     * Calling this method will load all available offers from your backend and from the Play
     * Service
     * @param customerType CustomerType, to get all offers for a specific customer
     * @param languageISOCode String, this represents the language in which the offers are returned
     *                        to be properly localized
     * @return Task<List<Offer>>
     */
    public Task<List<Offer>> loadOffers(Subscription.CustomerType customerType, final String languageISOCode) {

        // whenAll fails if either binding or backend loading fails, and onSuccessTask then skips
        // the store query and passes that failure on.
        return initializePlayStoreAndLoadOffers(customerType, languageISOCode)
                .onSuccessTask(new Continuation<Void, Task<List<Offer>>>() {

                    @Override
                    public Task<List<Offer>> then(Task<Void> task) throws Exception {
                        return loadOffersFromPlayService();
                    }
                });

    }


    /**
     * After loading the available offers you can then use it as you need. To create a new
     * subscription, call the launchPurchaseFlow method by passing the offer, for which you want to
     * create the subscription.
     * @param activity Activity, The reference on the activity, to create the in app purchase dialog on
     * @param offer Offer, Object that contains all information, to create a subscription for this offer
     * @param subscriptionVariant the subscription request code; any value other than the plus or pro
     *                            request code results in request code 0
     * @return Task<Boolean>
     */
    public Task<Boolean> launchPurchaseFlow(final android.app.Activity activity, final Offer offer, final Integer subscriptionVariant) {

        return initializePlayStore().continueWith(new Continuation<Void, Boolean>() {
            @Override
            public Boolean then(Task<Void> task) throws Exception {

                // Maps the variant to a request code: 1001 stays 1001, 1002 stays 1002, and any
                // other value, such as 5, gives 0.
                int requestCode = 0;

                if (subscriptionVariant == REQUEST_CODE_CREATE_SUBSCRIPTION_PLUS) {
                    requestCode = REQUEST_CODE_CREATE_SUBSCRIPTION_PLUS;
                } else if (subscriptionVariant == REQUEST_CODE_CREATE_SUBSCRIPTION_PRO) {
                    requestCode = REQUEST_CODE_CREATE_SUBSCRIPTION_PRO;
                }

                try {

                    User myProfile = SpontactsApp.getSession().getMyProfile();
                    // The user id becomes the developer payload, which Google Play returns with
                    // the purchase data.
                    String developerPayload = myProfile != null ? String.valueOf(myProfile.getId()) : "";

                    // Version 3 of the billing API; the "subs" type asks for a subscription
                    // purchase of the offer's id.
                    Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), offer.getOfferId(), BILLING_SUBS, developerPayload);
                    int responseCode = buyIntentBundle.getInt(BILLING_RESPONSE_CODE);
                    // Any non-OK code returns false, and no dialog is started.
                    if (responseCode != BILLING_RESPONSE_RESULT_OK) {

                        return false;
                    }

                    PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                    // Starts the Play purchase dialog. True means only that it was launched; the
                    // outcome arrives later in the activity's result callback under requestCode.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                } catch (IntentSender.SendIntentException e) {
                    return false;
                } catch (RemoteException e) {
                    return false;
                }
                return true;
            }
        });
    }

    public void teardown() {
        // Unbinds only while a connection is live. Clearing both fields makes the next
        // initializePlayStore bind afresh.
        if (mService != null && mServiceConn != null) {
            Log.d(TAG, "Unbinding Google Play Service Connection");
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
            mService = null;
        }
    }


    /* *************************************
       PRIVATE HELPERS
    ************************************* */

    /**
     * This method runs both the load from Play Service and backend async
     * @param customerType CustomerType
     * @param languageISOCode String
     * @return Task<Void>
     */
    private Task<Void> initializePlayStoreAndLoadOffers(Subscription.CustomerType customerType, String languageISOCode) {

        // Create tasks which get executed
        ArrayList<Task<Void>> tasks = new ArrayList<>();

        // Both tasks start at once, so the binding and the backend request overlap.
        tasks.add(initializePlayStore());
        tasks.add(loadOffersFromBackend(customerType, languageISOCode));

        return Task.whenAll(tasks);
    }

    private Task<Void> initializePlayStore() {
        Log.d(TAG, "Starting binding to Play Service");

        final TaskCompletionSource<Void> retVal = new TaskCompletionSource<>();
        // Within loadOffers, the second call (from loadOffersFromPlayService) finds the service
        // bound by the first and completes at once.
        if (mService != null) {
            Log.d(TAG, "Bind to Play Service already exists");
            retVal.setResult(null);
            return retVal.getTask();
        }
        // Each call that finds no bound service creates a new connection and replaces
        // mServiceConn. retVal completes only in onServiceConnected; trySetResult lets a later
        // reconnect call it again on an already completed task without throwing.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "Google Play Service disconnected");
                // After a disconnect, the next initializePlayStore binds again.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "Google Play Service connected");
                mService = IInAppBillingService.Stub.asInterface(service);
                retVal.trySetResult(null);
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // No billing service to bind: the load fails instead of waiting forever.
            retVal.trySetError(new IllegalStateException("Play billing service not available"));
        }

        // Logged even when bindService returned false.
        Log.d(TAG, "Binding to Google Play Service initiated successfully");

        return retVal.getTask();
    }

    private Task<Void> loadOffersFromBackend(final Subscription.CustomerType customerType, final String languageISOCode) {
        Log.d(TAG, "Starting loading offers from backend");

        final TaskCompletionSource<Void> retVal = new TaskCompletionSource<>();

        SpontactsApp.getSession().getOfferResource()
                .getOffers(customerType, languageISOCode)
                .executeAsync()
                .continueWith(new Continuation<BaseCollection<Offer>, Void>() {

                    @Override
                    public Void then(Task<BaseCollection<Offer>> task) throws Exception {
                        // A failed or cancelled request fails the returned task, with cancellation
                        // turned into an IllegalStateException, so whenAll in the caller fails
                        // too.
                        if (task.isFaulted() || task.isCancelled()) {
                            retVal.setError(task.isFaulted() ? task.getError() : new IllegalStateException("cancelled"));
                            return null;
                        }
                        Log.d(TAG, "Offers from backend successfully loaded");
                        // Replaced completely on each successful load rather than merged.
                        mOffersFromBackend = new LinkedHashMap<>();
                        for (Offer offer : task.getResult().getItems()) {
                            mOffersFromBackend.put(offer.getOfferId(), offer);
                        }

                        retVal.setResult(null);
                        return null;
                    }
                });

        return retVal.getTask();
    }

    private Task<List<Offer>> loadOffersFromPlayService() {
        return initializePlayStore().onSuccessTask(new Continuation<Void, Task<List<Offer>>>() {
            @Override
            public Task<List<Offer>> then(Task<Void> task) throws Exception {

                Log.d(TAG, "Starting loading offers from Play Service");

                final TaskCompletionSource<List<Offer>> retVal = new TaskCompletionSource<>();

                ArrayList<String> skuList = new ArrayList<String>();
                // Only active offers are queried. For example, backend offers A (active), B
                // (inactive) and C (active), with details returned only for C, give [C]; B is
                // never asked for.
                for (Offer offer : mOffersFromBackend.values()) {
                    if (offer.isActive()) {
                        skuList.add(offer.getOfferId());
                    }
                }

                // With no active ids the store is not queried, and the previous
                // mOffersFromPlayStore is returned (null on the first call).
                if (!skuList.isEmpty()) {

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList(BILLING_ITEM_ID_LIST, skuList);

                    Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), BILLING_SUBS, querySkus);

                    int response = skuDetails.getInt(BILLING_RESPONSE_CODE);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        // Thrown inside onSuccessTask, so it fails the returned task rather than
                        // crashing the app.
                        throw new IllegalArgumentException("Response from billing service is invalid. code=" + response);
                    }
                    Log.d(TAG, "Offers from Play service loaded successfully");
                    ArrayList<Offer> offers = new ArrayList<>();
                    ArrayList<String> responseList = skuDetails.getStringArrayList(BILLING_DETAILS_LIST);
                    Map<String, String> playServiceOffers = offersJsonToMap(responseList);
                    // Iterates the backend map, not the store reply, so the order follows the
                    // backend and only ids with store details remain.
                    for (Offer o : mOffersFromBackend.values()) {
                        String offerId = o.getOfferId();

                        if (playServiceOffers.get(offerId) != null) offers.add(o);
                    }

                    Log.d(TAG, "Offers from Play service processed successfully");

                    mOffersFromPlayStore = offers;

                }

                retVal.setResult(mOffersFromPlayStore);
                return retVal.getTask();
            }
        });
    }

    /**
     * Indexes each raw detail JSON string by its productId; a repeated productId keeps the last
     * entry. Malformed JSON throws IllegalStateException, which fails the load.
     */
    private Map<String, String> offersJsonToMap(ArrayList<String> responseList) {
        Map<String, String> retVal = new HashMap<>();
        for (String response : responseList) {
            try {
                JSONObject object = new JSONObject(response);
                String productId = object.getString("productId");
                retVal.put(productId, response);
            } catch (JSONException e) {
                throw new IllegalStateException("Error parsing JSON returned by Play Store: " + e.toString());
            }
        }
        return retVal;
    }
}
