/*
 * Common contract for on/off checks, such as the groups flag.
 */
package com.garsaria.spontacts.util

interface FeatureFlag {
    fun isEnabled(): Boolean
}
