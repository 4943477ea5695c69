/*
 * Builds requests for purchase offers, decoded as Offer. The offer list comes from the root
 * hypermedia's offers link with filter parameters, and a single offer comes from a Subscription's
 * offer link.
 */
package com.garsaria.spontacts.rest;

import android.net.Uri;
import android.text.TextUtils;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Offer;
import com.garsaria.spontacts.model.Subscription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class OfferResource extends BaseResource<Offer> {

    public OfferResource(Session session) {
        super(session);
    }

    /**
     * Always asks for google_play offers. customerType must be non-null because its value() is
     * sent, and campaign is added only when non-empty, so a null campaign leaves just type and
     * customer_type.
     */
    public DatabindRequest<BaseCollection<Offer>> getOffers(Subscription.CustomerType customerType, String campaign) {
        Uri.Builder builder = getRootHyperMedia().getUriBuilder("offers");
        builder.appendQueryParameter("type", "google_play");
        builder.appendQueryParameter("customer_type", customerType.value());
        if (!TextUtils.isEmpty(campaign)) {
            builder.appendQueryParameter("campaign", campaign);
        }
        return index(builder.build().toString());
    }

    /**
     * The subscription must carry an offer link, whose URL is fetched unchanged.
     */
    public DatabindRequest<Offer> getOffer(Subscription subscription) {
        return show(subscription.getLinks().getLink("offer"));
    }

    @Override
    protected JavaType getResultType() {
        // constructType: an unchecked type lacks the class's bean information, so no field was read.
        return TypeFactory.defaultInstance().constructType(Offer.class);
    }

}
