package gr.fenvomex.freemeteo.location;

import android.core.common.utils.location.LocationUtils;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Location provider for work without a screen (the widget updates): it tells whether GPS or
 * network location is on, on the client's context, but cannot ask the user to switch it on, so a
 * request only reports the current state.
 */
public class GoogleApiClientLocationProvider implements LocationProvider {

    private final GoogleApiClient googleApiClient;

    public GoogleApiClientLocationProvider(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public boolean isLocationEnabled() {
        return LocationUtils.areLocationServicesEnabled(googleApiClient.getContext());
    }

    @Override
    public void requestEnableLocation(LocationEnabledListener locationEnabledListener) {
        if (isLocationEnabled()) {
            locationEnabledListener.onLocationEnabled();
        } else {
            locationEnabledListener.onLocationDisabled();
        }
    }
}
