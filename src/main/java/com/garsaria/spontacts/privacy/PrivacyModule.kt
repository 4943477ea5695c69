package com.garsaria.spontacts.privacy

import org.koin.dsl.module

/**
 * The privacy part of the app registers nothing for injection: PrivacyManager and
 * UsercentricsWrapper are reached directly.
 */
val privacyModule = module {
}
