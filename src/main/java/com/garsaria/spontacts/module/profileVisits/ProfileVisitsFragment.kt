/*
 * Shows who visited the user's profile, inflating either the pro or the basic data-binding layout
 * according to the view model's mode and attaching a VisitorsAdapter to that layout's list. Once
 * the view exists, the view model's actionExecutor events go through a SpontactsActionObserver
 * tied to the view's lifecycle. The companion's binding adapters let the layouts feed the visitor
 * list into the adapter and show a last-visit date as relative time.
 */
package com.garsaria.spontacts.module.profileVisits

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.garsaria.spontacts.R
import com.garsaria.spontacts.actions.SpontactsActionObserver
import com.garsaria.spontacts.databinding.ProfileVisitsBasicBinding
import com.garsaria.spontacts.databinding.ProfileVisitsProBinding
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.module.profileVisits.api.Visitor

import java.util.Date

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProfileVisitsFragment : Fragment() {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first access, in onCreateView,
     * must not race with another thread.
     */
    private val visitsViewModel: ProfileVisitsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ProfileVisitsViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        when (visitsViewModel.mode) {
            // The mode getter is evaluated again on each call, so a change in the user's feature
            // only shows when the view is recreated.
            ProfileVisitsViewModel.Mode.PRO ->
                ProfileVisitsProBinding.inflate(inflater, container, false).apply {
                    // Binding to viewLifecycleOwner lets the layout's LiveData update the views
                    // and stop when the view is destroyed.
                    lifecycleOwner = viewLifecycleOwner
                    viewModel = visitsViewModel
                    visitors.adapter = VisitorsAdapter(visitsViewModel.mode)
                }.root
            ProfileVisitsViewModel.Mode.BASIC ->
                ProfileVisitsBasicBinding.inflate(inflater, container, false).apply {
                    lifecycleOwner = viewLifecycleOwner
                    viewModel = visitsViewModel
                    visitors.adapter = VisitorsAdapter(visitsViewModel.mode)
                }.root
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity is not a SpontactsActivity.
        visitsViewModel.actionExecutor.observe(
            viewLifecycleOwner,
            SpontactsActionObserver(
                requireActivity() as SpontactsActivity,
                this
            )
        )
    }

    companion object {
        /**
         * A null list is submitted as empty, which clears the list, and an adapter of another type
         * is ignored.
         */
        @BindingAdapter("visitors")
        @JvmStatic
        fun RecyclerView.bindVisitors(visitors: List<Visitor>?) {
            (adapter as? VisitorsAdapter)?.submitList(visitors ?: emptyList())
        }

        @BindingAdapter("lastVisit")
        @JvmStatic
        fun TextView.bindLastVisit(date: Date) {
            // The time is measured against the clock at binding and is not refreshed afterwards; a
            // date three hours earlier gives text like "3 hours ago" inside the format string.
            this.text = resources.getString(
                R.string.profile_visits_last_visit_date,
                DateUtils.getRelativeTimeSpanString(
                    date.time,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS
                ).toString()
            )
        }
    }
}
