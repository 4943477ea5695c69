/*
 * Groups publisher consents, legitimate interests, custom purpose data and restrictions.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

data class PublisherData(
    var consents: BooleanVectorOrString,
    var legitimateInterests: BooleanVectorOrString,
    var customPurpose: ConsentData,
    var restrictions: Restrictions
)
