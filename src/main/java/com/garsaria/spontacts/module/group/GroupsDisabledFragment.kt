package com.garsaria.spontacts.module.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer

import com.garsaria.spontacts.R
import com.garsaria.spontacts.model.Infobox
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment
import com.garsaria.spontacts.repository.RemoteConfigRepository
import com.garsaria.spontacts.viewmodelactions.ActionObserver
import com.garsaria.spontacts.viewmodelactions.OpenBrowser

import org.koin.android.ext.android.inject

/**
 * The Groups page while groups are sunset: the remote config's sunset info with its title, text
 * and a link to more information. Without a complete info (null from the repository) the page
 * keeps the layout's default text and shows no link.
 */
class GroupsDisabledFragment : MainNavigationBaseFragment() {

    private val remoteConfig: RemoteConfigRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainNavigationViewModel.showToolbarWith(R.string.group_title)
        return inflater.inflate(R.layout.groups_disabled, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        remoteConfig.groupsSunsetInfobox.observe(viewLifecycleOwner, Observer<Infobox?> { infobox ->
            val moreInfoButton = view.findViewById<Button>(R.id.groups_disabled_more_info)
            if (infobox == null) {
                moreInfoButton.visibility = View.GONE
                return@Observer
            }
            view.findViewById<TextView>(R.id.groups_disabled_title).text = infobox.title
            view.findViewById<TextView>(R.id.groups_disabled_text).text = infobox.desc
            moreInfoButton.visibility = View.VISIBLE
            moreInfoButton.setOnClickListener {
                // Opened in a Custom Tab, as the app's other web links.
                ActionObserver(requireActivity(), this).onNewAction(OpenBrowser(infobox.moreInfoUrl!!))
            }
        })
    }
}
