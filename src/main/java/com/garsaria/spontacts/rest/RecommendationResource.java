/*
 * Builds requests for recommendations, decoded as Recommendation. It lists recommendations of
 * activities and updates or deletes a single one through its own self link.
 */
package com.garsaria.spontacts.rest;

import android.net.Uri;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Recommendation;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class RecommendationResource extends BaseResource<Recommendation> {

    public RecommendationResource(Session session) {
        super(session);
    }

    @Override
    protected JavaType getResultType() {
        // A resolved type: with the unchecked simple type Jackson 2.15 leaves the fields of the view
        // Internal unread in collections.
        return TypeFactory.defaultInstance().constructType(Recommendation.class);
    }

    /**
     * Adds item_type=Activity so that only recommendations of activities are requested, while
     * keeping any query already on url.
     */
    public DatabindRequest<BaseCollection<Recommendation>> getRecommendedActivities(String url,
                                                                                 Response.Listener<BaseCollection<Recommendation>> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("item_type", "Activity");
        return index(builder.toString(), listener, errorListener);
    }

    /**
     * PUTs the whole item back to its self link, so the item must already carry its links, as when
     * it was read from the server.
     */
    public DatabindRequest<Recommendation> update(Recommendation item) {
        return put(item.getLinks().getSelf(), item);
    }

    /**
     * Sends DELETE to the recommendation's self link.
     */
    public DatabindRequest<Recommendation> delete(Recommendation recommendation) {
        return delete(recommendation.getLinks().getSelf());
    }
}
