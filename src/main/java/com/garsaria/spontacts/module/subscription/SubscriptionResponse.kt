/*
 * Result of a subscription request: either the created Subscription or the exception that made it
 * fail.
 */
package com.garsaria.spontacts.module.subscription

import com.garsaria.spontacts.model.Subscription

sealed class SubscriptionResponse{
    class Success(var subscription: Subscription) : SubscriptionResponse()
    class Error(var exception: Exception) : SubscriptionResponse()
}
