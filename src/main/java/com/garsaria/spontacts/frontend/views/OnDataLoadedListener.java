/*
 * A callback that NonTabbedListView calls after each page response has been added to its adapter.
 */
package com.garsaria.spontacts.frontend.views;

public interface OnDataLoadedListener {
	void onDataLoaded();
}
