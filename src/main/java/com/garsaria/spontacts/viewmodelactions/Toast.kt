/*
 * Carries a string resource id and a duration that defaults to long.
 */
package com.garsaria.spontacts.viewmodelactions

class Toast(
    val text: Int,
    val duration: Int = android.widget.Toast.LENGTH_LONG
) : AndroidAction()
