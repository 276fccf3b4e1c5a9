package gr.fenvomex.freemeteo.location;

/**
 * Checks and asks for the location permission. The answer to a request arrives through
 * onRequestPermissionResult and is passed to the listener given with the request.
 */
public interface LocationPermissionModule {

    boolean locationPermissionIsGranted();

    void requestLocationPermission(PermissionListener permissionListener);

    void onRequestPermissionResult(int requestCode);

    interface PermissionListener {
        void onGranted();

        void onDenied();
    }
}
