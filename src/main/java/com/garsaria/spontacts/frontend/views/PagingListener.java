package com.garsaria.spontacts.frontend.views;

/**
 * Returning false lets the scroll listener try again on the next scroll.
 */
public interface PagingListener {
	/**
	 * @return true if a page is loading
	 */
	boolean loadNextPage();
}
