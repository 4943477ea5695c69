/*
 * A vertical layout wrapping a swipe-to-refresh ListView that loads a paged BaseCollection feed
 * into a BaseCollectionAdapter. setStartUrl or a swipe calls refresh, which clears the adapter and
 * requests the first page; loadNextPage follows the last page's next link and shows a loading
 * footer meanwhile. Subclasses supply getPageRequest, and every request carries the generation
 * current when it was made, so answers arriving after a later refresh are dropped. isLoading and
 * the footer are reset on each response or error.
 */
package com.garsaria.spontacts.frontend.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.HeaderViewListAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.DatabindRequest
import com.garsaria.spontacts.frontend.adapter.BaseCollectionAdapter
import com.garsaria.spontacts.model.BaseCollection

abstract class RefreshableNonTabbedListView<T>(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.refresh_list)
    lateinit var list: ListView

    @BindView(R.id.refresh_empty)
    lateinit var emptyView: ViewGroup

    @BindView(R.id.swipe_refresh_layout)
    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * The setter pushes the listener onto the inner ListView too; the assignment in init runs
     * before any subclass sets it, so there it only applies null.
     */
    var onItemClickListener: AdapterView.OnItemClickListener? = null
        set(listener) {
            list.onItemClickListener = listener
            field = listener
        }

    @BindView(R.id.refresh_empty_text)
    lateinit var emptyTextView: TextView
    private var adapter: BaseCollectionAdapter<T>? = null
    private var isLoading: Boolean = false
    /**
     * Bumped by refresh and compared with the value captured in requestPage to tell current
     * requests from stale ones.
     */
    private var generation: Int = 0
    private var startUrl: String? = null
    private var onDataLoadedListener: OnDataLoadedListener? = null
    private var externalErrorListener: Response.ErrorListener? = null

    /**
     * Inflated once on first use, so the same view instance is added and later removed as the
     * footer.
     */
    private val loadingFooterView: View by lazy {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.row_loading, null, false)
    }

    val listView: AbsListView
        get() = list

    /**
     * When the list wraps its adapter, this count includes the loading footer while it is shown.
     */
    val listCount: Int
        get() = list.adapter.count

    val checkedItemPositions: SparseBooleanArray
        get() = list.checkedItemPositions

    private val responseListener = object : Response.Listener<BaseCollection<T>> {
        override fun onResponse(response: BaseCollection<T>) {
            handleResponse(response)

            if (onDataLoadedListener != null) {
                onDataLoadedListener!!.onDataLoaded()
            }
        }
    }

    private val errorListener = object : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            errorResponse(error)
        }
    }

    /**
     * Inflation must come before ButterKnife.bind, which fills the lateinit views used by the
     * following lines.
     */
    init {
        View.inflate(context, R.layout.include_refresh_non_tabbed_list, this)
        ButterKnife.bind(this)
        orientation = LinearLayout.VERTICAL
        refreshLayout.setOnRefreshListener(this)
        list.emptyView = emptyView
        list.onItemClickListener = onItemClickListener
    }

    fun setAdapter(adapter: BaseCollectionAdapter<T>) {
        this.adapter = adapter
        this.list.adapter = this.adapter
    }

    fun setStartUrl(nuStartUrl: String) {
        // An empty URL is ignored, leaving the current items and start URL in place.
        if (!TextUtils.isEmpty(nuStartUrl)) {
            if (adapter != null) {
                adapter!!.clear()
            }
            startUrl = nuStartUrl
            refresh()
        }
    }

    fun setOnDataLoadedListener(onDataLoadedListener: OnDataLoadedListener) {
        this.onDataLoadedListener = onDataLoadedListener
    }

    fun setChoiceMode(choiceMode: Int) {
        list.choiceMode = choiceMode
    }

    /**
     * isLoading blocks overlapping page requests. It is cleared when a response or error arrives,
     * so once no pages remain, further calls return here.
     */
    fun loadNextPage() {
        if (adapter == null) {
            return
        }

        if (isLoading) {
            return
        }
        isLoading = true

        val lastPage = adapter!!.last
        // The next URL is read from the links of the adapter's last page and is null when there is
        // no such page or link.
        val nextUrl = lastPage?.links?.next

        if (adapter!!.hasNextPageToLoad()) {
            Log.d(TAG, "Loading next page (# " + (lastPage!!.currentPage + 1) + "): " + nextUrl)
            addFooterView()

            requestPage(nextUrl)
        } else {
            Log.d(TAG, "No more pages to load!")
            // Clears any scroll listener set on the list, since no page remains to fetch.
            list.setOnScrollListener(null)
        }
    }

    override fun onRefresh() {
        refresh()
    }

    /**
     * This restarts from startUrl after clearing the items and the loading state. Responses to
     * earlier requests are ignored.
     */
    private fun refresh() {
        // Example: a page request made at generation 3 that answers after this line has run finds
        // generation 4 and is discarded.
        generation++
        isLoading = false
        removeFooterView()
        if (adapter != null) {
            adapter!!.clear()
        }

        requestPage(startUrl)
    }

    private fun requestPage(url: String?) {
        val requestGeneration = generation
        // The wrapped listeners forward only while requestGeneration still matches, so both
        // success and error from a superseded request are ignored.
        val request = getPageRequest(url, Response.Listener<BaseCollection<T>> { response ->
            if (requestGeneration == generation) responseListener.onResponse(response)
        }, Response.ErrorListener { error ->
            if (requestGeneration == generation) errorListener.onErrorResponse(error)
        })
        // A null request, which getPageRequest may return, means nothing is sent and no listener
        // will run.
        request?.executeAsync()
    }

    private fun setNoResults() {
        emptyTextView.visibility = View.VISIBLE
        emptyTextView.setText(R.string.no_results)
    }

    private fun handleResponse(response: BaseCollection<T>) {
        refreshLayout.isRefreshing = false
        isLoading = false

        removeFooterView()

        adapter?.add(response)
        // setFirst is only called while the adapter has no first page, so later pages leave it
        // unchanged.
        if (adapter?.first == null) {
            adapter?.setFirst(response)
        }

        // If adapter is null the safe call yields null, which is not 0, so the no-results text is
        // not shown.
        if (adapter?.count == 0) {
            setNoResults()
        }
    }

    private fun errorResponse(error: VolleyError) {
        refreshLayout.isRefreshing = false
        isLoading = false
        removeFooterView()
        setNoResults()
        // Runs after the view's own state is reset, so an external listener sees the list already
        // idle.
        externalErrorListener?.onErrorResponse(error)
    }

    abstract fun getPageRequest(url: String?, listener: Response.Listener<*>, errorListener: Response.ErrorListener): DatabindRequest<BaseCollection<T>>?

    fun setErrorListener(errorListener: Response.ErrorListener) {
        externalErrorListener = errorListener
    }

    override fun onClick(v: View) {

    }

    private fun addFooterView() {
        list.addFooterView(loadingFooterView)
    }

    private fun removeFooterView() {
        // footers can only be removed while the list adapter wraps them
        if (list.adapter is HeaderViewListAdapter) {
            list.removeFooterView(loadingFooterView)
        }
    }

    companion object {
        private val TAG = NonTabbedListView::class.java.name
    }
}
