package com.garsaria.spontacts.groups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.auth.FirebaseAuth

class SuperUserHelper {

    private val _isSuperUser: MutableLiveData<Boolean> = MutableLiveData(false)
    val isSuperUser: LiveData<Boolean> = _isSuperUser

    init {
        // getIdToken(true) forces a refresh so changed claims are read.
        FirebaseAuth.getInstance().addIdTokenListener(object : FirebaseAuth.IdTokenListener {
            override fun onIdTokenChanged(auth: FirebaseAuth) {
                auth.currentUser?.getIdToken(true)?.addOnSuccessListener {
                    // A missing claim keeps the last value, and a non-Boolean claim throws
                    // ClassCastException.
                    val superUserClaim = it.claims["isSuperUser"] ?: return@addOnSuccessListener
                    _isSuperUser.postValue(superUserClaim as Boolean)
                }
            }
        })
    }
}
