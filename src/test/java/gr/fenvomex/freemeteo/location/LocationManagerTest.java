/*
 * Builds a LocationManager from anonymous fakes so the test can deliver late answers itself.
 * Permission is always granted and location is reported off. The API and the provider only keep
 * the listeners the manager hands them, and the test fires the connection and enable answers after
 * destroy. The listener given to the builder records each callback in calls, so an empty list
 * means the manager passed nothing on.
 */
package gr.fenvomex.freemeteo.location;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Answers that arrive after destroy, as a real location client's connection and the settings
 * screen's answer may.
 */
public class LocationManagerTest {

    /**
     * Listeners captured from the most recently built manager. Each new manager overwrites them.
     */
    private LocationApi.ConnectionListener connection;
    private LocationProvider.LocationEnabledListener enabled;
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a new manager on each call, sharing the captured fields and calls with the earlier
     * ones.
     */
    private LocationManager locationOffManager() {
        return new LocationManager.Builder()
                .permissionModule(new LocationPermissionModule() {
                    public boolean locationPermissionIsGranted() { return true; }
                    public void requestLocationPermission(PermissionListener permissionListener) {}
                    public void onRequestPermissionResult(int requestCode) {}
                })
                .api(new LocationApi() {
                    // connect only stores the listener; nothing connects until the test calls
                    // onConnected.
                    public void connect(ConnectionListener connectionListener) { connection = connectionListener; }
                    public void disconnect() {}
                    public void destroy() {}
                    public void requestLocationUpdate(LocationUpdateListener locationUpdateListener) {}
                })
                .locationProvider(new LocationProvider() {
                    public boolean isLocationEnabled() { return false; }
                    // The manager is expected to ask for location to be enabled once connected,
                    // because isLocationEnabled returns false. That request is where enabled gets
                    // set.
                    public void requestEnableLocation(LocationEnabledListener locationEnabledListener) { enabled = locationEnabledListener; }
                })
                .locationEnabledListener(new LocationProvider.LocationEnabledListener() {
                    public void onLocationEnabled() { calls.add("enabled"); }
                    public void onLocationDisabled() { calls.add("disabled"); }
                })
                .build();
    }

    @Test
    public void answersAfterDestroyAreDropped() {
        LocationManager manager = locationOffManager();
        // First case: destroy comes before the connection answer arrives.
        manager.startLocationUpdates();
        manager.destroy();
        // This late connection must not lead to any listener call.
        connection.onConnected();

        manager = locationOffManager();
        manager.startLocationUpdates();
        // Second case: connecting while the manager is alive lets it make the enable request,
        // which captures enabled. The answers come only after destroy.
        connection.onConnected();
        manager.destroy();
        enabled.onLocationDisabled();
        enabled.onLocationEnabled();
        assertTrue(calls.isEmpty()); // nothing reaches the listeners that destroy let go
    }
}
