/*
 * Activity list whose two tabs both load pages of activities through the session's activity
 * resource, each from its own URL. After the base class handles each page, the tab's button label
 * becomes its stored text plus the page's total count. For example, a left text of Mine with a
 * total of 12 gives Mine (12).
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.Response;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.BaseCollection;

public class UserActivitiesListView extends ActivityListBaseView {

    public UserActivitiesListView(Context context) {
        super(context);
    }

    public UserActivitiesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DatabindRequest<BaseCollection<Activity>> getLeftPageRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        return SpontactsApp.getSession().getActivityResource().getActivities(url, responseListener, errorListener);
    }

    @Override
    protected DatabindRequest<BaseCollection<Activity>> getRightPageRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        return SpontactsApp.getSession().getActivityResource().getActivities(url, responseListener, errorListener);
    }

    @Override
    protected void handleLeftResponse(BaseCollection<Activity> response) {
        super.handleLeftResponse(response);
        // Built from the stored label rather than the current button text, so later pages replace
        // the count instead of appending it again.
        mButtonLeft.setText(mLeftButtonText + " (" + response.getTotalCount() + ")");
    }

    @Override
    protected void handleRightResponse(BaseCollection<Activity> response) {
        super.handleRightResponse(response);
        mButtonRight.setText(mRightButtonText + " (" + response.getTotalCount() + ")");
    }
}
