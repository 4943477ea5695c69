package com.garsaria.spontacts.groups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.auth.FirebaseAuth

class SuperUserHelper {

    private val _isSuperUser: MutableLiveData<Boolean> = MutableLiveData(false)
    val isSuperUser: LiveData<Boolean> = _isSuperUser

    init {
        // The listener is told of each new token, so the current one carries the current claims;
        // forcing a refresh here would fire the listener again.
        FirebaseAuth.getInstance().addIdTokenListener(object : FirebaseAuth.IdTokenListener {
            override fun onIdTokenChanged(auth: FirebaseAuth) {
                auth.currentUser?.getIdToken(false)?.addOnSuccessListener {
                    // A missing claim keeps the last value, and a non-Boolean claim throws
                    // ClassCastException.
                    val superUserClaim = it.claims["isSuperUser"] ?: return@addOnSuccessListener
                    _isSuperUser.postValue(superUserClaim as Boolean)
                }
            }
        })
    }
}
