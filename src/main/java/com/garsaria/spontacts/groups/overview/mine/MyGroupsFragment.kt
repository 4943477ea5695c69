/*
 * Shows two group lists bound to a fragment-scoped MyGroupsViewModel through data binding, and
 * defines the goneUnless binding adapter for layouts.
 */
package com.garsaria.spontacts.groups.overview.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment

import com.garsaria.spontacts.groups.databinding.MyGroupsFragmentBinding
import com.garsaria.spontacts.groups.overview.GroupAdapter
import com.garsaria.spontacts.groups.overview.GroupsLayoutManager

import org.koin.androidx.viewmodel.ext.android.viewModel

class MyGroupsFragment : Fragment() {

    /**
     * viewModel() ties this instance to the fragment rather than the activity.
     */
    private val myGroupsViewModel : MyGroupsViewModel by viewModel()

    companion object {
        // Data binding calls adapters as static methods, so @JvmStatic is needed on a companion
        // function.
        @JvmStatic
        @BindingAdapter("app:goneUnless")
        fun goneUnless(view: View, visible: Boolean) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = MyGroupsFragmentBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = myGroupsViewModel
            // Each list gets its own GroupAdapter, and only myGroupsList is given a
            // GroupsLayoutManager here.
            myGroupsList.adapter = GroupAdapter()
            myGroupsList.layoutManager = GroupsLayoutManager(requireContext())
            joinedGroupsList.adapter = GroupAdapter()
        }
        return binding.root
    }

}
