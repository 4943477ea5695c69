/*
 * Two-tab list of users in which both tabs fetch pages through an injected user resource, each
 * from the URL that tab was given. setUserResource must be called before any start URL is set,
 * because building a request dereferences it. Tapping a user opens that user's profile screen,
 * chosen by a helper, with the user's self link passed as the url extra.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.rest.UserResource;

public class UserListView extends TabbedListView<User, User> {

    private UserResource userResource;
    private AdapterView.OnItemClickListener onUserItemClickListener;

    public UserListView(Context context) {
        super(context);
    }

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DatabindRequest<BaseCollection<User>> getLeftPageRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        return userResource.index(url, responseListener, errorListener);
    }

    @Override
    protected DatabindRequest<BaseCollection<User>> getRightPageRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        return userResource.index(url, responseListener, errorListener);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Built on the first call and reused on later calls.
        if(onUserItemClickListener == null){
            onUserItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    User user = (User) parent.getAdapter().getItem(position);
                    // Rows without an item, such as the loading footer whose item is null, are
                    // ignored.
                    if(user != null){
                        Intent intent = ProfileActivityChooser.getProfileIntent(mContext, user);
                        intent.putExtra("url", user.getLinks().getSelf());
                        mContext.startActivity(intent);
                    }
                }
            };
        }
        return onUserItemClickListener;
    }

    public void setUserResource(UserResource userResource) {
        this.userResource = userResource;
    }
}
