package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of search results together with the filter the server applied ("filter").
 */
public class FilteredCollection<T> extends BaseCollection<T> {

    @JsonProperty("filter")
    private Filter filter;

    public FilteredCollection() {
    }

    public FilteredCollection(List<T> items) {
        super(items);
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
