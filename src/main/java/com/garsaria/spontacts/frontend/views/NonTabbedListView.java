/*
 * A LinearLayout that shows a paged list of server collections: it inflates a list with an empty
 * view, fetches the first page from a start URL, and fetches later pages when a scroll listener
 * calls loadNextPage. Subclasses only supply the request for a URL through getPageRequest. Every
 * response goes through responseListener into handleResponse, which appends the page to the
 * adapter, and every failure goes through errorListener. The adapter must be set with setAdapter
 * before setStartUrl or refresh, since both clear it. The empty view doubles as a loading
 * indicator that switches between loading and no-results text.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.BaseCollectionAdapter;
import com.garsaria.spontacts.model.BaseCollection;

public abstract class NonTabbedListView<T> extends LinearLayout implements View.OnClickListener, PagingListener {
	private static final String TAG = NonTabbedListView.class.getSimpleName();

	@BindView(android.R.id.list) ListView list;
	@BindView(android.R.id.empty) ViewGroup emptyView;
	@BindView(R.id.empty_text) TextView emptyTextView;
	@BindView(R.id.empty_progress) ProgressBar emptyProgressView;

	protected Context context;

	private String startUrl;
	private BaseCollectionAdapter adapter;
	private OnDataLoadedListener onDataLoadedListener;
	private Response.ErrorListener externalErrorListener;

	/**
	 * This runs for the first page and for every later page alike. The page is added before the
	 * external listener is told, so that listener already sees the updated count.
	 */
	private Response.Listener<BaseCollection<T>> responseListener = new Response.Listener<BaseCollection<T>>() {
		@Override
		public void onResponse(BaseCollection<T> response) {
			handleResponse(response);

			// notify external data loaded listener
			if (onDataLoadedListener != null) {
				onDataLoadedListener.onDataLoaded();
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			errorResponse(error);
		}
	};

	/**
	 * Returns the request for one page at url. Callers run it with executeAsync, and the given
	 * listeners receive its result or error.
	 */
	protected abstract DatabindRequest<BaseCollection<T>> getPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener);

	public NonTabbedListView(Context context) {
		super(context);

		init(context);
	}

	public NonTabbedListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflation must come before bind, because bind looks up the list and empty-view children
		// in the inflated layout.
		inflate(context, R.layout.include_non_tabbed_list, this);
		ButterKnife.bind(this);

		setOrientation(VERTICAL);

		// show empty view while the list has no items
		list.setEmptyView(emptyView);
		list.setOnItemClickListener(getOnItemClickListener());
	}

	public void setAdapter(BaseCollectionAdapter<T> adapter) {
		this.adapter = adapter;
		list.setAdapter(adapter);
	}

	/**
	 * A null or empty URL is ignored, which leaves the current items and URL as they were.
	 */
	public void setStartUrl(String startUrl) {
		if (TextUtils.isEmpty(startUrl)) {
			return;
		}

		adapter.clear();
		this.startUrl = startUrl;
		refresh();
	}

	public AbsListView getListView() {
		return list;
	}

	public int getListCount() {
		return list.getAdapter().getCount();
	}

	public SparseBooleanArray getCheckedItemPositions() {
		return list.getCheckedItemPositions();
	}

	public void setOnDataLoadedListener(OnDataLoadedListener onDataLoadedListener) {
		this.onDataLoadedListener = onDataLoadedListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void setChoiceMode(int choiceMode) {
		list.setChoiceMode(choiceMode);
	}

	@Override
	public void onClick(View v) {
	}

	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public boolean loadNextPage() {
		// The next URL is read from the links of the last page added, so pages load one after
		// another in server order.
		BaseCollectionAdapter collectionAdapter = ((BaseCollectionAdapter) list.getAdapter());
		BaseCollection collection = collectionAdapter.getLast();
		String nextUrl  = collection.getLinks().getNext();

		boolean loading = collectionAdapter.hasNextPageToLoad();
		if(loading) {
			Log.d(TAG, "Loading next page (#" + (collection.getCurrentPage() +1) + "): " + nextUrl);

			DatabindRequest<BaseCollection<T>> request = getPageRequest(nextUrl, responseListener, errorListener);
			request.executeAsync();
		}
		else {
			Log.d(TAG, "No more pages to load!");
			// With no next page left, the scroll listener is removed so no further scroll events
			// call this method. Returning false also tells a caller such as MyOnScrollListener
			// that nothing is loading.
			list.setOnScrollListener(null);
		}

		return loading;
	}

	/**
	 * Restarts the list from its first page: it shows the loading state, empties the adapter and
	 * requests startUrl again.
	 */
	public void refresh() {
		setLoading();

		// clear existing content
		adapter.clear();

		// perform index request
		DatabindRequest<BaseCollection<T>> request = getPageRequest(startUrl, responseListener, errorListener);
		request.executeAsync();
	}

	private void setLoading() {
		emptyProgressView.setVisibility(View.VISIBLE);
		emptyTextView.setText(R.string.loading);
	}

	private void setNoResults() {
		emptyProgressView.setVisibility(View.GONE);
		emptyTextView.setText(R.string.no_results);
	}

	private void handleResponse(BaseCollection<T> collection) {
		adapter.add(collection);

		// Initialize first collection, we use it in the UI for "add" and "remove" actions
		if (adapter.getFirst() == null) {
			adapter.setFirst(collection);
		}

		// The count is checked after adding, so no-results appears only when the adapter is still
		// empty. Otherwise the list hides the empty view on its own.
		if(adapter.getCount() == 0) {
			setNoResults();
		}
	}

	private void errorResponse(VolleyError error) {
		setNoResults();

		if (externalErrorListener != null) {
			externalErrorListener.onErrorResponse(error);
		}
	}

	public void setErrorListener(Response.ErrorListener errorListener) {
		this.externalErrorListener = errorListener;
	}

}
