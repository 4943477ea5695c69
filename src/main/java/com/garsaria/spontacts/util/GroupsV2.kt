package com.garsaria.spontacts.util

import com.garsaria.spontacts.SpontactsApp

/**
 * Feature flag telling whether the groups feature is usable by the current user.
 */
class GroupsV2 : FeatureFlag {

    override fun isEnabled(): Boolean {
        // No session or no loaded profile yields false rather than an error.
        return SpontactsApp.getSession()?.myProfile?.let { profile ->
            profile.hasUsableFeature(com.garsaria.spontacts.model.FeatureFlag.Feature.GROUPS)
        } ?: false
    }
}
