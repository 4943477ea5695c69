/*
 * Hosts the profile tab. onCreate gets a ProfileViewModel scoped to this fragment, and
 * onCreateView then sets the toolbar title through the shared navigation view model. It inflates
 * the data-bound profile layout against that view model and hands the view model's actions to an
 * observer tied to the host activity. The order matters: the view model must exist before
 * onCreateView binds it, and because it is scoped to the fragment, each new view reuses the same
 * instance.
 */
package com.garsaria.spontacts.module.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.garsaria.spontacts.R
import com.garsaria.spontacts.actions.SpontactsActionObserver
import com.garsaria.spontacts.databinding.ProfileBinding
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.frontend.views.ProfileImageView
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment

class ProfileFragment : MainNavigationBaseFragment() {

    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainNavigationViewModel.showToolbarWith(R.string.profile_tab_title)

        // The last argument, attachToRoot, is false because the fragment manager attaches the
        // returned root itself.
        val binding: ProfileBinding = DataBindingUtil.inflate(inflater, R.layout.profile, container, false)
        // With the view's lifecycle as owner, LiveData bindings stop when the view is destroyed,
        // even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = profileViewModel

        val profileImage = binding.root.findViewById<ProfileImageView>(R.id.profileImageNavigation)
        profileImage.prepareForMediumAppearance()

        // The host must be a SpontactsActivity, or this cast throws. Actions are delivered only
        // while this fragment's view is started.
        profileViewModel.actionExecutor.observe(viewLifecycleOwner, SpontactsActionObserver(requireActivity() as SpontactsActivity, this))

        return binding.root
    }
}
