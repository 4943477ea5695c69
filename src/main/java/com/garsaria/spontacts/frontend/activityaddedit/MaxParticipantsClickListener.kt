/*
 * Handles taps on the max-participants control of the add/edit screen. Users without the
 * max-participants feature get tracked events and an upgrade dialog that can open the subscription
 * screen. Other users toggle a number picker, and each toggle writes the picker's value to the
 * activity being edited.
 */
package com.garsaria.spontacts.frontend.activityaddedit

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.util.DialogHelper
import com.garsaria.spontacts.model.FeatureFlag
import com.garsaria.spontacts.module.subscription.SubscriptionActivity
import com.garsaria.spontacts.util.TrackingHelper

internal class MaxParticipantsClickListener(private val activity: ActivityAddEditActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Requires the activity's user to be loaded; a null user throws here.
        val user = activity.mUser!!

        if (!user.hasUsableFeature(FeatureFlag.Feature.MAX_PARTICIPANTS)) {
            // User is not allowed to set max participants

            val trackedProps = hashMapOf<String, Any>()

            // The type property is added only in ADD mode, so an edit reports just the feature.
            if (activity.mMode == ActivityAddEditActivity.Mode.ADD) {
                trackedProps["type"] = "express"
            }

            trackedProps["feature"] = "maxParticipants"

            TrackingHelper.trackMixpanelEvent("spontactsPlusDialogView", trackedProps)
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "activityMaxParticipantsAsBasicUserClicked")
            // The dialog callback captures the same trackedProps map, so the click event carries
            // the same properties as the view event. The callback then opens the subscription
            // screen and asks it to load FRAGMENT_PLUS.
            DialogHelper.showSpontactsPlusDialog(activity, activity.getString(R.string.dialog_spontacts_plus_max_participants), Runnable {
                TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", trackedProps)
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "activityMaxParticipantsAsBasicUserDialogClicked")
                val intent = Intent(activity, SubscriptionActivity::class.java)
                intent.putExtra("fragmentToLoad", "FRAGMENT_PLUS")
                activity.startActivity(intent)
            }, true)
        } else {
            // User is allowed to set max participants

            val maxParticipantsClearView = activity.maxParticipantsClearView
            val maxParticipantsLabel = activity.maxParticipantsLabel
            maxParticipantsClearView.visibility = View.VISIBLE

            // The picker works as a toggle: if it is visible, it is hidden and its value is
            // committed.
            if (activity.maxParticipantsPicker.visibility == View.VISIBLE) {
                activity.maxParticipantsPicker.visibility = View.GONE
                activity.mActivity!!.setMaxParticipants(activity.maxParticipantsPicker.value)
            } else {
                // Dismiss keyboard if any
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.maxParticipantsContainer.windowToken, 0)
                activity.maxParticipantsPicker.visibility = View.VISIBLE
                // The label is set only when the picker opens. For example, a picker value of 8
                // gives "8 " followed by the participants title string.
                maxParticipantsLabel.text = "${activity.maxParticipantsPicker.value} ${activity.getString(R.string.participants_title)}"
                activity.mActivity!!.setMaxParticipants(activity.maxParticipantsPicker.value)
            }
        }
    }
}
