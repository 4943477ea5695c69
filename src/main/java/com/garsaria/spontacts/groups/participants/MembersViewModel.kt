/*
 * Loads the members of one group from the repository and exposes them, together with a load
 * status, as LiveData. The init block starts the first load, so observers get data without any
 * call; retry repeats the same load.
 */
package com.garsaria.spontacts.groups.participants

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.model.User
import com.garsaria.spontacts.groups.overview.GroupsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MembersViewModel(
    val groupId: Int,
    private val repository: GroupsRepository
) : ViewModel() {

    private val _participants = MutableLiveData<List<User>>()
    val participants: LiveData<List<User>> = _participants

    private val _status = MutableLiveData<Status>()
    val status: LiveData<Status> = _status

    init {
        retry()
    }

    fun retry() {
        // Runs on the IO dispatcher, off the main thread, which is why values are set with
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            _status.postValue(Status.Loading)
            try {
                val remoteMembers = repository.getMembers(groupId)
                // Group admins are listed first
                _participants.postValue(remoteMembers.sortedBy { !it.groupAdmin })
                _status.postValue(Status.Success)
            } catch (e: Exception) {
                _status.postValue(Status.Error)
            }
        }
    }
}
