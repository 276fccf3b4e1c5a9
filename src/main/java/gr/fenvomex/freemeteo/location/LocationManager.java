/*
 * Turns a start request into one of three flows, from the current permission and location-setting
 * state. With permission granted and location on, it reconnects the LocationApi and requests
 * updates once connected. With permission granted and location off, it reconnects, asks the
 * LocationProvider to enable location, and requests updates only if that succeeds. Otherwise it
 * asks the permission module for permission. Caller listeners live in fields that the anonymous
 * callbacks read when they fire, and destroy nulls them so late callbacks are not forwarded.
 * Instances are made only through the nested Builder.
 */
package gr.fenvomex.freemeteo.location;

public class LocationManager {

    private final LocationApi locationApi;
    private final LocationPermissionModule locationPermissionModule;
    private LocationApi.ConnectionListener connectionListener;
    private LocationApi.LocationUpdateListener locationUpdateListener;
    private LocationProvider locationProvider;
    private LocationProvider.LocationEnabledListener locationEnabledListener;
    private LocationPermissionModule.PermissionListener permissionListener;

    /**
     * Private, so instances come only from Builder.build; any setter the caller skipped leaves its
     * field null here, with no validation.
     */
    private LocationManager(LocationPermissionModule locationPermissionModule, LocationApi locationApi,
                            LocationApi.ConnectionListener connectionListener,
                            LocationApi.LocationUpdateListener locationUpdateListener,
                            LocationProvider locationProvider,
                            LocationProvider.LocationEnabledListener locationEnabledListener,
                            LocationPermissionModule.PermissionListener permissionListener) {
        this.locationPermissionModule = locationPermissionModule;
        this.locationApi = locationApi;
        this.connectionListener = connectionListener;
        this.locationUpdateListener = locationUpdateListener;
        this.locationProvider = locationProvider;
        this.locationEnabledListener = locationEnabledListener;
        this.permissionListener = permissionListener;
    }

    /**
     * The branches are tried in order. For example, permission granted with location off fails the
     * first test and takes the second. Denied permission falls to the last branch whatever the
     * setting is.
     */
    public void startLocationUpdates() {
        if (locationGrantedAndEnabled()) {
            connectWithLocationApi();
        } else if (locationGrantedAndDisabled()) {
            requestEnableLocation();
        } else {
            requestLocationPermission();
        }
    }

    public void stopLocationUpdates() {
        disconnectFromLocationApi();
    }

    /**
     * After this the anonymous callbacks below find null listeners and skip forwarding. The
     * permission module and api stay set because they are final.
     */
    public void destroy() {
        connectionListener = null;
        locationUpdateListener = null;
        locationProvider = null;
        permissionListener = null;
        locationEnabledListener = null;
        locationApi.destroy();
    }

    private void connectWithLocationApi() {
        // GoogleServicesLocationApi connects only a disconnected client, so disconnecting first is
        // what makes onConnected fire again on a repeated start.
        locationApi.disconnect();
        locationApi.connect(new LocationApi.ConnectionListener() {
            @Override
            public void onConnected() {
                // Updates are requested before the caller hears of the connection. The listener
                // field is read at callback time, so after destroy a null listener is passed.
                locationApi.requestLocationUpdate(locationUpdateListener);
                if (connectionListener != null) {
                    connectionListener.onConnected();
                }
            }

            @Override
            public void onSuspended() {
                if (connectionListener != null) {
                    connectionListener.onSuspended();
                }
            }

            @Override
            public void onFailed() {
                if (connectionListener != null) {
                    connectionListener.onFailed();
                }
            }
        });
    }

    private void disconnectFromLocationApi() {
        locationApi.disconnect();
    }

    private void requestLocationPermission() {
        // The module holds on to the listener passed here; the outcome arrives later through
        // onRequestPermissionResult.
        locationPermissionModule.requestLocationPermission(permissionListener);
    }

