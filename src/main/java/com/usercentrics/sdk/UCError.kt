/*
 * Carries a single reassignable error message.
 */
package com.usercentrics.sdk

data class UCError(
    var message: String
)
