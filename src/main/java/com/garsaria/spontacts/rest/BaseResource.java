/*
 * Generic base for the REST resources: it holds the Session and turns CRUD-style calls into
 * DatabindRequest objects through DatabindRequest's static get, post, put, patch and delete
 * factories. Subclasses supply only getResultType, which fixes how responses are decoded, and list
 * calls wrap that type in BaseCollection. Each operation has a deprecated form that takes Volley
 * listeners and a listener-free form, and both return the request without sending it. create and
 * update are aliases of post and put.
 */
package com.garsaria.spontacts.rest;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.response.HyperMedia;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public abstract class BaseResource<T> {

    /**
     * Used by every request this resource builds and by getRootHyperMedia; it is set once in the
     * constructor.
     */
    private final Session session;

    protected BaseResource(Session session) {
        this.session = session;
    }

    @Deprecated
    public DatabindRequest<BaseCollection<T>> index(String url,
                                                    Response.Listener<BaseCollection<T>> listener,
                                                    Response.ErrorListener errorListener) {
        // Collection responses are decoded as BaseCollection<T>, which getResultCollectionType
        // builds.
        return DatabindRequest.get(session, url, getResultCollectionType(), listener, errorListener);
    }
    public DatabindRequest<BaseCollection<T>> index(String url) {
        return DatabindRequest.get(session, url, getResultCollectionType());
    }

    @Deprecated
    public DatabindRequest<T> show(String url, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        return DatabindRequest.get(session, url, getResultType(), listener, errorListener);
    }
    public DatabindRequest<T> show(String url) {
        return DatabindRequest.get(session, url, getResultType());
    }


    @Deprecated
    public DatabindRequest<T> create(String resourcesUrl, T item,
                                     Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        // create is an alias for post with the same arguments.
        return post(resourcesUrl, item, listener, errorListener);
    }
    public DatabindRequest<T> create(String resourcesUrl, T item) {
        return post(resourcesUrl, item);
    }

    @Deprecated
    public DatabindRequest<T> post(String resourcesUrl, T item,
                                   Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        return DatabindRequest.post(session, resourcesUrl, item, getResultType(), listener, errorListener);
    }
    public DatabindRequest<T> post(String resourcesUrl, T item) {
        return DatabindRequest.post(session, resourcesUrl, item, getResultType());
    }
    /**
     * POST with a null body, used for action links such as likes.
     */
    public DatabindRequest<T> post(String resourcesUrl) {
        return DatabindRequest.post(session, resourcesUrl, null, getResultType());
    }

    @Deprecated
    public DatabindRequest<T> update(String url, T item,
                                     Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        // update is an alias for put with the same arguments.
        return put(url, item, listener, errorListener);
    }
    public DatabindRequest<T> update(String url, T item) {
        return put(url, item);
    }

    @Deprecated
    public DatabindRequest<T> put(String url, T item,
                                  Response.Listener<T> listener,
                                  Response.ErrorListener errorListener) {
        return DatabindRequest.put(session, url, item, getResultType(), listener, errorListener);
    }
    public DatabindRequest<T> put(String url, T item) {
        return DatabindRequest.put(session, url, item, getResultType());
    }
    /**
     * PATCH variant, with the body and response handled the same way as in put.
     */
    @Deprecated
    public DatabindRequest<T> patch(String url, T item,
                                    Response.Listener<T> listener,
                                    Response.ErrorListener errorListener) {
        return DatabindRequest.patch(session, url, item, getResultType(), listener, errorListener);
    }
    public DatabindRequest<T> patch(String url, T item) {
        return DatabindRequest.patch(session, url, item, getResultType());
    }


    @Deprecated
    public DatabindRequest<T> delete(String url,
                                     Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        // DELETE sends a null body but still decodes the response as T.
        return DatabindRequest.delete(session, url, null, getResultType(), listener, errorListener);
    }
    public DatabindRequest<T> delete(String url) {
        return DatabindRequest.delete(session, url, null, getResultType());
    }
    /**
     * Called each time a request is built; implementations return the Jackson type for a single
     * item of T.
     */
    protected abstract JavaType getResultType();

    protected JavaType getResultCollectionType() {
        // Parameterizes BaseCollection with the item type, so ActivityResource gets
        // BaseCollection<Activity>.
        return TypeFactory.defaultInstance().constructParametrizedType(BaseCollection.class, BaseCollection.class, getResultType());
    }

    public HyperMedia getRootHyperMedia() {
        // Delegates to the session, so subclasses can look up named root links and URL templates.
        return session.getRootHyperMedia();
    }
    public Session getSession() { return session; }


}