    /**
     * Public entry point for the permission result. The hosting component forwards the request
     * code here, and the module reports to the listener given in requestLocationPermission.
     */
    public void onRequestPermissionResult(int requestCode) {
        if (locationPermissionModule != null) {
            locationPermissionModule.onRequestPermissionResult(requestCode);
        }
    }

    private void requestEnableLocation() {
        // Disconnects first, as connectWithLocationApi does, so that a client still connected
        // connects again and onConnected fires. The caller is told about the connection before
        // the enable prompt is shown.
        locationApi.disconnect();
        locationApi.connect(new LocationApi.ConnectionListener() {
            @Override
            public void onConnected() {
                if (connectionListener != null) {
                    connectionListener.onConnected();
                }
                // The provider is null after destroy; returning skips the enable prompt while the
                // connection stays open.
                if (locationProvider == null) {
                    return;
                }
                locationProvider.requestEnableLocation(new LocationProvider.LocationEnabledListener() {
                    @Override
                    public void onLocationEnabled() {
                        if (locationEnabledListener != null) {
                            locationEnabledListener.onLocationEnabled();
                        }
                        // Updates start only once location is reported enabled. On the disabled
                        // path nothing is requested and the api stays connected until
                        // stopLocationUpdates.
                        locationApi.requestLocationUpdate(locationUpdateListener);
                    }

                    @Override
                    public void onLocationDisabled() {
                        if (locationEnabledListener != null) {
                            locationEnabledListener.onLocationDisabled();
                        }
                    }
                });
            }

            @Override
            public void onSuspended() {
                if (connectionListener != null) {
                    connectionListener.onSuspended();
                }
            }

            @Override
            public void onFailed() {
                if (connectionListener != null) {
                    connectionListener.onFailed();
                }
            }
        });
    }

    /**
     * Each helper queries the module and provider afresh, so one startLocationUpdates may check
     * the same state twice.
     */
    private boolean locationGrantedAndEnabled() {
        return isLocationGranted() && isLocationEnabled();
    }

    private boolean locationGrantedAndDisabled() {
        return isLocationGranted() && !isLocationEnabled();
    }

    @SuppressWarnings("unused")
    private boolean locationDeniedAndEnabled() {
        return !isLocationGranted() && isLocationEnabled();
    }

    private boolean isLocationGranted() {
        return locationPermissionModule.locationPermissionIsGranted();
    }

    public boolean isLocationEnabled() {
        // The provider is dereferenced without a null check, so this needs a provider set in the
        // Builder and must not follow destroy.
        return this.locationProvider.isLocationEnabled();
    }

    /**
     * Collects the seven collaborators through chained setters; build passes them unchanged, and
     * unset ones stay null.
     */
    public static class Builder {

        private LocationPermissionModule locationPermissionModule;
        private LocationApi locationApi;
        private LocationApi.ConnectionListener connectionListener;
        private LocationApi.LocationUpdateListener locationUpdateListener;
        private LocationProvider locationProvider;
        private LocationProvider.LocationEnabledListener locationEnabledListener;
        private LocationPermissionModule.PermissionListener permissionListener;

        public Builder permissionModule(LocationPermissionModule locationPermissionModule) {
            this.locationPermissionModule = locationPermissionModule;
            return this;
        }

        public Builder api(LocationApi locationApi) {
            this.locationApi = locationApi;
            return this;
        }

        public Builder connectionListener(LocationApi.ConnectionListener connectionListener) {
            this.connectionListener = connectionListener;
            return this;
        }

        public Builder locationUpdateListener(LocationApi.LocationUpdateListener locationUpdateListener) {
            this.locationUpdateListener = locationUpdateListener;
            return this;
        }

        public Builder locationProvider(LocationProvider locationProvider) {
            this.locationProvider = locationProvider;
            return this;
        }

        public Builder locationEnabledListener(LocationProvider.LocationEnabledListener locationEnabledListener) {
            this.locationEnabledListener = locationEnabledListener;
            return this;
        }

        public Builder permissionListener(LocationPermissionModule.PermissionListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(locationPermissionModule, locationApi, connectionListener, locationUpdateListener, locationProvider, locationEnabledListener, permissionListener);
        }
    }

}
