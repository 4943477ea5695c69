/*
 * Backs the detail screen of one group. It loads the group by id from the repository and exposes
 * it, with flags derived from it, as LiveData. Join, leave, delete and report run as coroutines,
 * and any failure goes to one handler that logs it and posts the Error state. Each action except
 * report records itself in lastOperation, so retry can run it again. A Firestore snapshot listener
 * on the group's document keeps the comment count current and is attached again whenever Firebase
 * reports a new ID token, which join, leave and delete force after they succeed.
 */
package com.garsaria.spontacts.groups.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.SuperUserHelper
import com.garsaria.spontacts.groups.model.Comment
import com.garsaria.spontacts.groups.model.GroupDetail
import com.garsaria.spontacts.groups.model.GroupReport
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.toGroupDetail
import com.garsaria.spontacts.groups.users.UserDetails
import com.garsaria.spontacts.groups.users.UserRepository
import com.garsaria.spontacts.viewmodelactions.ActionExecutor
import com.garsaria.spontacts.viewmodelactions.Toast
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * groupId serves both as the Int the repository calls take and, as a string, as the Firestore
 * document id of the group.
 */
class GroupsDetailViewModel constructor(
    val groupId: Int,
    val repo: GroupsRepository,
    private val userRepository: UserRepository,
    superUserHelper: SuperUserHelper
) :
    ViewModel() {

    val actionExecutor = ActionExecutor()

    private val _group = MutableLiveData<GroupDetail>()
    val group: LiveData<GroupDetail> = _group

    /**
     * The creator compares equal to the Firebase uid only as a string. The creator therefore never
     * gets true, even while participating, and a signed-out user gets true whenever participating
     * is set.
     */
    val canLeave = Transformations.map(group) {
        if (it.participating && it.creatorId.toString() != FirebaseAuth.getInstance().currentUser?.uid) {
            true
        } else false
    }

    // The owner or a super user can edit the group. A false value is ignored,
    // so it never overrides a true that was already set.
    val canEdit = MediatorLiveData<Boolean>().apply { value = false }

    /**
     * When nobody is signed in the uid is null, so the comparison is false.
     */
    val isOwner = Transformations.map(group) {
        it.creatorId.toString() == FirebaseAuth.getInstance().currentUser?.uid
    }

    val isSuperUser = superUserHelper.isSuperUser

    init {
        // Both sources post only true and never post false, so canEdit stays true for the lifetime
        // of this ViewModel once either source reports true.
        canEdit.addSource(isOwner) {
            if (it) canEdit.postValue(it) else Unit
        }
        canEdit.addSource(isSuperUser) {
            if (it) canEdit.postValue(it) else Unit
        }
    }

    /**
     * Holds the single active snapshot registration. loadCommentCount replaces it and onCleared
     * releases it.
     */
    private var listener: ListenerRegistration? = null

    /**
     * A null argument leaves the current group untouched instead of clearing it.
     */
    fun setGroup(group: GroupDetail?) {
        group?.let {
            _group.postValue(group)
        }
    }

    private val _expanded = MutableLiveData<Boolean>(false)
    val expanded: LiveData<Boolean> = _expanded

    val expandable = MutableLiveData<Boolean>(false)

    val lineCount = MutableLiveData<Int>()

    /**
     * Starts true and is switched off as soon as the repository answers, even when the answer is
     * null.
     */
    private val _loading = MutableLiveData<Boolean>(true)
    val loading: LiveData<Boolean> = _loading

    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = _uiState

    private val _comments = MutableLiveData<List<Comment>>()
    val comments: LiveData<List<Comment>> = _comments

    private val firebase = FirebaseFirestore.getInstance()
    private val firebaseGroup =
        firebase.collection("groups").document(groupId.toString())


    private val _commentCount = MutableLiveData<Int>(0)
    val commentCount: LiveData<Int> = _commentCount

    private val _currentUser = MutableLiveData<UserDetails>()
    val currentUser: LiveData<UserDetails> = _currentUser

    private fun loadCurrentUser() = viewModelScope.launch(exceptionHandler) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            _currentUser.postValue(userRepository.getUserDetails(user.uid))
        }
    }

    private fun loadCommentCount() {
        // Removing the previous registration first keeps at most one listener attached when a
        // token change triggers this method again.
        listener?.remove()
        listener = firebaseGroup.addSnapshotListener { snapshot, exception ->
            snapshot?.let {
                // Firestore returns whole numbers as Long, hence the cast. A missing field, a null
                // snapshot or a listener error leaves the last count in place.
                val count = it.get("commentCount") as Long?
                count?.let {
                    _commentCount.postValue(count.toInt())
                }
            }
        }
    }

    /**
     * Stays empty until loadData succeeds. Each pair keeps the map's key first and its value
     * second, and reportGroup sends only the key.
     */
    var reportReasons: List<Pair<String, String>> = emptyList()

    private enum class Operations {
        LOAD,
        JOIN,
        LEAVE,
        DELETE
    }

    /**
     * Defaults to LOAD, so a retry before any other action reloads the group.
     */
    private var lastOperation = Operations.LOAD


    /**
     * Every launch in this class uses this handler, so any thrown exception, including those from
     * requireNotNull and from refreshToken, ends in the Error state.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, exception ->
        Timber.e(exception)
        _uiState.postValue(UiState.Error)
    }

    /**
     * A forced refresh in refreshToken also fires this listener, so a successful join, leave or
     * delete reattaches the comment listener.
     */
    private val idTokenListener = FirebaseAuth.IdTokenListener {
        Timber.d("New Id Token, refreshing comments")
        loadCommentCount()
    }

    /**
     * This init runs after the property initializers above it, because Kotlin runs initializers in
     * textual order. Moving it above exceptionHandler or firebaseGroup would have it use them
     * before they are set.
     */
    init {
        FirebaseAuth.getInstance().addIdTokenListener(idTokenListener)
        loadCurrentUser()
        loadData()
        loadCommentCount()
    }

    fun loadData() {
        lastOperation = Operations.LOAD
        _uiState.postValue(UiState.Loading)
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                // The call runs on Dispatchers.IO.
                val groupDetail = repo.getGroup(groupId.toString())
                _loading.postValue(false)
                // A null group throws an IllegalArgumentException here. loading is already false,
                // and the handler then posts Error.
                requireNotNull(groupDetail)
                val reasons = userRepository.getReportReasons()
                reportReasons = reasons.map { Pair(it.key, it.value) }
                _uiState.postValue(UiState.Loaded)
                _group.postValue(groupDetail)
            }
        }
    }

    fun toggleExpand() {
        // Flips the current value; it starts at false.
        _expanded.postValue(expanded.value?.not())
    }

    fun joinGroup() {
        lastOperation = Operations.JOIN
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                // Joining lets the screen tell a join apart from the generic Loading state.
                _uiState.postValue(UiState.Joining)
                val response = repo.joinGroup(groupId)
                val data = requireNotNull(response.data())
                // Any null link in this chain yields null, which is still posted as the group.
                val group = data.joinGroup().group()?.fragments()?.detailGroupField()?.toGroupDetail()
                _group.postValue(group)
                refreshToken()
                withContext(Dispatchers.Main) {
                    // ActionExecutor.setValue is called on the main thread, so the code switches
                    // there instead of posting.
                    actionExecutor.setValue(Toast(R.string.group_join_success))
                }
                _uiState.postValue(UiState.Loaded)
            }
        }
    }

    fun deleteGroup() {
        lastOperation = Operations.DELETE
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                _uiState.postValue(UiState.Loading)
                val response = repo.deleteGroup(groupId)
                val data = requireNotNull(response.data())
                // A reply that reports no success is turned into an exception, so the handler
                // shows Error and retry can repeat the delete.
                if (data.markGroupDeleted().success()) {
                    refreshToken()
                    _uiState.postValue(UiState.Deleted)
                } else {
                    throw Exception("Delete didnt work")
                }
            }
        }
    }

    fun reportGroup(reason: Pair<String, String>, description: String?) {
        // Unlike the other actions, this runs on the scope's default dispatcher and leaves
        // lastOperation unchanged, so a retry after a failed report repeats the previous
        // operation.
        viewModelScope.launch(exceptionHandler) {
            _uiState.postValue(UiState.Loading)
            val groupReport = GroupReport(
                reason.first,
                description
            )
            userRepository.reportGroup(groupId, groupReport)
            withContext(Dispatchers.Main) {
                actionExecutor.setValue(Toast(R.string.report_group_success))
            }
            _uiState.postValue(UiState.Loaded)
        }
    }


    fun leaveGroup() {
        lastOperation = Operations.LEAVE
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                _uiState.postValue(UiState.Loading)
                val response = repo.leaveGroup(groupId)
                // A reply without data throws here, and the handler then shows Error instead of
                // the toast.
                val data = requireNotNull(response.data())
                val group = data.leaveGroup().group()?.fragments()?.detailGroupField()?.toGroupDetail()
                _group.postValue(group)
                refreshToken()
                withContext(Dispatchers.Main) {
                    actionExecutor.setValue(Toast(R.string.group_leave_success))
                }
                _uiState.postValue(UiState.Loaded)
            }
        }
    }


    /**
     * Loading, Loaded and Error are shared by all operations. Deleted is posted only after a
     * successful delete, and Joining only during a join.
     */
    sealed class UiState {
        object Loading : UiState()
        object Loaded : UiState()
        object Deleted : UiState()

        object Error : UiState()

        object Joining : UiState()
    }

    /**
     * Repeats the operation that was last started, whether it succeeded or failed.
     */
    fun retry() = when (lastOperation) {
        Operations.LOAD -> loadData()
        Operations.JOIN -> joinGroup()
        Operations.LEAVE -> leaveGroup()
        Operations.DELETE -> deleteGroup()
    }

    // Forces a fresh Firebase ID token for the signed-in user
    private suspend fun refreshToken(): String? = suspendCoroutine { continuation ->
        val user = FirebaseAuth.getInstance().currentUser ?: return@suspendCoroutine continuation.resume(null)
        // Passing true asks Firebase for a new token even when the cached one is still valid. A
        // failure resumes with the exception, so the calling action fails into the handler.
        user.getIdToken(true).addOnSuccessListener {
            continuation.resume(it.token)
        }.addOnFailureListener {
            continuation.resumeWithException(it)
        }
    }

    override fun onCleared() {
        // Both the auth listener and the snapshot listener outlive this object unless they are
        // removed here.
        FirebaseAuth.getInstance().removeIdTokenListener(idTokenListener)
        listener?.remove()
        listener = null
        super.onCleared()
    }
}
