/*
 * Stand-in for Google Play services' FusedLocationProviderApi (com.google.android.gms:play-services-location).
 * It hands on the platform LocationManager's fixes (GPS and network providers, whichever are on): the
 * last known fix at once, then each new fix, to the listener until removeLocationUpdates. Under
 * Robolectric a fix is set with the ShadowLocationManager.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {
            android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, android.location.LocationListener> platformListeners = new HashMap<>();

    @SuppressLint("MissingPermission")
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationManager manager = platformManager(client);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        platformListeners.put(listener, platformListener);
        Location lastKnown = null;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                        platformListener, Looper.getMainLooper());
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        }
        if (lastKnown != null) {
            final Location fix = lastKnown;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (platformListeners.containsKey(listener)) {
                        listener.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = platformListeners.remove(listener);
        if (platformListener != null) {
            platformManager(client).removeUpdates(platformListener);
        }
    }

    private static android.location.LocationManager platformManager(GoogleApiClient client) {
        return (android.location.LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
