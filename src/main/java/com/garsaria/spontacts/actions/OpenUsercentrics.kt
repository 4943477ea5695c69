package com.garsaria.spontacts.actions

import com.garsaria.spontacts.viewmodelactions.AndroidAction

/**
 * Opens the consent settings (the Usercentrics view) over the current screen. A singleton because
 * it carries no data.
 */
object OpenUsercentrics : AndroidAction()
