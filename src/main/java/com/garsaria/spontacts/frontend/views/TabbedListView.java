/*
 * Shows two paged lists in one ListView, with a pair of radio buttons that switch which tab's
 * adapter and scroll listener are attached. Each tab fetches its first page from a start URL
 * through a request built by a subclass. Later pages come from the next link of the last page
 * added, and each response appends one page to that tab's adapter. Both tabs share the loading
 * footer, the swipe spinner, the empty text and the last requested next-page URL. Adapters must be
 * set before start URLs, because setting a URL clears the adapter and may fetch at once.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.BaseCollectionAdapter;
import com.garsaria.spontacts.model.BaseCollection;

/**
 * TL and TR are the item types of the left and right tabs' page collections.
 */
public abstract class TabbedListView<TL, TR> extends LinearLayout implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TabbedPagingListener {

    public interface OnTabVisibleListener {
        void onLeftTabVisible();
        void onRightTabVisible();
    }

    public enum Page {
        LEFT, RIGHT
    }

    /**
     * INSTANT fetches the right tab as soon as its start URL is set; LAZY waits until the right
     * tab is first shown.
     */
    public enum LoadingMode { INSTANT, LAZY };

    private static final String TAG = TabbedListView.class.getSimpleName();

    private LoadingMode mLoadingMode = LoadingMode.INSTANT;
    protected Context mContext;
    protected ListView mList;
    private SwipeRefreshLayout mRefreshLayout;
    private CustomTextView mEmptyTextView;
    protected RadioButton mButtonLeft;
    protected RadioButton mButtonRight;
    private RadioGroup mGroupButtons;
    protected String mLeftButtonText;
    protected String mRightButtonText;
    private MyOnScrollListener mOnLeftScrollListener;
    private MyOnScrollListener mOnRightScrollListener;
    /**
     * Next-page URL of the most recent paging request from either tab; a later request for the
     * same URL is ignored. Every refresh and error clears it, so the URL can be requested again.
     */
    private String mPreviousNextPageUrl;
    /**
     * True from setLoading until a response or error arrives; the posted spinner task reads it.
     */
    private boolean mIsRefreshing;
    private BaseCollectionAdapter<TL> mLeftAdapter;
    private BaseCollectionAdapter<TR> mRightAdapter;
    private String mLeftStartUrl;
    private String mRightStartUrl;
    private OnTabVisibleListener mOnTabVisibleListener;
    private View mLoadingFooterView;
    /**
     * Set once the right tab has issued its first request. In LAZY mode it decides whether showing
     * the tab or setting a URL triggers a fetch.
     */
    private boolean mIsRightUrlLoaded;
    private ErrorListener mExternalErrorListener;
    private OnDataLoadedListener mOnDataLoadedListener;

    /**
     * Only left-tab responses notify the data-loaded listener, and only after the page has been
     * added.
     */
    private Response.Listener<BaseCollection<TL>> leftResponseListener = new Response.Listener<BaseCollection<TL>>() {
        @Override
        public void onResponse(BaseCollection<TL> response) {
            handleLeftResponse(response);
            if(mOnDataLoadedListener != null){
                mOnDataLoadedListener.onDataLoaded();
            }
        }
    };

    private Response.Listener<BaseCollection<TR>> rightResponseListener = new Response.Listener<BaseCollection<TR>>() {
        @Override
        public void onResponse(BaseCollection<TR> response) {
            handleRightResponse(response);
        }
    };

