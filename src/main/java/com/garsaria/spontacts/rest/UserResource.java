/*
 * Builds requests for friendship, blocking and Facebook linking, taking almost every URL from
 * hypermedia links on a User or on the session's own profile instead of assembling paths. Sending
 * a friend request or a block is a POST with no body to a link, and lifting a block is a DELETE on
 * the same link. Removing a friendship instead fills the root 'user_friendship' template with the
 * user's id. The two Facebook calls send a Facebook payload to the profile's 'facebook' link
 * through DatabindRequest's static helpers, PUT to update and POST to connect.
 */
package com.garsaria.spontacts.rest;

import android.net.Uri;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.request.Facebook;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class UserResource extends BaseResource<User> {

    public UserResource(Session session)
    {
        super(session);
    }

    public DatabindRequest<BaseCollection<User>> fetchFacebookFriends()
    {
        String url = getSession().getMyProfile().getLinks().getLink("facebook_friends");
        // No parameters are appended, so the profile's link is used as it stands.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        return index(builder.toString());
    }

    public DatabindRequest<User> submitFriendRequest(User user)
    {
        String url = user.getLinks().getLink("friendship");
        return post(url, null);
    }

    public DatabindRequest<User> ignoreCancelUnfriendFriendRequest(User user)
    {
        // Unlike submitFriendRequest, this does not use the user's 'friendship' link but the root
        // template filled with the user's id.
        String url = getRootHyperMedia().getTemplateUrl("user_friendship",
                user.getId());
        return delete(url);
    }

    public DatabindRequest<User> unblock(User user)
    {
        String url = user.getLinks().getLink("blockade");
        return delete(url);
    }

    public DatabindRequest<User> block(User user)
    {
        String url = user.getLinks().getLink("blockade");
        return post(url, null);
    }

    public DatabindRequest<Void> updateFacebookConnect(
          Facebook payload)
    {
        String url = getSession().getMyProfile().getLinks().getLink("facebook");
        return DatabindRequest.put(getSession(), url, payload, getResultType());
    }

    public DatabindRequest<Void> facebookConnect(Facebook payload)
    {
        String url = getSession().getMyProfile().getLinks().getLink("facebook");
        return DatabindRequest.post(getSession(), url, payload, getResultType());
    }

    /**
     * BaseResource uses this type to tell Jackson to read replies as a single User.
     */
    @Override
    protected JavaType getResultType()
    {
        return TypeFactory.defaultInstance().constructType(User.class);
    }
}
