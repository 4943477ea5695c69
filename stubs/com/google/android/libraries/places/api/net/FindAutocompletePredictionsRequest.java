// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (see Places).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.TypeFilter;

public class FindAutocompletePredictionsRequest {

    final String query;
    final TypeFilter typeFilter;

    private FindAutocompletePredictionsRequest(String query, TypeFilter typeFilter) {
        this.query = query;
        this.typeFilter = typeFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String query = "";
        private TypeFilter typeFilter;

        public Builder setQuery(String query) {
            this.query = query == null ? "" : query;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, typeFilter);
        }
    }
}
