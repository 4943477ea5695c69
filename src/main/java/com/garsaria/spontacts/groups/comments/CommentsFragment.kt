/*
 * Shows a group's comments, lets the user post new ones and reports network errors. onCreateView
 * inflates the layout, links a CommentsAdapter to the view model's comments LiveData and stores
 * the binding in the field. onViewCreated then reads that field to wire swipe-to-refresh, the send
 * icon and the error snackbar. Loading and posting go through CommentsViewModel.
 */
package com.garsaria.spontacts.groups.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.databinding.CommentsFragmentBinding
import com.garsaria.spontacts.groups.details.GroupDetailFragmentArgs
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CommentsFragment : Fragment() {

    lateinit var binding: CommentsFragmentBinding
    val args: GroupDetailFragmentArgs by navArgs()
    /**
     * Koin builds the view model with the groupId read from the fragment's navigation arguments.
     */
    val commentsViewModel: CommentsViewModel by viewModel { parametersOf(args.groupId) }

    private val auth = FirebaseAuth.getInstance()
    /**
     * Read once when the fragment is constructed, so a later sign-in or sign-out is not reflected.
     */
    internal val currentUser = auth.currentUser


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This local shadows the field until it is assigned before returning.
        val binding = CommentsFragmentBinding.inflate(layoutInflater)
        binding.lifecycleOwner = viewLifecycleOwner
        val commentsList = binding.commentsList
        //Set list adapter
        val adapter = CommentsAdapter(commentsViewModel)
        // LiveData only delivers once the view lifecycle is started, after onCreateView returns,
        // so the field binding used in the callback is already set.
        commentsViewModel.comments.observe(viewLifecycleOwner, Observer { ls ->
            adapter.submitList(ls)
            //Scroll to the first comment if the current user wrote it
            val authorId = ls?.firstOrNull()?.author_id
            // With an empty list and no signed-in user both sides are null, so the scroll still
            // runs.
            if (authorId == currentUser?.uid) {
                this@CommentsFragment.binding.commentsList.smoothScrollToPosition(0)
            }
        })
        commentsList.adapter = adapter
        // onViewCreated and the observer callback depend on this assignment.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Reload comments on swipe
        binding.swipeContainerComments.setOnRefreshListener {
            commentsViewModel.getComments()
            // The spinner is cleared right after the request is issued, without waiting for the
            // reload to finish.
            binding.swipeContainerComments.isRefreshing = false
        }

        binding.sendCommentLayout.setEndIconOnClickListener {
            val comment = binding.sendCommentInput.text.toString()
            // Blank or whitespace-only input is ignored and left in the field.
            if (comment.isNotBlank()) {
                commentsViewModel.postComment(comment)
                binding.sendCommentInput.text?.clear()
            }
        }
        commentsViewModel.status.observe(viewLifecycleOwner, Observer { status ->
            if (status == Status.Error) {
                val snackBar = Snackbar.make(requireView(), R.string.check_network, Snackbar.LENGTH_SHORT)
                snackBar.show()
            }
        })
    }

}
