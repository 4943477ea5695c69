package com.garsaria.spontacts.privacy

import android.app.Activity
import android.webkit.JavascriptInterface

class CmpJavascriptInterface (private val usercentrics: UsercentricsWrapper, private val activity: Activity ){

    /**
     * Page JavaScript can call this, and it opens the consent view over the given activity.
     */
    @JavascriptInterface
    fun open() {
        usercentrics.showView(activity)
    }
}