    protected ErrorListener leftErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            leftErrorResponse(error);
        }
    };

    protected ErrorListener rightErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            rightErrorResponse(error);
        }
    };

    public TabbedListView(Context context) {
        super(context);
        init(context);
    }

    public TabbedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        View root = inflate(context, R.layout.include_tabbed_list, this);
        setOrientation(LinearLayout.VERTICAL);
        mList = (ListView) root.findViewById(android.R.id.list);
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setOnRefreshListener(TabbedListView.this);
        mEmptyTextView = (CustomTextView) root.findViewById(R.id.empty_text);
        mList.setEmptyView(root.findViewById(android.R.id.empty));
        mGroupButtons = (RadioGroup) findViewById(R.id.groupButtons);
        mButtonLeft = (RadioButton) root.findViewById(R.id.button_left);
        mButtonLeft.setOnClickListener(this);
        mButtonRight = (RadioButton) root.findViewById(R.id.button_right);
        mButtonRight.setOnClickListener(this);
        // The view starts on the left tab, with the left scroll listener attached below.
        mButtonLeft.setChecked(true);
        // One scroll listener per tab, each given this view as its TabbedPagingListener and told
        // its side by Mode.
        mOnLeftScrollListener = new MyOnScrollListener(this, MyOnScrollListener.Mode.LEFT);
        mOnRightScrollListener = new MyOnScrollListener(this, MyOnScrollListener.Mode.RIGHT);
        mList.setOnScrollListener(mOnLeftScrollListener);
        // These hooks run inside the base constructor, before a subclass's constructor body, so an
        // override cannot rely on fields the subclass assigns there.
        mList.setOnItemClickListener(getOnItemClickListener());
        mList.setOnItemLongClickListener(getOnItemLongClickListener());
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One footer view is inflated here and reused for every add and remove on both tabs.
        mLoadingFooterView = inflater.inflate(R.layout.row_loading, null, false);
    }

    protected AdapterView.OnItemClickListener getOnItemClickListener(){
        return null;
    }

    protected AdapterView.OnItemLongClickListener getOnItemLongClickListener(){
        return null;
    }

    @Override
    public void onRefresh() {
        // A swipe refreshes only the tab that is currently checked.
        if(mButtonLeft.isChecked()){
            refreshLeft();
        } else{
            refreshRight();
        }
    }

    public void setLoadingMode(LoadingMode loadingMode){
        mLoadingMode = loadingMode;
    }

    public void setLeftAdapter(BaseCollectionAdapter<TL> adapter){
        mLeftAdapter = adapter;
        // Adding the footer before setAdapter makes the ListView wrap the adapter in a
        // HeaderViewListAdapter, so the loading footer can be added and removed later. Removing it
        // right away keeps the wrapper but hides the footer.
        addFooterView();
        mList.setAdapter(mLeftAdapter);
        removeFooterView();
    }

    public void setRightAdapter(BaseCollectionAdapter<TR> adapter){
        mRightAdapter = adapter;
    }

    public void setLeftButtonText(String leftButtonText){
        mLeftButtonText = leftButtonText;
        mButtonLeft.setText(leftButtonText);
    }

    public void setRightButtonText(String rightButtonText){
        mRightButtonText = rightButtonText;
        mButtonRight.setText(rightButtonText);
    }

    public void setLeftStartUrl(String leftStartUrl){
        // A null or empty URL is ignored and leaves the tab as it was. Otherwise the left adapter
        // must already be set, since it is cleared before the refetch.
        if(!TextUtils.isEmpty(leftStartUrl)){
            mLeftAdapter.clear();
            mLeftStartUrl = leftStartUrl;
            refreshLeft();
        }
    }

    public String getLeftStartUrl() {
        return mLeftStartUrl;
    }

    public void setRightStartUrl(String rightStartUrl){
        if(!TextUtils.isEmpty(rightStartUrl)){
            mRightAdapter.clear();
            mRightStartUrl = rightStartUrl;
            // In LAZY mode the URL is only stored until the right tab has been shown; after that,
            // a new URL refetches at once.
            if(mLoadingMode.equals(LoadingMode.INSTANT) || mIsRightUrlLoaded){
                refreshRight();
            }
        }
    }

    public String getRightStartUrl() {
        return mRightStartUrl;
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonLeft) {
            leftButtonClicked();
        } else if (v == mButtonRight) {
            rightButtonClicked();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        mList.setOnItemClickListener(onItemClickListener);
    }

    public void setGroupButtonsInvisible(){
        mGroupButtons.setVisibility(View.GONE);
    }

    /**
     * setChecked does not fire the click listener, so the tab switch is run directly.
     */
    public void selectRightButton() {
        mButtonLeft.setChecked(false);
        mButtonRight.setChecked(true);
        rightButtonClicked();
    }

    protected void leftButtonClicked(){
        addFooterView();
        mList.setAdapter(mLeftAdapter);
        // The empty text is shown for an empty tab but not hidden for a non-empty one; only
        // setLoading hides it.
        if (mLeftAdapter.getCount() == 0)
            mEmptyTextView.setVisibility(View.VISIBLE);
        removeFooterView();
        // Tells the scroll listener how many items the tab already holds, then reattaches it. This
        // also restores paging if the listener was detached when a tab ran out of pages.
        mOnLeftScrollListener.setPreviousTotal(mLeftAdapter.getCount());
        mList.setOnScrollListener(mOnLeftScrollListener);
        if(mOnTabVisibleListener != null){
            mOnTabVisibleListener.onLeftTabVisible();
        }
    }

    protected void rightButtonClicked(){
        addFooterView();
        mList.setAdapter(mRightAdapter);
        if (mRightAdapter.getCount() == 0){
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
        removeFooterView();
        mOnRightScrollListener.setPreviousTotal(mRightAdapter.getCount());
        mList.setOnScrollListener(mOnRightScrollListener);
        if(mOnTabVisibleListener != null){
            mOnTabVisibleListener.onRightTabVisible();
        }
        // In LAZY mode the first showing of the right tab fetches its start page; the flag stops
        // later switches from refetching.
        if(mLoadingMode.equals(LoadingMode.LAZY) && !mIsRightUrlLoaded){
            refreshRight();
            mIsRightUrlLoaded = true;
        }
    }

    @SuppressWarnings("unchecked")
    public boolean loadNextLeftPage(){
        // Uses the adapter currently in the list, unwrapped from any footer wrapper. The next URL
        // comes from the links of the last page added.
        BaseCollectionAdapter<TL> adapter = getCurrentAdapter();
        BaseCollection<TL> lastPage = adapter.getLast();
        if(adapter.hasNextPageToLoad()){
            return loadNextPage(Page.LEFT, lastPage.getLinks().getNext());
        } else {
            Log.d(TAG, "No more pages to load!");
            // With no next page, the scroll listener is detached so further scrolling stops
            // calling back; a new first page or a tab switch reattaches it.
            mList.setOnScrollListener(null);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public boolean loadNextRightPage(){
        BaseCollectionAdapter<TR> adapter = getCurrentAdapter();
        BaseCollection<TR> lastPage = adapter.getLast();
        if(adapter.hasNextPageToLoad()){
            return loadNextPage(Page.RIGHT, lastPage.getLinks().getNext());
        } else {
            Log.d(TAG, "No more pages to load!");
            mList.setOnScrollListener(null);
        }
        return false;
    }

    /**
     * Returns true only when a request was sent. Example: two scroll events that both ask for the
     * same next URL send one request, and the second returns false because the URL equals
     * mPreviousNextPageUrl.
     */
    private boolean loadNextPage(Page page, String url){
        boolean isLoading = false;
        if(!url.equals(mPreviousNextPageUrl)){
            mPreviousNextPageUrl = url;
            // The footer shows while the page loads; the response or error handler removes it.
            addFooterView();
            if(Page.LEFT.equals(page)){
                getLeftPageRequest(mPreviousNextPageUrl, leftResponseListener, leftErrorListener).executeAsync();
            } else{
                getRightPageRequest(mPreviousNextPageUrl, rightResponseListener, rightErrorListener).executeAsync();
            }
            isLoading = true;
        }
        return isLoading;
    }

    /**
     * Unwraps HeaderViewListAdapter so callers get the tab's own adapter whether or not the list
     * holds a footer wrapper.
     */
    private BaseCollectionAdapter getCurrentAdapter(){
        if(mList.getAdapter() instanceof HeaderViewListAdapter){
            return (BaseCollectionAdapter) ((HeaderViewListAdapter)mList.getAdapter()).getWrappedAdapter();
        } else {
            return (BaseCollectionAdapter)mList.getAdapter();
        }
    }

    private void addFooterView() {
        mList.addFooterView(mLoadingFooterView);
    }

    private void removeFooterView() {
        // Only a wrapped adapter can hold the footer, so the removal is skipped otherwise.
        if(mList.getAdapter() instanceof HeaderViewListAdapter){
            mList.removeFooterView(mLoadingFooterView);
        }
    }

    public void setChoiceMode(int choiceMode){
        mList.setChoiceMode(choiceMode);
    }

    public SparseBooleanArray getCheckedItemPositions(){
        return mList.getCheckedItemPositions();
    }

    public void setItemChecked(int position, boolean checked){
        mList.setItemChecked(position, checked);
    }

    /**
     * Subclasses build the request for a URL; this view executes it and routes the result to the
     * listeners it passes in.
     */
    protected abstract DatabindRequest<BaseCollection<TL>> getLeftPageRequest(String url, Response.Listener responseListener, ErrorListener errorListener);

    protected abstract DatabindRequest<BaseCollection<TR>> getRightPageRequest(String url, Response.Listener responseListener, ErrorListener errorListener);

    protected void handleLeftResponse(BaseCollection<TL> response){
        handleResponse(response, mLeftAdapter);
    }

    protected void handleRightResponse(BaseCollection<TR> response){
        handleResponse(response, mRightAdapter);
    }

    @SuppressWarnings("unchecked")
    private void handleResponse(BaseCollection response, BaseCollectionAdapter adapter){
        // Ends the loading state of both the footer and the swipe spinner before the page is
        // appended as the adapter's newest.
        removeFooterView();
        mRefreshLayout.setRefreshing(false);
        mIsRefreshing = false;
        adapter.add(response);
        // The first page of a chain becomes the adapter's first and reattaches the scroll listener
        // of whichever tab is checked, since paging may have been detached when an earlier chain
        // ran out.
        if(adapter.getFirst() == null){
            adapter.setFirst(response);
            if(mButtonLeft.isChecked()){
                mList.setOnScrollListener(mOnLeftScrollListener);
            } else{
                mList.setOnScrollListener(mOnRightScrollListener);
            }
        }
        // Shows the empty text if the adapter still has no items after the page is added, as with
        // a first page holding zero entries.
        if(adapter.getCount() == 0){
            setNoResults();
        }
    }

   private void setNoResults() {
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    protected BaseCollectionAdapter<TL> getLeftAdapter(){
      return mLeftAdapter;
    }

    protected BaseCollectionAdapter<TR> getRightAdapter(){
        return mRightAdapter;
    }

    public AbsListView getListView(){
        return mList;
    }

    private void refreshLeft() {
        // Forgetting the last next URL lets paging request any URL again after a refresh.
        mPreviousNextPageUrl = null;
        setLoading();
        mLeftAdapter.clear();
        getLeftPageRequest(mLeftStartUrl, leftResponseListener, leftErrorListener).executeAsync();
    }

    private void refreshRight() {
        mPreviousNextPageUrl = null;
        // Marking the right tab as loaded here stops a later first showing in LAZY mode from
        // fetching a second time.
        mIsRightUrlLoaded = true;
        setLoading();
        mRightAdapter.clear();
        getRightPageRequest(mRightStartUrl, rightResponseListener, rightErrorListener).executeAsync();
    }

    public void refresh(){
        // Fetches both tabs regardless of loading mode.
        refreshLeft();
        refreshRight();
    }

    private void setLoading() {
        mEmptyTextView.setVisibility(View.GONE);
        mIsRefreshing = true;
        // The spinner is started from a posted task. If the response has already arrived and
        // cleared mIsRefreshing, the task does nothing, so the spinner is not left spinning.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(mIsRefreshing) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    public void setErrorListener(ErrorListener errorListener){
        mExternalErrorListener = errorListener;
    }

    public int getListCount(){
        // Counts through the list's current adapter, which, when wrapped, includes any attached
        // footer.
        return mList.getAdapter().getCount();
    }

    protected void leftErrorResponse(VolleyError error){
        handleErrorResponse(error);
    }

    protected void rightErrorResponse(VolleyError error){
        handleErrorResponse(error);
    }

    /**
     * Ends the loading state as a response does and forgets the failed page, so that it can be
     * requested again. Shows the empty text before forwarding the error to the external listener,
     * if one is set.
     */
    private void handleErrorResponse(VolleyError error){
        removeFooterView();
        mRefreshLayout.setRefreshing(false);
        mIsRefreshing = false;
        mPreviousNextPageUrl = null;
        setNoResults();
        if(mExternalErrorListener != null){
            mExternalErrorListener.onErrorResponse(error);
        }
    }

    public void setOnTabVisibleListener(OnTabVisibleListener onTabVisibleListener){
        mOnTabVisibleListener = onTabVisibleListener;
    }

    public void setOnDataLoadedListener(OnDataLoadedListener listener){
        mOnDataLoadedListener = listener;
    }

    public boolean isRightButtonChecked(){
        return mButtonRight.isChecked();
    }

    public boolean isLeftButtonChecked(){
        return mButtonLeft.isChecked();
    }
}
