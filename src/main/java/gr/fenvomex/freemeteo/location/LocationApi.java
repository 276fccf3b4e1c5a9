package gr.fenvomex.freemeteo.location;

import android.location.Location;

/**
 * A source of location fixes that must be connected before updates can be requested.
 */
public interface LocationApi {

    void connect(ConnectionListener connectionListener);

    void disconnect();

    /**
     * Drops the update listener; the connection itself is left to disconnect.
     */
    void destroy();

    void requestLocationUpdate(LocationUpdateListener locationUpdateListener);

    interface ConnectionListener {
        void onConnected();

        void onSuspended();

        void onFailed();
    }

    interface LocationUpdateListener {
        void onLocationChanged(Location location);
    }
}
