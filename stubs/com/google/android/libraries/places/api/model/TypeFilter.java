// Stand-in for the Places SDK's TypeFilter (see Places).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS,
    CITIES,
    GEOCODE
}
