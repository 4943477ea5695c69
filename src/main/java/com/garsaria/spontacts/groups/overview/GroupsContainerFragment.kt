/*
 * Hosts a two-page pager of group lists (all groups, then the user's groups) and a button that
 * opens the group-creation destination. onCreateView inflates the data-binding layout, ties it to
 * the view lifecycle and to the view model shared through Koin, and attaches the pager adapter.
 * onViewCreated then sets the activity title and the button listener, and relies on binding having
 * been assigned first.
 */
package com.garsaria.spontacts.groups.overview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.findNavController
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.databinding.GroupsContainerFragmentBinding
import com.garsaria.spontacts.groups.overview.all.AllGroupsFragment
import com.garsaria.spontacts.groups.overview.mine.MyGroupsFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GroupsContainerFragment : Fragment() {

    private lateinit var binding: GroupsContainerFragmentBinding
    val viewModel: GroupsViewModel by sharedViewModel()

    /**
     * Maps page index to a fresh fragment and a localized tab title; any position outside 0 and 1
     * throws. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
     * state.
     */
    class GroupPagerAdapter(fm: FragmentManager, val context: Context)
        : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> AllGroupsFragment()
                1 -> MyGroupsFragment()
                else -> throw Exception()
            }
        }

        // Must match the cases in getItem and getPageTitle; raising it without adding cases sends
        // the pager into the throwing branches.
        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> context.getString(R.string.group_title_all)
                1 -> context.getString(R.string.group_title_mine)
                else -> throw IllegalArgumentException("Invalid position: $position. Only $count titles are valid")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GroupsContainerFragmentBinding.inflate(inflater).apply {
            // Lets LiveData expressions in the layout observe the view lifecycle, so updates stop
            // once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@GroupsContainerFragment.viewModel

            // childFragmentManager makes the pages children of this fragment, so their lifecycle
            // follows this fragment rather than the activity.
            groupsViewpager.adapter = GroupPagerAdapter(childFragmentManager, requireContext())
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.group_title)

        binding.createGroupsButton.setOnClickListener {
            findNavController().navigate(R.id.createEditGroup)
        }
    }
}
