/*
 * Carries a URL that the observer parses and opens in a custom tab.
 */
package com.garsaria.spontacts.viewmodelactions

class OpenBrowser(val url: String) : AndroidAction()
