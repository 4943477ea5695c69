/*
 * Shows whether subscription work is idle or busy, and views bind their visibility to it.
 */
package com.garsaria.spontacts.module.subscription

enum class SubscriptionState {
    Idle,
    Busy
}
