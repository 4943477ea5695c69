package com.garsaria.spontacts.actions

import androidx.annotation.StringRes
import com.garsaria.spontacts.viewmodelactions.AndroidAction

/**
 * Opens the url in the app's WebViewActivity; title is a string resource id resolved by the
 * observer.
 */
class OpenWebView(val url: String, @StringRes val title: Int) : AndroidAction()
