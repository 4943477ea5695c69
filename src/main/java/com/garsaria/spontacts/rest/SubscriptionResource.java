/*
 * Creates and cancels the current user's subscription; both act on the subscription link of the
 * session's own profile, and results are decoded as Subscription.
 */
package com.garsaria.spontacts.rest;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Subscription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class SubscriptionResource extends BaseResource<Subscription> {

    public SubscriptionResource(Session session) {
        super(session);
    }

    /**
     * Requires the session's profile to be loaded with a subscription link, because the new
     * subscription is POSTed there.
     */
    public DatabindRequest<Subscription> create(Subscription subscription) {
        String url = getSession().getMyProfile().getLinks().getUriBuilder("subscription").build().toString();
        return create(url, subscription);
    }

    /**
     * Cancelling is a DELETE on the same URL that create posts to, so no subscription object is
     * needed.
     */
    public DatabindRequest<Subscription> cancel() {
        String url = getSession().getMyProfile().getLinks().getUriBuilder("subscription").build().toString();
        return delete(url);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Subscription.class);
    }

}
