package com.garsaria.spontacts.module.user.api

/**
 * Data class representing a feature flag.
 *
 * @property active: Indicates whether the feature is active.
 * @property name: Name of this feature flag.
 * @property usable: Indicates whether the feature flag is usable.
 */
data class FeatureFlag(
    val active: Boolean,
    val name: String,
    val usable: Boolean,
)
