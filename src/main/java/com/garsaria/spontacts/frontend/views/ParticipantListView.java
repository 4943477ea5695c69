/*
 * A TabbedListView of users whose left and right tabs both page through the session's user index
 * resource, each using the URL it is given. The listener arguments are passed through unchanged,
 * so responses and errors reach whatever TabbedListView supplies.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.Response;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.User;

public class ParticipantListView extends TabbedListView<User, User> {

	public ParticipantListView(Context context) {
		super(context);
	}

	public ParticipantListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected DatabindRequest<BaseCollection<User>> getLeftPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
		return SpontactsApp.getSession().getUserResource().index(url, listener, errorListener);
	}

	/**
	 * This is the same call as the left tab. The two tabs differ only by the URL passed in.
	 */
	@Override
	protected DatabindRequest<BaseCollection<User>> getRightPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
		return SpontactsApp.getSession().getUserResource().index(url, listener, errorListener);
	}

}
