package com.garsaria.spontacts.module.profileVisits

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.actions.NavigateTo
import com.garsaria.spontacts.model.FeatureFlag
import com.garsaria.spontacts.module.profileVisits.api.ProfileVisits
import com.garsaria.spontacts.module.profileVisits.api.ProfileVisitsService
import com.garsaria.spontacts.module.subscription.SubscriptionsHostFragment
import com.garsaria.spontacts.util.TrackingHelper
import com.garsaria.spontacts.viewmodelactions.ActionExecutor

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * ProfileVisitsViewModel loads the information about who viewed a User's Profile.
 *
 * This VM supports both being run as a Pro or Basic user.
 */
class ProfileVisitsViewModel(private val service: ProfileVisitsService) : ViewModel() {
    /**
     * Starts true so the first layout shows loading; this view model never sets it back to true.
     */
    private val _loading = MutableLiveData<Boolean>(true)
    val loading: LiveData<Boolean> = _loading
    private val _visits = MutableLiveData<ProfileVisits>()
    val visits: LiveData<ProfileVisits> = _visits

    val actionExecutor = ActionExecutor()

    init {
        // Loads once on creation; the view model outlives configuration changes, so rotation
        // doesn't refetch.
        refresh()
    }

    /**
     * Mode is how the view is being presented.
     *
     * PRO - User has the usable profile visits feature
     * BASIC - Any other user
     */
    enum class Mode {
        BASIC, PRO
    }

    /**
     * Re-read from the session on every access. No session or profile gives BASIC.
     */
    val mode: Mode
        get() = if (SpontactsApp.getSession()?.myProfile?.hasUsableFeature(FeatureFlag.Feature.PROFILEVISITS) == true) {
            Mode.PRO
        } else {
            Mode.BASIC
        }

    fun refresh() = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        Timber.e(e, "Loading profile visitors failed")
        _loading.postValue(false)
    }) {
        // BASIC keeps only this first page.
        var result = service.getProfileVisitors()
        // In PRO mode, load all the pages of visitors.
        if (mode == Mode.PRO) {
            // Pages are requested by number, not by the href; the href only signals more. E.g.
            // page 1 with a next link fetches page 2, concatenates items, sets current_page to 2,
            // and stops once next is null or blank.
            while (result._links.next?.href?.isNullOrBlank() == false) {
                // We need to load more pages.
                Timber.d("Loading next page")
                val nextPage = service.getProfileVisitors(result.current_page + 1)
                // Add items from new page and update cursor.
                result = result.copy(
                    _links = nextPage._links,
                    current_page = result.current_page + 1,
                    items = result.items + nextPage.items
                )
            }
        }

        SpontactsApp.getSession()?.reloadProfile()

        _loading.postValue(false)

        // Update the list of visitors.
        _visits.postValue(result)
    }

    fun upgradePlus() {
        // Does nothing until visits have loaded.
        visits.value?.also {
            TrackingHelper.trackAnalyticsEvent(
                TrackingHelper.EventCategory.PROFILE,
                if (it.profile_visits_count < 5) "profileVisitorPlusUpgradeBelowThresholdClicked" else "profileVisitorPlusUpgradeClicked"
            )
            TrackingHelper.trackMixpanelEvent(
                "spontactsPlusClicked",
                hashMapOf<String, Any>(
                    "profileVisitsTotalCount" to it.profile_visits_count,
                    "source" to "profileVisitorUpgrade"
                )
            )
            // Opens subscriptions on the Plus tab.
            actionExecutor.value = NavigateTo(ProfileVisitsFragmentDirections.actionProfileVisitsToSubscriptionsHostFragment(SubscriptionsHostFragment.PLUS))
        }
    }

    fun createActivity() {
        TrackingHelper.trackAnalyticsEvent(
            TrackingHelper.EventCategory.PROFILE,
            "createActivityButtonClicked",
            "noProfileVisitors"
        )
        actionExecutor.value =
            NavigateTo(ProfileVisitsFragmentDirections.actionProfileVisitsToCreateActivity())
    }
}
