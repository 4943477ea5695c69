/*
 * Request builder for messages that lists them through the listener-based index and deletes one
 * through its self link, decoding results as Message.
 */
package com.garsaria.spontacts.rest;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Message;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class MessageResource extends BaseResource<Message> {

    public MessageResource(Session session) {
        super(session);
    }

    /**
     * Returns a BaseCollection<Message> from url, using the deprecated listener form.
     */
    public DatabindRequest<BaseCollection<Message>> getMessages(String url,
                                                             Response.Listener<BaseCollection<Message>> listener, Response.ErrorListener errorListener) {
        return index(url, listener, errorListener);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Message.class);
    }

    /**
     * Overloads delete(String) by taking the message itself and using its self link as the target.
     */
    public DatabindRequest<Message> delete(Message message) {
        return delete(message.getLinks().getSelf());
    }
}
