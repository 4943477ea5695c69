package com.garsaria.spontacts.gcm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

/**
 * Headless fragment that checks Play Services and registers for GCM.
 */
public class GcmUiHelperFragment extends Fragment {

    /**
     * The error dialog passes this request code back to the host activity's result callback.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static final String TAG = GcmUiHelperFragment.class.getName();
    private String regid;
    private Session session;

    /**
     * The fragment is added only if none with this tag exists yet, so repeated calls do not stack
     * copies.
     */
    public static void help(FragmentManager fm) {
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction()
                    .add(new GcmUiHelperFragment(), TAG)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration runs only when hosted by a SpontactsActivity. Other hosts leave the
        // fragment idle.
        if(getActivity() instanceof SpontactsActivity) {
            session = SpontactsApp.getSession();

            // Check device for Play Services APK.
            if (checkPlayServices()) {
                regid = Settings.sharedInstance(getActivity()).getGcmRegistrationId();
                // An empty stored id means the device is not registered. Registration is requested
                // on every resume until an id is stored.
                if (regid.length() == 0) {
                    session.registerGoogleCloudMessaging();
                }
            }
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getContext());
        // Both failure paths return false. A resolvable error shows a dialog, otherwise the host
        // activity is finished.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(requireActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.d("This device is not supported.");
                requireActivity().finish();
            }
            return false;
        }
        return true;
    }
}
