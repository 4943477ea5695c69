/*
 * Shows the members of one group. The view model is created with the group id from the navigation
 * arguments and loads the members; each list it emits is handed to the list adapter. The binding
 * gets the view model and the view's lifecycle owner, so the layout can read its data directly. An
 * error status shows a snackbar whose action starts the load again.
 */
package com.garsaria.spontacts.groups.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.databinding.MembersFragmentBinding
import com.garsaria.spontacts.groups.details.GroupDetailFragmentArgs
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MembersFragment : Fragment() {

    lateinit var binding: MembersFragmentBinding
    val args: GroupDetailFragmentArgs by navArgs()
    /**
     * Koin creates this lazily with the group id as a parameter, on first access in onCreateView,
     * once the navigation arguments are present.
     */
    val viewModel: MembersViewModel by viewModel {
        parametersOf(args.groupId)
    }
    private val membersAdapter = MembersAdapter()

    companion object {
        // Layouts can use app:goneUnless; false sets GONE rather than INVISIBLE, so the hidden
        // view also takes up no space.
        @JvmStatic
        @BindingAdapter("app:goneUnless")
        fun goneUnless(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MembersFragmentBinding.inflate(layoutInflater).also {
            // Uses the view's lifecycle, not the fragment's, so binding updates stop when the view
            // is destroyed even though the fragment may live on.
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            it.membersList.adapter = membersAdapter
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes these observers in onDestroyView, so a
        // recreated view does not register a second copy.
        viewModel.participants.observe(viewLifecycleOwner, Observer {
            membersAdapter.submitList(it)
        })
        viewModel.status.observe(viewLifecycleOwner, Observer {
            // Only errors are handled here; Loading and Success produce no reaction in this
            // observer.
            if (it is Status.Error) {
                Snackbar.make(binding.root, R.string.group_general_error, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.retry) {
                        viewModel.retry()
                    }
                    .show()
            }
        })
    }

}
