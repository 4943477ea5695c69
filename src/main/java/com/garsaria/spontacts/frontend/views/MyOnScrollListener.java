package com.garsaria.spontacts.frontend.views;

import android.widget.AbsListView;

/**
 * Calls for the next page once fewer than 5 items remain below the visible window, and holds off
 * further calls while a page is loading.
 */
public class MyOnScrollListener implements AbsListView.OnScrollListener {

	public enum Mode {
		LEFT,
		RIGHT;
	}

	private PagingListener listener;
	private TabbedPagingListener tabbedListener;

	private Mode mode;
	public boolean loading = false;
	public int previousTotal;

	public MyOnScrollListener(PagingListener listener) {
		this.listener = listener;
		this.mode = Mode.LEFT;
	}

	public MyOnScrollListener(TabbedPagingListener tabbedListener) {
		this.tabbedListener = tabbedListener;
		this.mode = Mode.LEFT;
	}

	public MyOnScrollListener(TabbedPagingListener tabbedListener, Mode mode) {
		this.tabbedListener = tabbedListener;
		this.mode = mode;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loading ends only when the list has grown past the count seen when the request started.
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
			}
		}

		// Example: total 40, first visible 30, visible 8 leaves 2 below, which is under 5, so a
		// page is requested. A zero total never triggers.
		if (!loading && (totalItemCount - (firstVisibleItem + visibleItemCount) < 5) && totalItemCount > 0) {
			previousTotal = totalItemCount;

			// A tabbed listener takes precedence over the plain one; the mode picks which side
			// pages.
			if (tabbedListener != null) {

				switch (mode) {
					case RIGHT:
						// The returned flag keeps further calls off until the list grows; false
						// allows another attempt on the next scroll.
						loading = tabbedListener.loadNextRightPage();
						break;
					default:
						loading = tabbedListener.loadNextLeftPage();
						break;
				}

			} else {

				loading = listener.loadNextPage();

			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Use this to reset the previousTotal, in case you loaded a full page now and are sure more pages are loaded after this one
	 * Solves the problem when the first scrollEvent already detects that we are near the end of the list and loads a new page even
	 * though the user might not yet have scrolled the new view. We don't want that, so we set the previousTotal to the total
	 * count of the presently loaded view.
	 * 
	 * Please make sure that this parameter matches with the total numbers of items that the listview displays
	 * @param  count		Available number of items that are currently displayed in the list
	 */
	public void setPreviousTotal(int count) {
		loading = false;
		previousTotal = count;
	}

}
