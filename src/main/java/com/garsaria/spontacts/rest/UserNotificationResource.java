/*
 * Builds requests for the user's notifications through BaseResource, with Jackson told to read
 * single results as UserNotification. Listing adds an item_type=Activity filter to the URL it is
 * given, and deletion targets the notification's own self link rather than a URL built here.
 */
package com.garsaria.spontacts.rest;

import android.net.Uri;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.UserNotification;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class UserNotificationResource extends BaseResource<UserNotification> {

    public UserNotificationResource(Session session)
    {
        super(session);
    }

    @Override
    protected JavaType getResultType()
    {
        return TypeFactory.defaultInstance().constructType(UserNotification.class);
    }

    public DatabindRequest<BaseCollection<UserNotification>> getUserNotifications(String url,
              Response.Listener<BaseCollection<UserNotification>> listener, Response.ErrorListener errorListener)
    {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Uri.Builder keeps any query the URL already has and encodes the new value, so a URL
        // ending in ?page=2 becomes ?page=2&item_type=Activity.
        builder.appendQueryParameter("item_type", "Activity");
        return index(builder.toString(), listener, errorListener);
    }

    public DatabindRequest<UserNotification> delete(UserNotification userNotification)
    {
        return delete(userNotification.getLinks().getSelf());
    }
}
