package com.garsaria.spontacts.viewmodelactions

import android.os.Bundle

/**
 * Action to launch an specific [Activity] with and optional Intent flag
 */
class LaunchIntent(
    val targetActivity: Class<*>,
    val intentFlag: Int? = null,
    val sharedElement: Pair<Int, String>? = null,
    val requestCode: Int? = null,
    val extras: Bundle? = null
) : AndroidAction()
