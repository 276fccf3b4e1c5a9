package gr.fenvomex.freemeteo.location;

import android.app.Activity;
import android.content.Intent;
import android.core.common.utils.location.LocationUtils;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

/**
 * Location is on while the GPS or the network provider is on. When it is off, the user is sent
 * to the location settings screen for the result REQUEST_CHECK_SETTINGS, which the activity
 * handles in onActivityResult.
 */
public class ActivityGpsNetworkLocationProvider implements LocationProvider {

    public static final int REQUEST_CHECK_SETTINGS = 10001;

    private final Activity activity;

    /**
     * The client and request are taken as the callers give them; the on/off check needs neither.
     */
    public ActivityGpsNetworkLocationProvider(Activity activity, GoogleApiClient googleApiClient,
                                              LocationRequest locationRequest) {
        this.activity = activity;
    }

    @Override
    public boolean isLocationEnabled() {
        return LocationUtils.areLocationServicesEnabled(activity);
    }

    /**
     * Reports enabled at once when location is on; otherwise reports disabled and opens the
     * location settings screen.
     */
    @Override
    public void requestEnableLocation(LocationEnabledListener locationEnabledListener) {
        if (isLocationEnabled()) {
            locationEnabledListener.onLocationEnabled();
            return;
        }
        locationEnabledListener.onLocationDisabled();
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
    }
}
