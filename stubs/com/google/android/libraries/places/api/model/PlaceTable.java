// Part of the Places SDK stand-in (see Places): the places it knows. Each row: id, kind ("city" or
// "address"), name, full text (the address), latitude, longitude, then the address components:
// street number, street, postal code, city, country as "name:short name" (empty when absent).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlaceTable {

    private static final String[] ROWS = {
            "stub-berlin|city|Berlin|Berlin, Deutschland|52.5200|13.4050||||Berlin|Deutschland:DE",
            "stub-hamburg|city|Hamburg|Hamburg, Deutschland|53.5511|9.9937||||Hamburg|Deutschland:DE",
            "stub-muenchen|city|München|München, Deutschland|48.1351|11.5820||||München|Deutschland:DE",
            "stub-koeln|city|Köln|Köln, Deutschland|50.9375|6.9603||||Köln|Deutschland:DE",
            "stub-frankfurt|city|Frankfurt am Main|Frankfurt am Main, Deutschland|50.1109|8.6821||||Frankfurt am Main|Deutschland:DE",
            "stub-wien|city|Wien|Wien, Österreich|48.2082|16.3738||||Wien|Österreich:AT",
            "stub-alexanderplatz|address|Alexanderplatz 1|Alexanderplatz 1, 10178 Berlin, Deutschland|52.5219|13.4132|1|Alexanderplatz|10178|Berlin|Deutschland:DE",
            "stub-marienplatz|address|Marienplatz 1|Marienplatz 1, 80331 München, Deutschland|48.1374|11.5755|1|Marienplatz|80331|München|Deutschland:DE",
            "stub-domkloster|address|Domkloster 4|Domkloster 4, 50667 Köln, Deutschland|50.9413|6.9583|4|Domkloster|50667|Köln|Deutschland:DE",
            "stub-jungfernstieg|address|Jungfernstieg 1|Jungfernstieg 1, 20354 Hamburg, Deutschland|53.5530|9.9925|1|Jungfernstieg|20354|Hamburg|Deutschland:DE",
    };

    private static final String[] COMPONENT_TYPES = {"street_number", "route", "postal_code", "locality", "country"};

    public static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : ROWS) {
            String[] cells = row.split("\\|", -1);
            List<AddressComponent> components = new ArrayList<>();
            for (int i = 0; i < COMPONENT_TYPES.length; i++) {
                String[] names = cells[6 + i].split(":");
                if (!names[0].isEmpty()) {
                    components.add(new AddressComponent(names[0], names[names.length - 1],
                            Arrays.asList(COMPONENT_TYPES[i])));
                }
            }
            PLACES.add(new Place(cells[1], cells[0], cells[2], cells[3],
                    new LatLng(Double.parseDouble(cells[4]), Double.parseDouble(cells[5])),
                    new AddressComponents(components)));
        }
    }

    private PlaceTable() {
    }

    /** CITIES asks for cities, ADDRESS for street addresses, GEOCODE and no filter for both. */
    public static boolean isOfKind(Place place, TypeFilter filter) {
        if (filter == TypeFilter.CITIES) return place.kind.equals("city");
        if (filter == TypeFilter.ADDRESS) return place.kind.equals("address");
        return true;
    }
}
