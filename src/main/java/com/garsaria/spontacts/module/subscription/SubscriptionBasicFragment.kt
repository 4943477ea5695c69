/*
 * Inflates the Basic subscription tab's layout through data binding, with no view model or
 * listeners, and ties the binding to the view's lifecycle so bound observable data stops updating
 * once the view is destroyed.
 */
package com.garsaria.spontacts.module.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.garsaria.spontacts.R
import com.garsaria.spontacts.databinding.FragmentSubscriptionBasicBinding

class SubscriptionBasicFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = DataBindingUtil.inflate<FragmentSubscriptionBasicBinding>(inflater, R.layout.fragment_subscription_basic, container, false)
            .apply { lifecycleOwner = viewLifecycleOwner }
            .root
}
