/*
 * Pairs the first view layer to show with the UI variant; both stay reassignable after
 * construction.
 */
package com.usercentrics.sdk

data class InitialUIValues(
    var initialLayer: INITIAL_VIEW,
    var variant: UI_VARIANT
)
