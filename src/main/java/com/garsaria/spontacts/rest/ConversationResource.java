/*
 * Builds requests for conversations, decoded as Conversation, and reaches them through three kinds
 * of URL. These are a user's conversations link, the root hypermedia template user_conversation
 * filled with a user's id, and an activity's participants or observers conversation links. Callers
 * pass an object that already carries those links, or a direct URL.
 */
package com.garsaria.spontacts.rest;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.User;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class ConversationResource extends BaseResource<Conversation>{

    public ConversationResource(Session session) {
        super(session);
    }


    /**
     * Lists a user's conversations from the conversations link on that User, as a BaseCollection.
     */
    public DatabindRequest<BaseCollection<Conversation>> getConversations(
            User user, Response.Listener<BaseCollection<Conversation>> listener,
            Response.ErrorListener errorListener) {

        return index(user.getLinks().getLink("conversations"), listener, errorListener);
    }

    /**
     * The URL comes from the root template rather than from the user's links, so only user.getId()
     * is read from the user.
     */
    public DatabindRequest<Conversation> getConversation(
            User user, Response.Listener<Conversation> listener,
            Response.ErrorListener errorListener) {
        return show(getRootHyperMedia().getTemplateUrl("user_conversation",
                user.getId()), listener, errorListener);
    }

    /**
     * Listener-free form of the same template lookup.
     */
    public DatabindRequest<Conversation> getConversation(
            User user) {
        return show(getRootHyperMedia().getTemplateUrl("user_conversation",
               user.getId()));
    }

    public DatabindRequest<Conversation> getConversation(
            String url, Response.Listener<Conversation> listener,
            Response.ErrorListener errorListener) {
        return show(url, listener, errorListener);
    }


    /**
     * An activity has one conversation for participants and another for observers, and each is
     * reached through its own link.
     */
    public DatabindRequest<Conversation> getParticipantsConversation(
            Activity activity) {
        return show(activity.getLinks().getLink("participants_conversation"));
    }

    public DatabindRequest<Conversation> getObserversConversation(
            Activity activity) {
        return show(activity.getLinks().getLink("observers_conversation"));
    }

    /**
     * Deletes the conversation that url points to; the response is decoded as a Conversation.
     */
    public DatabindRequest<Conversation> deleteConversation(
            String url, Response.Listener<Conversation> listener,
            Response.ErrorListener errorListener) {
        return delete(url, listener, errorListener);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Conversation.class);
    }

}
