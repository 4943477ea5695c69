/*
 * Holds one page of a paged server list as Jackson reads it: the items with the total count, page
 * count and current page, skipping keys it does not map. The list constructor instead wraps a list
 * held here as one complete page, so code can handle it the same way as a server page.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list: {"_links": {self, next, last}, "total_count", "number_of_pages",
 * "current_page", "items": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseCollection<T> extends BaseResponse implements Serializable {

    /**
     * Starts empty, so an answer without "items" still gives an empty list.
     */
    @JsonProperty("items")
    private List<T> items = new ArrayList<>();

    @JsonProperty("total_count")
    private int totalCount;

    @JsonProperty("number_of_pages")
    private int numberOfPages;

    @JsonProperty("current_page")
    private int currentPage;

    public BaseCollection() {
    }

    /**
     * A single page holding the given items; the total count is their number.
     */
    public BaseCollection(List<T> items) {
        // Copies the list, so later changes to the caller's list do not reach this page; null
        // gives an empty page. For a list of 3 items the page reports a total of 3, 1 page, and
        // current page 1.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<T>();
        this.totalCount = this.items.size();
        this.numberOfPages = 1;
        this.currentPage = 1;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Keeps the given list as it is and leaves the total count unchanged.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
