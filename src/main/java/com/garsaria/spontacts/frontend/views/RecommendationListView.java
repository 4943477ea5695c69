/*
 * Shows a two-tab list: the left pages load recommended activities and the right pages load user
 * notifications, each through the session's resources and a page link. Tapping a row updates its
 * local state and redraws the list. For a recommendation, that means marking it seen both locally
 * and on the server; for a notification, it means setting its display status. The tap then opens
 * the activity details screen for the row's activity. The click listener is built on first request
 * and reused afterwards.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.android.volley.Response;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Recommendation;
import com.garsaria.spontacts.model.UserNotification;

public class RecommendationListView extends TabbedListView<Recommendation, UserNotification> {
    private AdapterView.OnItemClickListener onUserItemClickListener;

    public RecommendationListView(Context context) {
        super(context);
    }

    public RecommendationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DatabindRequest<BaseCollection<Recommendation>> getLeftPageRequest(String link, Response.Listener successListener, Response.ErrorListener errorListener) {
        // A null link, or one not starting with "http" (a relative path such as "/page/2", for
        // example), builds no request, and null is returned in its place.
        if (link == null || !link.startsWith("http")) {
            return null;
        }

        return SpontactsApp.getSession().getRecommendationResource().getRecommendedActivities(link, successListener, errorListener);
    }

    @Override
    protected DatabindRequest<BaseCollection<UserNotification>> getRightPageRequest(String link, Response.Listener successListener, Response.ErrorListener errorListener) {
        if (link == null || !link.startsWith("http")) {
            return null;
        }

        return SpontactsApp.getSession().getUserNotificationResource().getUserNotifications(link, successListener, errorListener);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Created lazily and kept in the field, so every call returns the same listener instance.
        if (onUserItemClickListener == null) {
            onUserItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view instanceof RecommendationRowView) {
                        Recommendation recommendation = ((RecommendationRowView) view).getRecommendation();

                        // After each change, the parent's adapter is cast to a
                        // HeaderViewListAdapter and its wrapped BaseAdapter is unwrapped, so
                        // notifyDataSetChanged rebinds the visible rows with the new state.
                        if (recommendation != null) {
                            // The update sent to the server is a fresh Recommendation holding only
                            // the seen flag and the original's links, rather than the full object
                            // read from the row.
                            Recommendation updatedRecommendation = new Recommendation();
                            updatedRecommendation.setSeenState(true);
                            updatedRecommendation.setLinks(recommendation.getLinks());

                            SpontactsApp.getSession().getRecommendationResource()
                                    .update(updatedRecommendation).executeAsync();
                            // The local copy is marked seen without waiting for the asynchronous
                            // update, so the redrawn row loses its "new" ribbon at once.
                            recommendation.setSeenState(true);

                            ((BaseAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }
                    }

                    if (view instanceof UserNotificationRowView) {
                        UserNotification userNotification =  ((UserNotificationRowView) view).getUserNotification();

                        if (userNotification != null) {
                            userNotification.setDisplayStatus(0);

                            ((BaseAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }
                    }

                    // Both row kinds reach this step; the activity is read through
                    // ActivityRowView, which RecommendationRowView extends.
                    Activity activity = ((ActivityRowView) view).getActivity();

                    if (activity != null) {
                        Intent intent = new Intent(getContext(), ActivityDetailsActivity.class);
                        // The details screen gets the activity's self link, the activity object
                        // and the simple class name of the tapped row, for example
                        // "RecommendationRowView".
                        intent.putExtra("activity_url", activity.getLinks().getSelf());
                        intent.putExtra("activity", activity);
                        intent.putExtra("intent_emitter", view.getClass().getSimpleName());
                        getContext().startActivity(intent);
                    }


                }
            };
        }

        return onUserItemClickListener;
    }
}
