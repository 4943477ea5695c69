/*
 * A non-tabbed list of users. It loads its pages from the session's user resource and opens the
 * tapped user's profile screen. The item click listener is created lazily and then reused.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.User;

/**
 * User friends list
 */
public class FriendsListView extends NonTabbedListView<User> {

    /**
     * Null until getOnItemClickListener is first called. It is reused after that.
     */
    private AdapterView.OnItemClickListener onUserItemClickListener;

    public FriendsListView(Context context) {
        super(context);
    }

    public FriendsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DatabindRequest<BaseCollection<User>> getPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Each page is fetched from the user resource's index at the given url.
        return SpontactsApp.getSession().getUserResource().index(url, listener, errorListener);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // The listener is built only once, so repeated calls return the same instance.
        if (onUserItemClickListener == null) {
            onUserItemClickListener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter must hold User items, or this cast fails.
                    final User user = (User) parent.getAdapter().getItem(position);
                    Intent intent = ProfileActivityChooser.getProfileIntent(context, user);
                    // The profile screen receives the user's self link as its "url" extra.
                    intent.putExtra("url", user.getLinks().getSelf() );
                    context.startActivity(intent);
                }
            };
        }

        return onUserItemClickListener;
    }
}
