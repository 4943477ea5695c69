/*
 * Carries four mutable title strings, encoded and decoded by kotlinx.serialization.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * Decoding requires all four fields to be present and non-null.
 */
@Serializable
data class URLsTitle(
    var cookiePolicyTitle: String,
    var dataProcessingAgreementTitle: String,
    var optOutTitle: String,
    var privacyPolicyTitle: String
)
