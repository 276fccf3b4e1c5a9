/*
 * Robolectric tests of LocationUtils. Location services should count as enabled when either the
 * GPS or the network provider is on, and provider connectivity should also need a location
 * permission. setProviders sets the shadow LocationManager's provider flags and the secure
 * LOCATION_MODE setting together, so the two sources LocationUtils might read agree. Each test
 * changes state step by step, so the order of steps within a test matters.
 */
package android.core.common.utils.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    /**
     * Robolectric's application for the running test, used for the system services, content
     * resolver and permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * LOCATION_MODE becomes high accuracy when any provider is on and off when none is; for
     * example (false, true) gives high accuracy.
     */
    private void setProviders(boolean gps, boolean network) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                gps || network ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
    }

    @Test
    public void providerCheckFollowsGpsAndNetwork() {
        setProviders(false, false);
        assertFalse(LocationUtils.areLocationServicesEnabled(app));
        setProviders(false, true);
        assertTrue(LocationUtils.areLocationServicesEnabled(app));
        setProviders(true, false);
        assertTrue(LocationUtils.areLocationServicesEnabled(app));
    }

    @Test
    public void connectivityNeedsProviderOnAndAPermission() {
        setProviders(true, true);
        // Both providers are on but neither permission is granted, so the false result must come
        // from the missing permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(LocationUtils.checkLocationProvidersConnectivity(app));

        // Granting only the coarse permission must be enough; fine location stays denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(LocationUtils.checkLocationProvidersConnectivity(app));

        // With the coarse permission still granted, turning both providers off must give false, so
        // the permission alone is not enough.
        setProviders(false, false);
        assertFalse(LocationUtils.checkLocationProvidersConnectivity(app));
    }
}
