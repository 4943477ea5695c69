package com.garsaria.spontacts.badges

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsaria.spontacts.model.User

/**
 * Keeps the counts the main navigation shows as badges, taken from each new own profile: unread
 * messages (conversations tab) and open friend requests (profile tab). No profile clears them.
 */
class BadgeHelper {
    private val _unreadMessages = MutableLiveData(0)
    private val _friendRequests = MutableLiveData(0)

    val unreadMessages: LiveData<Int> get() = _unreadMessages
    val friendRequests: LiveData<Int> get() = _friendRequests

    fun update(user: User?) {
        _unreadMessages.postValue(user?.messagesUnreadCount ?: 0)
        _friendRequests.postValue(user?.incomingFriendshipRequestsCount ?: 0)
    }
}
