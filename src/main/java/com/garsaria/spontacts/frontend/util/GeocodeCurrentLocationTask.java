package com.garsaria.spontacts.frontend.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.LocationDetails;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Looks up the device's most recent known location and turns it into an address in the
 * background; the receiver gets the result on the main thread, or null when there is no location
 * (or no permission for it) or no address for it.
 */
public class GeocodeCurrentLocationTask extends AsyncTask<Void, Void, LocationDetails> {

    public interface GeocodedLocationReceiver {
        void onGeocodedLocation(LocationDetails locationDetails);
    }

    private final GeocodedLocationReceiver receiver;

    public GeocodeCurrentLocationTask(GeocodedLocationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected LocationDetails doInBackground(Void... params) {
        Context context = SpontactsApp.getStaticApplicationContext();
        Location location = lastKnownLocation(context);
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return new LocationDetails(addresses.get(0));
        } catch (IOException | IllegalArgumentException e) {
            Timber.w(e, "Geocoding the current location failed");
            return null;
        }
    }

    @Override
    protected void onPostExecute(LocationDetails locationDetails) {
        receiver.onGeocodedLocation(locationDetails);
    }

    /**
     * The newest fix of all providers.
     */
    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Location permission was not granted.
            Timber.w(e, "No permission for the current location");
        }
        return best;
    }
}
