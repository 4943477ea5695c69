package com.garsaria.spontacts.actions

import com.garsaria.spontacts.viewmodelactions.AndroidAction

/**
 * Opens the url in a Custom Tab.
 */
class LaunchCustomTab(val url: String) : AndroidAction()
