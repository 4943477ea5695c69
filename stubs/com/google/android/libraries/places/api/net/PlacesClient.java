// Stand-in for the Places SDK's PlacesClient (see Places): answers from PlaceTable.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    public PlacesClient() {
    }

    /**
     * The places of the type filter's kind whose full text holds every word of the query, any
     * case; none for a blank query.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String[] words = request.query.trim().toLowerCase(Locale.GERMAN).split("[\\s,]+");
        if (!request.query.trim().isEmpty()) {
            for (Place place : PlaceTable.PLACES) {
                String text = place.getAddress().toLowerCase(Locale.GERMAN);
                boolean matches = PlaceTable.isOfKind(place, request.typeFilter);
                for (String word : words) matches &= text.contains(word);
                if (matches) predictions.add(new AutocompletePrediction(place.getId(), place.getAddress()));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /** Fails for an id that is not in the table. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PlaceTable.PLACES) {
            if (place.getId().equals(request.placeId)) return Tasks.forResult(new FetchPlaceResponse(place));
        }
        return Tasks.forException(new IllegalArgumentException("Unknown place id: " + request.placeId));
    }
}
