/*
 * Request builder for comments that inherits BaseResource's operations with Comment as the result
 * type and adds a delete aimed at a comment's own self link.
 */
package com.garsaria.spontacts.rest;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Comment;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class CommentResource extends BaseResource<Comment> {

    public CommentResource(Session session) {
        super(session);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Comment.class);
    }

    /**
     * Deletion needs only the comment object, because its self link is the DELETE target.
     */
    public DatabindRequest<Comment> delete(Comment comment) {
        return delete(comment.getLinks().getSelf());
    }

}
