/*
 * Paging callbacks per tab; TabbedListView returns whether a request was sent.
 */
package com.garsaria.spontacts.frontend.views;

public interface TabbedPagingListener {
    boolean loadNextLeftPage();
    boolean loadNextRightPage();
}
