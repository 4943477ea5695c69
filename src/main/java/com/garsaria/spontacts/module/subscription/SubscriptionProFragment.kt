/*
 * Runs the pro subscription screen: it inflates a data-bound layout and sets up a
 * SubscriptionViewModel for the PRO customer type with the session profile. The ViewModel's
 * LiveData drives navigation, started intents, dialogs, the purchase flow and the list of offer
 * views, and tapping an offer goes back to the ViewModel. A result with request code 1002 passed
 * to onFragmentResult turns the returned purchase data into a subscription request.
 */
package com.garsaria.spontacts.module.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.databinding.FragmentSubscriptionProBinding
import com.garsaria.spontacts.frontend.fragments.SpontactsFragment
import com.garsaria.spontacts.model.Subscription

class SubscriptionProFragment : SpontactsFragment() {
    companion object {
        /**
         * Data-binding adapter: the view is shown only when state equals goneUnless, so state Busy
         * with goneUnless Idle gives GONE, and a GONE view takes no layout space.
         */
        @BindingAdapter("state", "goneUnless")
        @JvmStatic fun goneUnless(view: View, state: SubscriptionState, goneUnless: SubscriptionState){
            view.visibility = if (state == goneUnless) View.VISIBLE else View.GONE
        }
    }

    lateinit var viewModel: SubscriptionViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding: FragmentSubscriptionProBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_subscription_pro,
            container,
            false
        )

        // Get a new or existing ViewModel from the ViewModelProvider.
        viewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        // Setup runs before observe and before the binding gets the ViewModel, so both work with a
        // ViewModel already set up for PRO.
        viewModel.setup(requireContext(), Subscription.CustomerType.PRO, session.myProfile)

        observe(viewModel)

        // Without a lifecycle owner, the layout's LiveData expressions would not refresh.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the data of the intent that started the host activity, or null when there is no
        // activity or the intent has no data.
        val data = activity?.intent?.data

        viewModel.onViewCreated(Subscription.CustomerType.PRO, data)
    }

    private fun observe(viewModel: SubscriptionViewModel){
        viewModel.directions.observe(viewLifecycleOwner, Observer { destinationId ->
            findNavController().navigate(destinationId)
        })
        viewModel.createdIntent.observe(viewLifecycleOwner, Observer {
            startActivity(it)
        })
        viewModel.createdDialog.observe(viewLifecycleOwner, Observer {
            it?.show()
        })
        viewModel.selectedOffer.observe(viewLifecycleOwner, Observer {
            // Request code 1002 is the value that onFragmentResult checks for.
            SpontactsApp.getInAppPurchaseHelper().launchPurchaseFlow(activity, it, 1002)
        })
        viewModel.receivedOffers.observe(viewLifecycleOwner, Observer {
            val container = view!!.findViewById<LinearLayout>(R.id.offerContainer)

            // Clearing first keeps a new offer list from being added after the views of an earlier
            // one.
            container.removeAllViews()

            // A null list leaves the container empty.
            it?.forEach { offer ->
                OfferView(context).apply {
                    setOffer(offer)
                    setOnClickListener {
                        viewModel.selectOffer(Subscription.CustomerType.PRO, offer)
                    }
                }.also { offerView ->
                    view!!.findViewById<LinearLayout>(R.id.offerContainer).addView(offerView)
                }
            }
        })
    }

    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 1002) {
            // A missing extra reads as 0, while null data gives null, which fails the check below.
            val responseCode = data?.getIntExtra("RESPONSE_CODE", 0)

            if(resultCode == Activity.RESULT_OK && responseCode == 0){
                // Purchase successful
                val successData = data?.getStringExtra("INAPP_PURCHASE_DATA")

                // No subscription is created when the purchase data extra is absent.
                successData?.also {
                    viewModel.createSubscription(it, Subscription.CustomerType.PRO)
                }

            }

        }

    }
}
