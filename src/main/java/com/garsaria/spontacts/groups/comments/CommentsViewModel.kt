/*
 * Keeps a group's comments from Firestore as LiveData, along with a load status and an admin flag.
 * getComments swaps in a new snapshot listener on the group's comments collection while holding a
 * mutex. Each snapshot is turned into Comment objects carrying their document ids, given author
 * details from UserRepository, filtered, sorted and posted. Loading runs on construction and again
 * on every Firebase ID token change, and onCleared removes both listeners. postComment adds
 * documents and deleteComment flags one as deleted, both in the collection the listener watches.
 */
package com.garsaria.spontacts.groups.comments

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.SuperUserHelper
import com.garsaria.spontacts.groups.model.Author
import com.garsaria.spontacts.groups.model.Comment
import com.garsaria.spontacts.groups.model.NewComment
import com.garsaria.spontacts.groups.users.UserDetails
import com.garsaria.spontacts.groups.users.UserRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * groupId picks the document under "groups" whose comments subcollection is read and written,
 * giving the path groups/<groupId>/comments.
 */
class CommentsViewModel(
    groupId: Int,
    private val userRepository: UserRepository,
    superUserHelper: SuperUserHelper
) : ViewModel() {

    private val auth = FirebaseAuth.getInstance()
    private val firestore: FirebaseFirestore = Firebase.firestore
    private val user: FirebaseUser? = auth.currentUser
    val isAdmin: LiveData<Boolean> = superUserHelper.isSuperUser

    private var listener: ListenerRegistration? = null

    private val _status = MutableLiveData<Status>()
    val status: LiveData<Status>
        get() = _status
    private val firebaseComments: CollectionReference = firestore.collection("groups").document(groupId.toString())
        .collection("comments")


    private val _comments: MutableLiveData<List<Comment>> = MutableLiveData(emptyList())
    val comments: LiveData<List<Comment>>
        get() = _comments

    /**
     * Serializes getComments runs so that removing the old listener and registering a new one
     * never interleave and leave two listeners active.
     */
    private val busy = Mutex()

    /**
     * The listener watches the whole collection with no ordering, so order comes only from the
     * in-memory sort.
     */
    private var firebaseQuery: Query = firebaseComments

    /**
     * Calling getComments here registers the snapshot listener again after each token change.
     */
    private val idTokenListener = FirebaseAuth.IdTokenListener {
        Timber.d("New Id Token, refreshing comments")
        getComments()
    }

    init {
        getComments()

        //Reload the comments whenever the ID token changes
        FirebaseAuth.getInstance().addIdTokenListener(idTokenListener)
    }

    //This is what handles loading the comments
    fun getComments(): Job = viewModelScope.launch(Dispatchers.IO) {
        //Only run one update of the list at a time
        busy.withLock {

            //Clean up the old listener before registering a new one
            listener?.remove()
            // The registration is kept so the next getComments run or onCleared can remove it.
            listener =
                firebaseQuery.addSnapshotListener(object : EventListener<QuerySnapshot> {
                    override fun onEvent(
                        snapshot: QuerySnapshot?,
                        e: FirebaseFirestoreException?
                    ) {
                        // On error the current comment list is left as it was, and only the status
                        // changes.
                        if (e != null) {
                            Timber.e(e)
                            _status.postValue(Status.Error)
                            return
                        }

                        // Documents that fail toObject are dropped, and firebase_id is copied from
                        // the document id for deleteComment to use. runBlocking holds the callback
                        // thread while each author is fetched, one at a time. A null snapshot
                        // gives an empty list.
                        val newComments =
                            snapshot?.documents?.mapNotNull { document ->
                                document.toObject(Comment::class.java)?.copy(firebase_id = document.id)
                            }?.map { comment ->
                                comment.author_id?.let {
                                    comment.copy(
                                        user = runBlocking {
                                            fetchUserDetails(comment.author_id)
                                        })
                                } ?: comment
                            } ?: emptyList()

                        // A comment with a null date is shown only to its author. For example, one
                        // written by another user is hidden, while the same comment written by the
                        // signed-in user stays. The uid is read at each snapshot, not taken from
                        // the user field set at construction.
                        val moderatedComments = newComments.filter { it.date != null || it.author_id == FirebaseAuth.getInstance().currentUser?.uid }

                        // postValue is used because the callback may run off the main thread, and
                        // the order comes from Comment's own natural ordering.
                        _comments.postValue(moderatedComments.sorted())
                        _status.postValue(Status.Success)
                    }
                })
        }
    }

    //This is what handles loading the author's name and avatar from the user repository
    private suspend fun fetchUserDetails(authorId: String?): Author? {
        //If authorId is null or blank, or is the string null then immediately return null
        if (authorId.isNullOrBlank() || authorId == "null") {
            // "null" matches what postComment stores when nobody is signed in, since toString on a
            // null uid gives that text.
            return null
        }
        //Getting the userDetails and is suspending call
        val userDetails: UserDetails = try {
            userRepository.getUserDetails(authorId)
        } catch (e: Exception) {
            Timber.e(e)
            // A failed lookup leaves that comment's user null, and the rest of the list is still
            // shown.
            return null
        }

        return try {
            Author(userDetails.displayName, userDetails.avatarUrl)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    //Confirm deletion, then mark the comment as deleted
    fun deleteComment(view: View, comment: Comment) {
        // Instead of removing the document, confirming sets its "deleted" field to true. A comment
        // without a firebase_id is left untouched.
        MaterialAlertDialogBuilder(view.context)
            .setMessage(R.string.confirm_deletion_message)
            .setPositiveButton(R.string.confirm_deletion_positive) { dialog, _ ->
                comment.firebase_id?.let { firebaseComments.document(it).update("deleted", true) }
                dialog.cancel()
            }
            .setNegativeButton(R.string.confirm_deletion_negative) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Removing the token listener stops the FirebaseAuth instance from calling back into this
     * cleared ViewModel.
     */
    override fun onCleared() {
        FirebaseAuth.getInstance().removeIdTokenListener(idTokenListener)
        listener?.remove()
        listener = null
        super.onCleared()
    }

    //Post a comment
    fun postComment(message: String) {
        // Nothing is added locally, because the new comment arrives through the snapshot listener.
        // Only failures change the status.
        firebaseComments.add(
            NewComment(
                auth.currentUser?.uid.toString(),
                message
            )
        ).addOnCompleteListener {
            if (it.exception != null) {
                Timber.e(it.exception)
                _status.postValue(Status.Error)
            }
        }
    }
}
