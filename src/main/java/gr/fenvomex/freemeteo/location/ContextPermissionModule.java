package gr.fenvomex.freemeteo.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission module for work without a screen (the widget updates): it checks the location
 * permissions (fine and coarse, as {@link GoogleServicesLocationApi} needs both) but cannot ask
 * for them, so a request is answered as denied.
 */
public class ContextPermissionModule implements LocationPermissionModule {

    private final Context context;

    public ContextPermissionModule(Context context) {
        this.context = context;
    }

    @Override
    public boolean locationPermissionIsGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestLocationPermission(PermissionListener permissionListener) {
        if (permissionListener != null) {
            permissionListener.onDenied();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode) {
    }
}
