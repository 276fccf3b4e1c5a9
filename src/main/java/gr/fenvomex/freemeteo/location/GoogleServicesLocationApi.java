/*
 * Adapts a caller-supplied GoogleApiClient and the fused location provider to the LocationApi
 * interface. connect stores a ConnectionListener, registers this object as the client's connection
 * callbacks and failure listener, then connects the client. The client's connected, suspended and
 * failed callbacks are forwarded to that stored listener. requestLocationUpdate stores a
 * LocationUpdateListener and subscribes this object for fixes only when the client is connected
 * and both fine and coarse permissions are granted. Each fix then goes to the stored update
 * listener. disconnect undoes connect in reverse, and destroy only drops the update listener.
 */
package gr.fenvomex.freemeteo.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GoogleServicesLocationApi implements LocationApi, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private ConnectionListener connectionListener;
    private LocationUpdateListener locationUpdateListener;

    public GoogleServicesLocationApi(GoogleApiClient googleApiClient, LocationRequest locationRequest) {
        this.googleApiClient = googleApiClient;
        this.locationRequest = locationRequest;
    }

    @Override
    public void connect(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        // The registered checks keep this object from being added twice when connect is called
        // again, as LocationManager does on every start.
        registerConnectionCallbacksIfUnregistered();
        registerConnectionFailedListenerIfUnregistered();
        connectGoogleApiClientIfDisconnected();
    }

    private void connectGoogleApiClientIfDisconnected() {
        // An already connected client is left as is, so onConnected is only triggered by a client
        // that was disconnected; callers that need a fresh onConnected call disconnect first.
        if (googleApiClient.isConnected() == false) {
            googleApiClient.connect();
        }
    }

    private void registerConnectionFailedListenerIfUnregistered() {
        if (googleApiClient.isConnectionFailedListenerRegistered(this) == false) {
            googleApiClient.registerConnectionFailedListener(this);
        }
    }

    private void registerConnectionCallbacksIfUnregistered() {
        if (googleApiClient.isConnectionCallbacksRegistered(this) == false) {
            googleApiClient.registerConnectionCallbacks(this);
        }
    }

    @Override
    public void disconnect() {
        // Unregistering before the client is disconnected means this object gets no further
        // connection callbacks from the client.
        connectionListener = null;
        unregisterConnectionCallbacksIfRegistered();
        unregisterConnectionFailedListenerIfRegistered();
        // Updates are removed before disconnecting because the removal checks isConnected and
        // would be skipped on a disconnected client.
        removeLocationUpdatesIfConnected();
        googleApiClient.disconnect();
    }

    @Override
    public void destroy() {
        // Connection state is left untouched; onLocationChanged checks for null, so fixes that
        // still arrive after this are dropped.
        locationUpdateListener = null;
    }

    private void removeLocationUpdatesIfConnected() {
        // Uses the same rule as requestLocationUpdate: the client must be connected and both fine
        // and coarse location permission granted.
        if (googleApiClient.isConnected() && ActivityCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    private void unregisterConnectionFailedListenerIfRegistered() {
        if (googleApiClient.isConnectionFailedListenerRegistered(this)) {
            googleApiClient.unregisterConnectionFailedListener(this);
        }
    }

    private void unregisterConnectionCallbacksIfRegistered() {
        if (googleApiClient.isConnectionCallbacksRegistered(this)) {
            googleApiClient.unregisterConnectionCallbacks(this);
        }
    }

    @Override
    public void requestLocationUpdate(LocationUpdateListener locationUpdateListener) {
        // The listener is stored even when the condition below fails; in that case no updates are
        // requested and the call has no further effect.
        this.locationUpdateListener = locationUpdateListener;
        if (googleApiClient.isConnected() && ActivityCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        connectionListener.onConnected();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        connectionListener.onSuspended();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        connectionListener.onFailed();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (locationUpdateListener != null) {
            locationUpdateListener.onLocationChanged(location);
        }
    }

}
