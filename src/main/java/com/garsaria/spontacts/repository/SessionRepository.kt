/*
 * Exposes the current user's profile as LiveData that starts from the session's profile and
 * updates on ProfileLoadedEvent from the event bus.
 */
package com.garsaria.spontacts.repository

import androidx.lifecycle.LiveData

import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.events.ProfileLoadedEvent
import com.garsaria.spontacts.model.User

class SessionRepository	{

    /**
     * Each read returns a new instance.
     */
    val profile: ProfileLiveData
        get() = ProfileLiveData()

    inner class ProfileLiveData : LiveData<User?>() {
        init {
            super.setValue(SpontactsApp.getSession()?.myProfile)
        }

        // Listens on the bus only while observed, so events sent while inactive are missed.
        override fun onActive() {
            super.onActive()
            SpontactsApp.getEventBus().register(this)
        }

        override fun onInactive() {
            super.onInactive()
            SpontactsApp.getEventBus().unregister(this)
        }

        fun onEventMainThread(event: ProfileLoadedEvent) {
            postValue(event.profile)
        }
    }

}
