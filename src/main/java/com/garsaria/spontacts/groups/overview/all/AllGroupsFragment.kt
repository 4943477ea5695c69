/*
 * Shows every group in a swipe-to-refresh list backed by the activity-scoped GroupsViewModel, and
 * has a menu item that navigates to the filter screen. The groups LiveData feeds the adapter, and
 * a swipe calls refresh. The next emission of groups then clears the spinner. Both observers use
 * the view lifecycle, so they stop when the view is destroyed.
 */
package com.garsaria.spontacts.groups.overview.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.databinding.AllGroupsFragmentBinding
import com.garsaria.spontacts.groups.overview.GroupAdapter
import com.garsaria.spontacts.groups.overview.GroupsViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AllGroupsFragment : Fragment() {
    /**
     * sharedViewModel scopes the instance to the host activity, so other fragments in that
     * activity get the same one.
     */
    private val viewModel:GroupsViewModel by sharedViewModel()

    private val adapter = GroupAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = AllGroupsFragmentBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
            // Inside apply, a bare viewModel would mean the binding's variable, so the fragment's
            // property is named explicitly.
            this@AllGroupsFragment.viewModel.groups.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }
            viewModel = this@AllGroupsFragment.viewModel
        }
        // Without this call, neither onCreateOptionsMenu nor onOptionsItemSelected is invoked.
        setHasOptionsMenu(true)
        binding.list.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeContainer = view.findViewById<SwipeRefreshLayout>(
            R.id.swipe_container
        )
        viewModel.groups.observe(viewLifecycleOwner) { it ->
            adapter.submitList(it)
            // Any emission stops the spinner, including one not caused by a swipe, because a
            // refresh counts as finished once new data arrives.
            swipeContainer.isRefreshing = false
        }
        swipeContainer.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.filter_menu_item) {
            // Returning true marks the item as handled.
            this.findNavController().navigate(R.id.action_showFilters)
            true
        } else {
            // Other items fall through to the default handling.
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.groups_menu, menu)
    }
}
