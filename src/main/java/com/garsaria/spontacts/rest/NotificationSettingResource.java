/*
 * Request builder for notification settings, with NotificationSetting as the decoded type. Its one
 * added method lists the settings at a URL the caller gives.
 */
package com.garsaria.spontacts.rest;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.NotificationSetting;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class NotificationSettingResource extends BaseResource<NotificationSetting> {

    public NotificationSettingResource(Session session) {
        super(session);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(NotificationSetting.class);
    }

    /**
     * Wraps the deprecated listener-based index and returns BaseCollection<NotificationSetting>.
     * No update method is added, so the inherited put, patch and update apply with
     * NotificationSetting bodies.
     */
    public DatabindRequest<BaseCollection<NotificationSetting>> getNotificationSettings(String url,
                                                                      Response.Listener<BaseCollection<NotificationSetting>> listener, Response.ErrorListener errorListener) {
        return index(url, listener, errorListener);
    }

}
