package com.garsaria.spontacts.privacy

import android.app.Activity
import android.webkit.JavascriptInterface

class CmpJavascriptInterface (private val usercentrics: UsercentricsWrapper, private val activity: Activity ){

    /**
     * Page JavaScript can call this, and it opens the consent view over the given activity. The
     * call comes on the page's JavaScript thread; the view is shown on the UI thread.
     */
    @JavascriptInterface
    fun open() {
        activity.runOnUiThread { usercentrics.showView(activity) }
    }
}
