/*
 * Shows a user's profile for the user id in the navigation arguments, backed by a
 * UserProfileViewModel that Koin creates with that id. The view model's user LiveData sets the
 * activity title and refreshes a single static ad banner. Its dialog LiveData shows dialogs and
 * then reports back through dialogShown. The ad helper is built in onViewCreated and receives the
 * resume, pause and destroy events, so onResume depends on onViewCreated having run first.
 */
package com.garsaria.spontacts.module.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import com.garsaria.spontacts.R
import com.garsaria.spontacts.databinding.FragmentUserProfileBinding
import com.garsaria.spontacts.module.user.api.UserDetails
import com.garsaria.spontacts.util.DfpAdsActivityHelper

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * User details view
 *
 */
class UserProfileFragment : Fragment() {
    private val args by navArgs<UserProfileFragmentArgs>()
    private lateinit var binding: FragmentUserProfileBinding
    private lateinit var adhelper: DfpAdsActivityHelper

    /**
     * The lambda runs only when the view model is first created for this fragment; after that the
     * same instance, with the same id, is reused.
     */
    private val detailViewModel: UserProfileViewModel by viewModel { parametersOf(args.userId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserProfileBinding.inflate(inflater, container, false).apply {
            // The view lifecycle owner lets LiveData in the layout's binding expressions update
            // the views and stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            vm = detailViewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ad helper: one and static ad banner
        if (::adhelper.isInitialized) adhelper.onOwnerActivityDestroy()
        adhelper = DfpAdsActivityHelper.getBuilder(requireActivity())
            .withStaticLayoutBannerViews(
                intArrayOf(R.id.ad_user_detail_1),
                arrayOf(getString(R.string.dfp_banner_id_usr_profile_content))
            )
            .build()


        detailViewModel.user.observe(viewLifecycleOwner, object : Observer<UserDetails> {
            override fun onChanged(user: UserDetails) {
                // Set the title
                requireActivity().title = user.displayName()

                // Refresh the ads banners
                adhelper.refreshLayoutAdBannerViews()
            }
        })


        // A listener for all dialogs triggered by the view model
        detailViewModel.dialog.observe(viewLifecycleOwner, object : Observer<DialogFragment?> {
            override fun onChanged(dialogfragment: DialogFragment?) {
                // Dialogs are shown through the child fragment manager with no tag, so they belong
                // to this fragment. Each is shown once: a new view doesn't show it again.
                dialogfragment ?: return
                dialogfragment.show(childFragmentManager, null)
                detailViewModel.dialogShown()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // These fragment callbacks drive the helper's activity-named hooks, so the banner follows
        // this fragment's lifecycle.
        adhelper.onOwnerActivityResume()
    }

    override fun onDestroy() {
        // Destroy is passed on before super so the helper is released before the fragment finishes
        // tearing down.
        adhelper.onOwnerActivityDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        adhelper.onOwnerActivityPause()
        super.onPause()
    }

}
