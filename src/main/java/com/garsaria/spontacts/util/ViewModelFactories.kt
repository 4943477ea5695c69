package com.garsaria.spontacts.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Turns a view model's one-argument constructor into a factory maker: called with the argument, it
 * gives the ViewModelProvider factory that builds the view model with it
 * (`ViewModelProvider(owner, ActivityStreamViewModel.createFactory(settings))`).
 */
fun <T : ViewModel, A> singleArgViewModelFactory(constructor: (A) -> T): (A) -> ViewModelProvider.NewInstanceFactory =
    { arg: A ->
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = constructor(arg) as V
        }
    }
