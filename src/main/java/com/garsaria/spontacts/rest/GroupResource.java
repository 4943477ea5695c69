/*
 * Thin named wrappers over BaseResource for groups, decoded as Group. Every method takes its
 * target URL from the caller rather than from links.
 */
package com.garsaria.spontacts.rest;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Group;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class GroupResource extends BaseResource<Group> {

    public GroupResource(Session session) {
        super(session);
    }

    /**
     * Listener-free listing of the groups at url.
     */
    public DatabindRequest<BaseCollection<Group>> getGroups(String url) {
        return index(url);
    }

    /**
     * Fetches a single Group from url, not a collection.
     */
    public DatabindRequest<Group> getGroup(String url, Response.Listener<Group> listener,
            Response.ErrorListener errorListener) {
        // Uses the deprecated listener-based form of show.
        return show(url, listener, errorListener);
    }

    /**
     * createGroup, updateGroup and deleteGroup map to POST, PUT and DELETE, each at the given url.
     */
    public DatabindRequest<Group> createGroup(String url, Group item) {
        return create(url, item);
    }

    public DatabindRequest<Group> updateGroup(String url, Group item) {
        return update(url, item);
    }

    public DatabindRequest<Group> deleteGroup(String url) {
        return delete(url);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Group.class);
    }

}
