/*
 * Two static checks for whether location can be used on the device.
 * checkLocationProvidersConnectivity needs both a system location setting that is switched on and
 * at least one location permission granted. areLocationServicesEnabled instead asks
 * LocationManager whether the GPS or network provider is on. Neither method keeps state, and each
 * needs only a Context.
 */
package android.core.common.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.core.common.utils.common.app.AppUtils;
import android.core.common.utils.common.string.StringUtils;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class LocationUtils {

    public static boolean checkLocationProvidersConnectivity(Context context) {
        boolean locationProviderEnabled;
        // When AppUtils.hasKitKat() is true, the integer LOCATION_MODE setting decides. Otherwise
        // the LOCATION_PROVIDERS_ALLOWED string decides.
        if (AppUtils.hasKitKat()) {
            try {
                int locationMode = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                // Any mode other than off counts as enabled, so a battery-saving or sensors-only
                // mode passes.
                locationProviderEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

            } catch (Settings.SettingNotFoundException e) {
                // A missing setting returns false at once, without checking permissions.
                return false;
            }
        } else {
            // The provider string counts as enabled unless StringUtils.isEmptyOrNull reports it
            // empty or null.
            locationProviderEnabled = !StringUtils
                    .isEmptyOrNull(
                            Settings.Secure.getString(
                                    context.getContentResolver(),
                                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }

        // One grant is enough: coarse alone or fine alone passes.
        boolean locationPermissionEnabled =
                (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||

                        (ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        // Both conditions must hold; for example, location mode on but neither permission granted
        // yields false.
        return locationProviderEnabled && locationPermissionEnabled;
    }

    public static boolean areLocationServicesEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        // Any failure while querying the providers counts as disabled.
        boolean enabled = false;

        try {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Either provider suffices; with GPS off and network on, the result is true.
            if (gpsEnabled || networkEnabled) {
                enabled = true;
            }
        } catch (Exception ignored) {
        }

        return enabled;
    }
}
