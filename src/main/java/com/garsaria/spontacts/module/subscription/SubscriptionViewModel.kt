/*
 * Backs the subscription offer screens by holding their state and outputs in LiveData for the UI
 * to observe. On creation, onViewCreated goes to requestOffers, which verifies a fingerprint with
 * the session, loads offers through the in-app purchase helper, and then publishes them with an
 * Idle state. After a purchase, createSubscription sends it to the backend and stores a Success or
 * Error in subscriptionResponse. The observer registered in setup turns that response into a
 * dialog, and the success dialog's button emits a navigation target. setup must run before the
 * ViewModel is cleared, since onCleared reads the lateinit observer it creates.
 */
package com.garsaria.spontacts.module.subscription

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.model.Fingerprint
import com.garsaria.spontacts.model.Offer
import com.garsaria.spontacts.model.Subscription
import com.garsaria.spontacts.model.Subscription.CustomerType
import com.garsaria.spontacts.model.Subscription.CustomerType.PLUS
import com.garsaria.spontacts.model.Subscription.CustomerType.PRO
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.module.subscription.SubscriptionResponse.Error
import com.garsaria.spontacts.module.subscription.SubscriptionResponse.Success
import com.garsaria.spontacts.util.TrackingHelper
import com.garsaria.spontacts.util.TrackingHelper.EventCategory
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SubscriptionViewModel : ViewModel() {
    private var inAppPurchaseHelper = SpontactsApp.getInAppPurchaseHelper()
    var state = MutableLiveData<SubscriptionState>()
    val receivedOffers = MutableLiveData<List<Offer>>()
    var subscriptionResponse = MutableLiveData<SubscriptionResponse>()

    /**
     * One-shot outputs for the UI: an intent to start, a destination id to navigate to, a dialog
     * to show, and the offer the user picked.
     */
    var createdIntent = MutableLiveData<Intent>()
    var directions = MutableLiveData<Int>()
    var createdDialog = MutableLiveData<AlertDialog>()
    var selectedOffer = MutableLiveData<Offer>()

    /**
     * The observer is registered with observeForever, which has no lifecycle owner, so onCleared
     * has to remove it by hand.
     */
    private lateinit var subscriptionResponseObserver: Observer<SubscriptionResponse>

    override fun onCleared() {
        subscriptionResponse.removeObserver(subscriptionResponseObserver)
    }

    /**
     * A user who already has a subscription gets an intent to ManageSubscriptionActivity and a
     * torn-down purchase helper. A null user skips this. The response observer is registered in
     * every case.
     */
    fun setup(context: Context, customerType: CustomerType, user: User?) {
        user?.let {
            if (it.hasSubscription()) {
                createdIntent.value = Intent(context, ManageSubscriptionActivity::class.java)
                inAppPurchaseHelper.teardown()
            }
        }

        subscriptionResponseObserver = object : Observer<SubscriptionResponse> {
            override fun onChanged(response: SubscriptionResponse?) {
                // postValue lets the dialog be published from any thread. The builder keeps the
                // context passed to setup for as long as the observer stays registered.
                createdDialog.postValue(MaterialAlertDialogBuilder(context).apply {
                    if (response is Success) {
                        // Every type other than PRO, including PLUS, gets the Plus success
                        // message.
                        val messageId = when (customerType) {
                            PRO -> R.string.dialog_subscription_pro_successful
                            else -> R.string.dialog_subscription_plus_successful
                        }

                        setMessage(messageId)
                        setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, which: Int) {
                                // Tapping OK on the success dialog asks the UI to navigate to the
                                // profile destination.
                                directions.postValue(R.id.profile)
                            }
                        })
                    } else {
                        setMessage(R.string.dialog_subscription_failed_text)
                        setTitle(R.string.dialog_subscription_failed_title)
                        // A null listener still closes the dialog when the button is tapped, with
                        // no further action.
                        setPositiveButton(android.R.string.ok, null)
                    }
                }.create())
            }
        }

        subscriptionResponse.observeForever(subscriptionResponseObserver)
    }

    fun onViewCreated(type: CustomerType, deeplinkUri: Uri?) {
        // A null URI or a missing "campaign" parameter both give an empty campaign id.
        val campaignId = deeplinkUri?.getQueryParameter("campaign") ?: ""

        requestOffers(type, campaignId)

        // Only PLUS and PRO record page views; any other type loads offers without tracking.
        when (type) {
            PLUS -> {
                TrackingHelper.trackPageView("plusOfferPage")
                TrackingHelper.trackMixpanelEvent("plusOfferPage")
            }
            PRO -> {
                TrackingHelper.trackPageView("proOfferPage")
                TrackingHelper.trackMixpanelEvent("proOfferPage")
            }
            else -> {
            }
        }
    }

    fun requestOffers(customerType: CustomerType, campaignId: String) {
        // Busy is set at once. If there is no session, nothing runs after this and the state stays
        // Busy.
        state.value = SubscriptionState.Busy

        SpontactsApp.getSession()?.fingerprintResource?.verify(Fingerprint())
            ?.executeAsync()
            ?.continueWith {
                // The offer load is chained to run only after the fingerprint verification task
                // has finished.
                inAppPurchaseHelper?.loadOffers(customerType, campaignId)
                    ?.continueWith {
                        // A failed load (billing or backend) ends with no offers instead of staying Busy.
                        state.value = SubscriptionState.Idle
                        receivedOffers.value = it.result
                    }
            }
    }

    /**
     * The purchase JSON and customer type are wrapped in a Subscription and sent to the backend.
     */
    fun createSubscription(purchaseJson: String, customerType: CustomerType) {
        state.value = SubscriptionState.Busy

        SpontactsApp.getSession()?.subscriptionResource?.create(Subscription(purchaseJson, customerType))
            ?.executeAsync()
            ?.continueWith {
                state.value = SubscriptionState.Idle

                // Success needs a task that is neither faulted nor cancelled, and its result is
                // cast to Subscription. A cancelled task becomes an Error carrying the task's
                // error. Setting this value fires the observer from setup, which builds the
                // dialog.
                subscriptionResponse.value = if (!it.isFaulted && !it.isCancelled) {
                    Success(it.result as Subscription)
                } else {
                    Error(it.error)
                }
            }
    }

    fun selectOffer(customerType: CustomerType, offer: Offer) {
        when (customerType) {
            PLUS -> {
                TrackingHelper.trackMixpanelEvent("plusOfferClicked", "offerId", offer.offerId)
                TrackingHelper.trackAnalyticsEvent(EventCategory.OFFERS, "plusOfferClicked", offer.offerId)
            }
            PRO -> {
                // The PRO Mixpanel event uses the property key "proOfferId", while PLUS uses
                // "offerId".
                TrackingHelper.trackMixpanelEvent("proOfferClicked", "proOfferId", offer.offerId)
                TrackingHelper.trackAnalyticsEvent(EventCategory.OFFERS, "proOfferClicked", offer.offerId)
            }
            else -> {
            }
        }

        // The selection is published for every type, including types that are not tracked.
        selectedOffer.value = offer
    }
}
