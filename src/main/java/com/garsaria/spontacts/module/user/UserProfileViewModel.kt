/*
 * Backs a user profile screen. On creation it fetches the user's details through the service and
 * publishes them as LiveData, together with a loading flag. Flags and a friendship button label
 * are mapped from that user stream, so they recompute each time new details arrive. Block, unblock
 * and report actions run as coroutines in the view model's scope. Unblocking refetches the
 * details, and reporting hands a dialog to the view through a LiveData that the view clears via
 * dialogShown once it has shown it.
 */
package com.garsaria.spontacts.module.user

import android.content.res.Resources

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.fragments.ReportDialog
import com.garsaria.spontacts.module.user.api.FriendshipStatus
import com.garsaria.spontacts.module.user.api.Role
import com.garsaria.spontacts.module.user.api.UserDetails
import com.garsaria.spontacts.util.TrackingHelper.EventCategory
import com.garsaria.spontacts.util.TrackingHelper.trackAnalyticsEvent

import kotlinx.coroutines.launch

import timber.log.Timber

class UserProfileViewModel(
    private val userId: String,
    private val service: UserApi,
    private val resources: Resources
) : ViewModel() {

    private val _user = MutableLiveData<UserDetails>()
    val user: LiveData<UserDetails> = _user

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _dialog = MutableLiveData<DialogFragment>()
    val dialog: LiveData<DialogFragment> = _dialog

    init {
        // Runs once per view model instance, so details load when the view model is first created,
        // not each time the view is recreated.
        loadDetails()
    }

    private fun loadDetails() = viewModelScope.launch {
        // Loading is set true before the request and false once the request has finished.
        _loading.postValue(true)
        try {
            val userDetails = service.getUserDetails(userId)
            _user.postValue(userDetails)
        } catch (e: Exception) {
            // On failure the previously published details, if any, stay in place and only the
            // error is logged, while loading still drops back to false.
            Timber.e(e)
        } finally {
            _loading.postValue(false)
        }
    }

    val spontifex: LiveData<Boolean> = Transformations.map(user) {
        // A user has a role if it is the primary role or appears in the role list; the same check
        // is repeated for PRO and PLUS below.
        it.role == Role.SPONTIFEX || it.user_roles.contains(Role.SPONTIFEX)
    }

    val partner: LiveData<Boolean> = Transformations.map(user) {
        it.role == Role.PRO || it.user_roles.contains(Role.PRO)
    }


    val plusUser: LiveData<Boolean> = Transformations.map(user) {
        it.role == Role.PLUS || it.user_roles.contains(Role.PLUS)
    }


    val friendshipWording: LiveData<Int> = Transformations.map(user) {
        // Picks the button label from the status: RECEIVED and IGNORED both give the confirm
        // string, and any status not listed falls to the plain friend label.
        when (it.friendship_status) {
            FriendshipStatus.SENT -> R.string.userprofile_friendrequest_cancel
            FriendshipStatus.RECEIVED,
            FriendshipStatus.IGNORED -> R.string.userprofile_friendrequest_confirm
            FriendshipStatus.ACCEPTED -> R.string.userprofile_unfriend
            else -> R.string.userprofile_friend
        }
    }

    val showDistance: LiveData<Boolean> = Transformations.map(user) {
        it.friendship_status == FriendshipStatus.ACCEPTED &&
                it.distance != null
    }


    val showBlockAction: LiveData<Boolean> = Transformations.map(user) {
        // True for every status except ACCEPTED and SENT, so a user whose status is RECEIVED still
        // gets the block action.
        it.friendship_status != FriendshipStatus.ACCEPTED &&
                it.friendship_status != FriendshipStatus.SENT
    }

    // Toggles: unblocks an already blocked user, otherwise blocks.
    fun block() {
        // Before details have loaded the value is null, so the call takes the blocking branch.
        if (_user.value != null && _user.value?.blocked == true) {
            unblockUser()
        } else {
            blockUser()
        }
    }

    private fun unblockUser() = viewModelScope.launch {
        trackAnalyticsEvent(
            EventCategory.PROFILE,
            "unblockUserClicked",
            "Profile"
        )
        try {
            service.unblockUser(userId)
            // Refetching refreshes the blocked flag, so the next block() call takes the matching
            // branch; if the unblock call throws, no reload happens.
            loadDetails()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun blockUser() = viewModelScope.launch {
        trackAnalyticsEvent(
            EventCategory.PROFILE,
            "blockUserClicked"
        )
    }

    /** The shown dialog is cleared, so that a new view of the profile doesn't show it again. */
    fun dialogShown() {
        _dialog.value = null
    }

    fun report() {
        viewModelScope.launch {
            try {
                val reasons = service.getReportReasons()
                // If details have not loaded yet this throws, the catch below logs it, and no
                // dialog is posted.
                val details = user.value!!

                _dialog.postValue(
                    ReportDialog.newInstance(
                        details._links.report.href, HashMap(reasons),
                        resources.getString(R.string.userprofile_report_msg_title)
                    )
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
