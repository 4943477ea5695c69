/*
 * Bundles three required, non-null Link entries into one serializable record.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class Links (
    var cookiePolicy: Link,
    var imprint: Link,
    var privacyPolicy: Link
)
