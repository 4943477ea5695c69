/*
 * Shows the Plus subscription offers and drives the in-app purchase for them. onCreateView builds
 * a SubscriptionViewModel set up for PLUS with the session's profile, binds it to the layout and
 * subscribes to its LiveData, and onViewCreated then hands it the activity's intent URI. Emissions
 * turn into navigation, started activities, shown dialogs, purchase launches and rebuilt offer
 * rows. A purchase launched here uses request code 1001, and the hosting activity routes that
 * result back through onFragmentResult, which turns a successful purchase into createSubscription.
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
import com.garsaria.spontacts.databinding.FragmentSubscriptionPlusBinding
import com.garsaria.spontacts.frontend.fragments.SpontactsFragment
import com.garsaria.spontacts.model.Subscription

class SubscriptionPlusFragment : SpontactsFragment() {

    lateinit var viewModel: SubscriptionViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentSubscriptionPlusBinding>(inflater, R.layout.fragment_subscription_plus, container, false)
        // Scoped to this fragment, so the same view model survives view recreation, while setup
        // below runs again on every onCreateView.
        viewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        viewModel.setup(requireContext(), Subscription.CustomerType.PLUS, this.session.myProfile)
        observe(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the activity was started without a data URI, for example not from a deep link.
        val uri = activity?.intent?.data
        viewModel.onViewCreated(Subscription.CustomerType.PLUS, uri)
    }


    private fun observe(subscriptionViewModel: SubscriptionViewModel) {
        subscriptionViewModel.apply {
            directions.observe(
                    viewLifecycleOwner,
                    Observer { directions ->
                        val navController = findNavController()
                        navController.navigate(directions)
                    })

            createdIntent.observe(
                    viewLifecycleOwner,
                    Observer {
                        startActivity(it)
                    }
            )

            createdDialog.observe(
                    viewLifecycleOwner,
                    Observer {
                        // A null dialog value is ignored.
                        it?.show()
                    }
            )

            selectedOffer.observe(
                    viewLifecycleOwner,
                    Observer {
                        SpontactsApp.getInAppPurchaseHelper().launchPurchaseFlow(activity, it, 1001)
                    }
            )

            receivedOffers.observe(
                    viewLifecycleOwner,
                    Observer { offers ->
                        //Setup offers layout
                        with(view!!){
                            // Cleared first so each emission replaces the offer rows instead of
                            // appending to the previous ones; a null list leaves the container
                            // empty.
                            findViewById<LinearLayout>(R.id.offerContainer).removeAllViews()
                            offers?.forEach { offer ->
                                OfferView(this@SubscriptionPlusFragment.context).also{
                                    it.setOffer(offer)
                                    it.setOnClickListener {
                                        selectOffer(Subscription.CustomerType.PLUS, offer)
                                    }
                                    findViewById<LinearLayout>(R.id.offerContainer).addView( it)
                                }
                            }
                        }
                    }
            )
        }
    }

    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001) {
            // Null only when data is null; a missing RESPONSE_CODE extra reads as 0 and so counts
            // as success below.
            val responseCode = data?.getIntExtra("RESPONSE_CODE", 0)

            // Example: RESULT_OK with RESPONSE_CODE 0 and INAPP_PURCHASE_DATA present calls
            // createSubscription; RESULT_CANCELED, a nonzero code or absent purchase data does
            // nothing.
            if (resultCode == Activity.RESULT_OK && responseCode != null && responseCode == 0){
                data?.getStringExtra("INAPP_PURCHASE_DATA")?.let { iapData ->
                    viewModel.createSubscription(iapData, Subscription.CustomerType.PLUS)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter(value = ["state", "goneUnless"], requireAll = true)
        fun goneUnless(view: View, state: SubscriptionState, goneUnless: SubscriptionState) {
            // Example: a state equal to goneUnless shows the view, while any other state hides it
            // and frees its layout space. Data binding applies this adapter only where both
            // attributes are set.
            view.visibility = when (state == goneUnless) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }
}
