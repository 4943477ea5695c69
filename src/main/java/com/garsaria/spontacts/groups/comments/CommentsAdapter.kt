/*
 * Shows Comment objects in a RecyclerView, picking a normal or deleted-comment row for each item.
 * Rows come from data-binding layouts, and normal rows also receive the shared CommentsViewModel,
 * whose admin flag widens who counts as owner. Binding the last position notifies
 * bottomReachedListener, so a caller can load more when the list end appears.
 */
package com.garsaria.spontacts.groups.comments

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garsaria.spontacts.groups.databinding.CommentRowItemBinding
import com.garsaria.spontacts.groups.databinding.DeletedCommentRowItemBinding
import com.garsaria.spontacts.groups.model.Comment
import com.google.firebase.auth.FirebaseAuth

class CommentsAdapter(private val commentsViewModel: CommentsViewModel)
    : ListAdapter<Comment, CommentsAdapter.ViewHolder>(
    DIFF_UTIL
) {

    /**
     * Read once when the adapter is created; an empty string when no user is signed in.
     */
    private val myId = FirebaseAuth.getInstance().currentUser?.uid ?: ""

    companion object {
        const val COMMENT = 1
        const val DELETED_COMMENT = 2

        val DIFF_UTIL = object : DiffUtil.ItemCallback<Comment>() {
            // Both checks use full equality, so an edited comment is treated as removed and
            // reinserted rather than changed in place.
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The Listener that is notified when the last item in the list is bound.
     */
    var bottomReachedListener: OnBottomReachedListener? = null


    /**
     * A separate view type keeps RecyclerView from reusing a deleted-row holder for a normal
     * comment, or the reverse.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).deleted) DELETED_COMMENT else COMMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when(viewType) {
            COMMENT -> CommentViewHolder(
                CommentRowItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), myId, commentsViewModel)
            DELETED_COMMENT -> DeletedViewHolder(
                DeletedCommentRowItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), myId)
            else -> throw IllegalArgumentException("Unknown View Type $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when {
            // Fires on every bind of the last position, rebinds after scrolling included, so the
            // listener may run more than once.
            position == itemCount -1 -> bottomReachedListener?.onBottomReached()
        }
        getItem(position)?.let {
            holder.bind(it)
        }
    }



    abstract class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: Comment)
    }


    class CommentViewHolder(private val binding: CommentRowItemBinding, private val userId: String,
                            private val commentsViewModel: CommentsViewModel): ViewHolder(binding.root) {
        override fun bind(item: Comment) {
            binding.comment = item
            binding.viewModel = commentsViewModel
            // True for the comment's author, or for anyone while isAdmin is true; a null isAdmin
            // counts as false.
            binding.owner = userId == item.author_id || commentsViewModel.isAdmin.value ?: false
            binding.executePendingBindings()

            // Runs after executePendingBindings so the bound text is in place before Linkify makes
            // its web URLs clickable spans, which the movement method lets respond to taps.
            binding.commentMessage.movementMethod = LinkMovementMethod.getInstance()
            Linkify.addLinks(binding.commentMessage, Linkify.WEB_URLS)
        }

    }

    class DeletedViewHolder(private val binding: DeletedCommentRowItemBinding, private val userId: String):
        ViewHolder(binding.root) {
        override fun bind(item: Comment) {
            binding.owner = userId == item.author_id

            binding.comment = item
            binding.executePendingBindings()
        }

    }

}
