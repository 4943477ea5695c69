package com.garsaria.spontacts.badges

import org.koin.dsl.module

/**
 * The badge counts of the main navigation, one per app.
 */
val notificationsModule = module {
    single { BadgeHelper() }
}
