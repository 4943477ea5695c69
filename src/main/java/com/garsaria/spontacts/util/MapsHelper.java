/*
 * Builds an Android geo: URI for a venue so that a map app can open its coordinates.
 */
package com.garsaria.spontacts.util;

import android.net.Uri;

import com.garsaria.spontacts.model.Venue;

public class MapsHelper {
    public static Uri createGeoUri(final Venue location) {
        // Passes on the venue's coordinates and title; a null venue throws a NullPointerException
        // here.
        return(createGeoUri(location.getLat(),
                location.getLon(),
                location.getTitle()));
    }

    private static Uri createGeoUri(double lat, double lon, String label) {
        Uri.Builder b=new Uri.Builder();
        b.scheme("geo");

        // Double.toString gives values such as 52.5 and 13.4, which are joined as 52.5,13.4.
        String pointClause=Double.toString(lat) + "," + Double.toString(lon);

        b.opaquePart(pointClause);

        b.appendQueryParameter("q", pointClause + "(" + label + ")");

        return(b.build());
    }

}
