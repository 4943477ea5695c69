/*
 * Holds the toolbar title and visibility that fragments set and the host observes. Both setters
 * use postValue, so they can be called from any thread. The two values arrive as separate updates,
 * and only the latest posted value is delivered if several are posted before dispatch.
 */
package com.garsaria.spontacts.module.mainnavigation

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainNavigationViewModel : ViewModel() {

    private val mutableTitle = MutableLiveData<Int?>()
    private val mutableToolbarVisible = MutableLiveData<Boolean>()

    fun getTitle(): LiveData<Int?> = mutableTitle
    fun isToolbarVisible(): LiveData<Boolean> = mutableToolbarVisible

    fun hideToolbar() {
        mutableToolbarVisible.postValue(false)
        mutableTitle.postValue(null)
    }

    fun showToolbarWith(@StringRes title: Int) {
        mutableTitle.postValue(title)
        mutableToolbarVisible.postValue(true)
    }
}
