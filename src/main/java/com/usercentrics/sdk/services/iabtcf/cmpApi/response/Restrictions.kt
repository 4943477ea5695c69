/*
 * Holds restrictions keyed by string, either as one string value each or as inner maps of
 * restriction types.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

import services.iabtcf.core.model.RestrictionType

sealed class Restrictions {
    class MapOfString(val value: Map<String, String>): Restrictions()
    class MapOfMap(val value: Map<String, Map<String, RestrictionType>>): Restrictions()
}
