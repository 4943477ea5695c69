/*
 * A two-sided activity list. Both sides are loaded from the session's "my activities" request.
 * Each side's button label shows that side's total count. Activities recorded through
 * addDeletedActivity are removed from every right-side response, and the right-side count is
 * reduced by the number actually removed. The list of deletions and the right-side handler are
 * synchronized on this view.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.Response;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.BaseCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * List of user activities
 */
public class MyActivitiesListView extends ActivityListBaseView {

    /**
     * Grows with each addDeletedActivity call and is never cleared here, so every later right-side
     * page is filtered against it.
     */
    private List<Activity> deletedActivities = new ArrayList<Activity>();

    public MyActivitiesListView(Context context) {
        super(context);
    }

    public MyActivitiesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DatabindRequest<BaseCollection<Activity>> getLeftPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Both sides use the same resource call; only the url passed in differs.
        return SpontactsApp.getSession().getActivityResource().getMyActivities(url, listener, errorListener);
    }

    @Override
    protected DatabindRequest<BaseCollection<Activity>> getRightPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        return SpontactsApp.getSession().getActivityResource().getMyActivities(url, listener, errorListener);
    }

    @Override
    protected void handleLeftResponse(BaseCollection<Activity> response) {
        super.handleLeftResponse(response);

        // The label takes the form "<left text> (<total>)".
        mButtonLeft.setText(mLeftButtonText + " (" + response.getTotalCount() + ")");
    }

    @Override
    protected synchronized void handleRightResponse(BaseCollection<Activity> response) {
        super.handleRightResponse(response);

        int deletedCount = 0;

        for(Activity activity : deletedActivities){
            // Only activities found in the items are counted, and removal is matched with equals.
            // For example, a total of 12 with two of the deleted activities present shows "(10)".
            if(getRightAdapter().getItems().remove(activity)){
                getRightAdapter().remove(activity);
                deletedCount++;
            }
        }

        mButtonRight.setText(mRightButtonText + " (" + (response.getTotalCount() - deletedCount) + ")");
    }

    /**
     * Records an activity to be hidden from the right side. It takes effect on the next right-side
     * response.
     */
    public synchronized void addDeletedActivity(Activity activity){
        deletedActivities.add(activity);
    }
}
