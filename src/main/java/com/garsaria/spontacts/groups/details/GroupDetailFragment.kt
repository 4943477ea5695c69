/*
 * Shows one group's details, its first three comments and a horizontal strip of member avatars,
 * plus menu actions to leave, report, edit or delete the group. Both view models are built from
 * the group id in the navigation arguments, and their LiveData drives the adapters, navigation,
 * snackbars and which menu items are visible. Changes to canLeave or canEdit invalidate the
 * options menu, so onPrepareOptionsMenu rereads the current values. Each time the group changes,
 * the description's rendered line count is measured and written back into the view model.
 */
package com.garsaria.spontacts.groups.details

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.comments.CommentsAdapter
import com.garsaria.spontacts.groups.comments.CommentsViewModel
import com.garsaria.spontacts.groups.databinding.GroupDetailFragmentBinding
import com.garsaria.spontacts.groups.participants.MembersTeaserAdapter
import com.garsaria.spontacts.groups.participants.UnscrollableLayoutManager
import com.garsaria.spontacts.groups.report.ReportClickListener
import com.garsaria.spontacts.groups.report.ReportDialogFragment
import com.garsaria.spontacts.viewmodelactions.ActionObserver
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GroupDetailFragment : Fragment(), ReportClickListener {

    lateinit var binding: GroupDetailFragmentBinding
    val args: GroupDetailFragmentArgs by navArgs()
    val detailViewModel: GroupsDetailViewModel by viewModel { parametersOf(args.groupId) }
    val commentsViewModel: CommentsViewModel by viewModel { parametersOf(args.groupId) }
    val auth = FirebaseAuth.getInstance()
    /**
     * This lives on the fragment rather than the view, so returning through the back stack does
     * not repeat the edit-success snackbar; it is not saved in the bundle, so a recreated fragment
     * instance starts at false again.
     */
    private var editSuccessShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = GroupDetailFragmentBinding.inflate(layoutInflater).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = detailViewModel
            val commentsAdapter = CommentsAdapter(commentsViewModel)
            commentsViewModel.comments.observe(viewLifecycleOwner, Observer {
                // Only the first three comments are shown here, so ten comments show three; the
                // full list is reached through showAllCommentsButton or writeNewComment.
                commentsAdapter.submitList(it?.take(3))
            })
            commentListTeaser.adapter = commentsAdapter
            // Coming back from edit, the group is already passed in the arguments.
            detailViewModel.setGroup(args.groupDetail)
            memberTeaserList.layoutManager = UnscrollableLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            val adapter = MembersTeaserAdapter()
            detailViewModel.group.observe(viewLifecycleOwner, Observer {
                adapter.submitList(it?.memberAvatars)
            })
            memberTeaserList.adapter = adapter
        }


        // Actions are observed against viewLifecycleOwner, so each registration is removed when
        // its view is destroyed.
        detailViewModel.actionExecutor.observe(viewLifecycleOwner,
            ActionObserver(
                requireActivity(),
                this
            )
        )

        // Only Deleted and Error are handled: Deleted leaves the screen, and Error offers a retry
        // through the snackbar action; any other state is ignored here.
        detailViewModel.uiState.observe(viewLifecycleOwner, Observer {
            if (it is GroupsDetailViewModel.UiState.Deleted) {
                findNavController().popBackStack()
            } else if (it is GroupsDetailViewModel.UiState.Error) {
                Snackbar.make(binding.root, R.string.group_general_error, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.retry) { detailViewModel.retry() }
                    .show()
            }
        })

        // Invalidating the menu makes onPrepareOptionsMenu run again with the new values; isOwner
        // is not observed, so the report item only updates when one of these two values changes or
        // the menu is otherwise rebuilt.
        detailViewModel.canLeave.observe(viewLifecycleOwner, Observer { requireActivity().invalidateOptionsMenu() })
        detailViewModel.canEdit.observe(viewLifecycleOwner, Observer { requireActivity().invalidateOptionsMenu() })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val goToParticipants: (View) -> Unit = {
            it.findNavController().navigate(
                GroupDetailFragmentDirections.actionGroupDetailsToAllParticipants(args.groupId)
            )
        }
        // This is a second observer on group; it exists because the line count can only be known
        // once the text is laid out in the view.
        detailViewModel.group.observe(viewLifecycleOwner, Observer {
            // After data-binding we need to check if the description needs a 'Show More' button.
            binding.description.getTextLineCount(it.description) { lineCount ->
                detailViewModel.lineCount.postValue(lineCount)
                // The description counts as expandable only past three lines: a count of 5 sets
                // expandable to true, while 3 leaves it false.
                detailViewModel.expandable.postValue(lineCount > 3)
            }
        })
        binding.showAllCommentsButton.setOnClickListener {
            it.findNavController().navigate(
                GroupDetailFragmentDirections.actionGroupDetailsToAllComments(args.groupId)
            )
        }
        // The comment button and this one both open the all-comments screen for the same group id.
        binding.writeNewComment.setOnClickListener {
            it.findNavController().navigate(
                GroupDetailFragmentDirections.actionGroupDetailsToAllComments(args.groupId)
            )
        }
        binding.memberCount.setOnClickListener(goToParticipants)
        binding.memberTeaserListClicker.setOnClickListener(goToParticipants)
        // A non-null groupDetail means the screen was reached from the edit flow, so the success
        // message is shown once and the flag blocks it when the view is recreated.
        if (args.groupDetail != null && !editSuccessShown) {
            editSuccessShown = true
            Snackbar.make(binding.root, R.string.edit_group_success, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.groups_details_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // A null value, before the view model has loaded, hides the item. Report is shown only
        // when isOwner is exactly false; both null and true hide it.
        menu.findItem(R.id.leave_group).isVisible = detailViewModel.canLeave.value ?: false
        menu.findItem(R.id.report_group).isVisible = detailViewModel.isOwner.value?.let { !it } ?: false
        menu.findItem(R.id.delete_group).isVisible = detailViewModel.canEdit.value ?: false
        menu.findItem(R.id.edit_group).isVisible =  detailViewModel.canEdit.value ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.delete_group -> {
                showDeleteDialog()
                true
            }
            R.id.report_group -> {
                showReportDialog()
                true
            }
            R.id.edit_group -> {
                // The current group object and the edit title are handed to the create/edit
                // screen, which returns here with groupDetail set, and that triggers the success
                // snackbar.
                val action = GroupDetailFragmentDirections.actionGroupDetailsToCreateEditGroup(
                    detailViewModel.group.value,
                    getString(R.string.edit_group)
                )
                findNavController().navigate(action)
                true
            }
            R.id.leave_group -> {
                detailViewModel.leaveGroup()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showReportDialog(): Boolean {
        // The dialog calls back into onReportClicked on this fragment, which forwards the chosen
        // reason pair and optional text to the view model.
        ReportDialogFragment(detailViewModel.reportReasons, this)
            .show(childFragmentManager, "Report Dialog")
        return true
    }

    override fun onReportClicked(reason: Pair<String, String>, description: String?) {
        detailViewModel.reportGroup(reason, description)
    }

    private fun showDeleteDialog(): Boolean {
        // Confirming only asks the view model to delete; leaving the screen happens later, when
        // uiState reports Deleted.
        return MaterialAlertDialogBuilder(requireContext())
            .setCancelable(true)
            .setTitle(R.string.delete_group_popup)
            .setNegativeButton(R.string.delete_group_cancel) { d, _ ->
                d.cancel()
            }.setPositiveButton(R.string.delete_group_confirm) { _, _ ->
                detailViewModel.deleteGroup()
            }.show().let {
                true
            }
    }

    companion object {

        @JvmStatic
        @BindingAdapter("categoryImage")
        fun ImageView.bindCategoryImage(categoryId: Int?) {
            // The drawable is looked up by name, so categoryId 4 looks for category_tile_4; a null
            // id builds the name category_tile_null.
            val resourceId = resources.getIdentifier(
                "category_tile_$categoryId",
                "drawable",
                context.packageName
            )
            // getIdentifier returns 0 when no drawable with that name exists, so unknown
            // categories fall back to the all-activities tile.
            val drawable = if (resourceId == 0) {
                resources.getDrawable(R.drawable.all_activities_tile)
            } else {
                resources.getDrawable(resourceId)
            }
            Glide.with(context)
                .load(drawable)
                .into(this)
        }

        @JvmStatic
        @BindingAdapter("shouldTrim")
        fun TextView.trim(shouldTrim: Boolean) {
            // When true, overflowing text ends in an ellipsis at the end of the last visible line;
            // null removes the ellipsis, so the text is not truncated with one.
            ellipsize = if (shouldTrim) TextUtils.TruncateAt.END else null
        }
    }
}
