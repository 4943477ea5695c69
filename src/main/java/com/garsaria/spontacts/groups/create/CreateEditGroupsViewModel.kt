/*
 * Drives a form that creates a new group or edits an existing one, reporting progress and
 * validation problems through the status LiveData. getCategories caches the category list, and
 * submitChanges later looks up the chosen category title in that cache, so it must run first.
 * submitChanges builds a group mutation, sends it through the create/edit repository on the IO
 * dispatcher and posts Loading, then Success, SuccessEdit or Error. After a successful write it
 * forces a refresh of the signed-in user's ID token before reporting success.
 */
package com.garsaria.spontacts.groups.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garsaria.spontacts.groups.AddGroupMutation
import com.garsaria.spontacts.groups.EditGroupMutation
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.categories.Category
import com.garsaria.spontacts.groups.model.GroupDetail
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.type.CoordinateInput
import com.garsaria.spontacts.groups.type.GroupInput
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateEditGroupsViewModel(
    private val createGroupsRepository: CreateEditGroupsRepository,
    private val groupsRepository: GroupsRepository
) : ViewModel() {

    /**
     * Written with postValue throughout because the submit coroutines update it from IO threads.
     */
    private val _status: MutableLiveData<Status> = MutableLiveData()
    val status: LiveData<Status> = _status

    /**
     * Empty until getCategories runs; while it is empty, submitChanges matches no category and
     * silently does nothing.
     */
    private val _categories: MutableList<Category> = mutableListOf()

    private val _groupDetail: MutableLiveData<GroupDetail> = MutableLiveData()
    val groupDetail: LiveData<GroupDetail> = _groupDetail

    /**
     * Clearing before adding keeps repeated calls from duplicating entries; the returned list is
     * this same mutable cache, not a copy.
     */
    suspend fun getCategories(): List<Category> {
        _categories.clear()
        _categories.addAll(groupsRepository.getCategories())
        return _categories
    }

    fun submitChanges(
        groupId: Int? = null,
        name: String,
        description: String,
        categoryTitle: String,
        place: Autocomplete.Result?
    ) {
        // A missing place stops before any category lookup or network call, posting a place error
        // with false.
        if (place == null) {
            _status.postValue(
                Status.PlaceValidationError(
                    false
                )
            )
            return
        }
        // Matching is by exact title; if nothing matches, no status is posted and no request is
        // sent.
        val cat = _categories.find { it.title == categoryTitle }
        if (cat != null) {
            val coordinateInput = CoordinateInput.builder()
                .longitude(place.lon)
                .latitude(place.lat)
                .build()
            // A null groupId selects the add mutation; any id selects the edit mutation, sent as a
            // string.
            if (groupId == null) {
                viewModelScope.launch(Dispatchers.IO) {
                    // The create branch trims the title and description before sending them.
                    val createGroupMutation = AddGroupMutation.builder()
                        .group(
                            GroupInput.builder()
                                .title(name.trim())
                                .description(description.trim())
                                .categoryId(cat.id)
                                .coordinate(coordinateInput)
                                .locationTitle(place.city)
                                .build()
                        )
                        .build()
                    // Loading is posted inside the coroutine, so it can arrive slightly after
                    // submitChanges has returned.
                    _status.postValue(Status.Loading)
                    try {
                        val response = createGroupsRepository.createGroup(createGroupMutation)
                        // A response with no addGroup payload is treated as a failure even if no
                        // exception was thrown.
                        if (response.data()?.addGroup() == null) {
                            _status.postValue(Status.Error)
                            return@launch
                        }
                        // If the token refresh throws, the catch below posts Error even though the
                        // group was already created.
                        refreshToken()
                        _status.postValue(Status.Success)
                    } catch (e: Exception) {
                        _status.postValue(Status.Error)
                    }
                }
            } else {
                viewModelScope.launch(Dispatchers.IO) {
                    val editGroupMutation = EditGroupMutation.builder()
                        .groupId(groupId.toString())
                        .group(
                            GroupInput.builder()
                                .title(name)
                                .description(description)
                                .categoryId(cat.id)
                                .coordinate(coordinateInput)
                                .locationTitle(place.city)
                                .build()
                        )
                        .build()
                    _status.postValue(Status.Loading)
                    try {
                        // The repository yields the updated detail, or null, which is reported as
                        // Error.
                        val detail = createGroupsRepository.editGroup(editGroupMutation)
                        if (detail == null) {
                            _status.postValue(Status.Error)
                            return@launch
                        }
                        // The detail is posted before SuccessEdit, so groupDetail observers
                        // receive the new values as well.
                        _groupDetail.postValue(detail)
                        refreshToken()
                        _status.postValue(Status.SuccessEdit(detail))
                    } catch (e: Exception) {
                        _status.postValue(Status.Error)
                    }
                }
            }
        }
    }

    /**
     * Only emptiness is checked, so whitespace-only text passes. For example, an empty name with
     * the other fields filled posts ValidationError(false, true, true, true) and returns false.
     */
    fun validate(
        name: String,
        description: String,
        category: String,
        place: Autocomplete.Suggestion?
    ): Boolean {
        if (name.isEmpty() || description.isEmpty() || category.isEmpty() || place == null) {
            _status.postValue(
                Status.ValidationError(
                    name.isNotEmpty(),
                    description.isNotEmpty(),
                    category.isNotEmpty(),
                    place != null
                )
            )
            return false
        }
        return true
    }

    /**
     * Forces a refresh of the current user's ID token and returns the new token.
     */
    private suspend fun refreshToken() = suspendCoroutine<String?> { cont ->
        val user = FirebaseAuth.getInstance().currentUser ?: return@suspendCoroutine cont.resume(null)
        // Passing true forces a new token instead of returning a cached one. Success resumes with
        // the token and failure resumes with the exception. When no user is signed in, the
        // function has already resumed with null.
        user.getIdToken(true)
            .addOnSuccessListener { result ->
                cont.resume(result.token)
            }.addOnFailureListener { e ->
                cont.resumeWithException(e)
            }
    }
}
