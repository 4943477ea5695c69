/*
 * Activity row that shows a user notification: the notification's JSON target is read as an
 * Activity and displayed through the inherited activity display, with a ribbon marking new
 * notifications. All instances share one mapper that ignores unknown JSON properties and reads ISO
 * 8601 dates.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.UserNotification;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.io.IOException;

public class UserNotificationRowView extends ActivityRowView {

    /**
     * Created once when the class loads and shared by every row.
     */
    private static ObjectMapper defaultMapper	= createObjectMapperInstance();

    private UserNotification mUserNotification;

    public UserNotificationRowView(Context context) {
        super(context);
    }

    public UserNotification getUserNotification() {
        return mUserNotification;
    }

    public void setUserNotification(UserNotification notification) {
        this.mUserNotification = notification;
        // A null notification is stored but changes nothing on screen, so visibility and content
        // stay as they were.
        if(mUserNotification != null){
            setVisibility(View.VISIBLE);
            JsonNode targetObject = mUserNotification.getTargetObject();
            // Without a target object the activity is not replaced, but the ribbons are still
            // updated from the notification.
            if(targetObject != null){
                try {
                    // If parsing fails, the row is hidden rather than showing the previous
                    // activity.
                    Activity activity = defaultMapper.readValue(targetObject.toString(), Activity.class);
                    setActivity(activity);
                } catch (IOException e) {
                    Log.w("UserNotificationRowView", "Could not read notification target as an activity", e);
                    setVisibility(View.GONE);
                }
            }
            updateAppearance();
        }
    }

    @Override
    protected void updateAppearance() {
        super.updateAppearance();
        // The update ribbon is always hidden on notification rows; only the new ribbon varies.
        imageRibbonUpdateView.setVisibility(View.GONE);
        // display status 2 marks a notification as new
        if (mUserNotification.getDisplayStatus().intValue() == 2) {
            imageRibbonNewView.setVisibility(View.VISIBLE);
        } else {
            imageRibbonNewView.setVisibility(View.GONE);
        }
    }

    private static ObjectMapper createObjectMapperInstance() {
        ObjectMapper om	= new ObjectMapper();
        om.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        om.setDateFormat(new ISO8601DateFormat());
        om.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, true);
        return om;
    }
}
