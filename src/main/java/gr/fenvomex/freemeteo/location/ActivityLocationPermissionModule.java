package gr.fenvomex.freemeteo.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Asks the activity's user for the fine and coarse location permissions. The activity passes the
 * request code of its onRequestPermissionsResult on, and the listener of the request hears
 * whether both are granted now.
 */
public class ActivityLocationPermissionModule implements LocationPermissionModule {

    private static final int PERMISSION_REQUEST_LOCATION = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private PermissionListener permissionListener;

    public ActivityLocationPermissionModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both permissions, as GoogleServicesLocationApi needs both to request updates.
     */
    @Override
    public boolean locationPermissionIsGranted() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestLocationPermission(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionResult(int requestCode) {
        if (requestCode != PERMISSION_REQUEST_LOCATION || permissionListener == null) {
            return;
        }
        if (locationPermissionIsGranted()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied();
        }
    }
}
