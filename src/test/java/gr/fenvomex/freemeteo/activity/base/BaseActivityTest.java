/*
 * Checks the connectivity and locale handling that BaseActivity subclasses inherit, using a
 * minimal subclass that records each connectivityRefresh call. A network change is simulated by
 * setting the shadow ConnectivityManager's active network and broadcasting CONNECTIVITY_ACTION.
 * The shared SettingsProxy and the screen's record are then compared.
 */
package gr.fenvomex.freemeteo.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.settings.SettingsProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen that records what it is told. */
    public static class ShownActivity extends BaseActivity {
        /**
         * Each reported flag in call order; tests compare the whole list, which checks both the
         * values and that no extra call happened.
         */
        final List<Boolean> refreshes = new ArrayList<>();

        @Override
        public void connectivityRefresh(boolean isConnected) {
            refreshes.add(isConnected);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * The shadow is updated before the broadcast so the receiver reads the new state, and the
     * looper is idled so the receiver has run before any assertion.
     */
    private void setNetwork(NetworkInfo networkInfo) {
        shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesReachSettingsAndTheShownScreenOnly() {
        SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();
        // The starting network is kept so that "connected" can be restored later.
        NetworkInfo connected = connectivityManager.getActiveNetworkInfo();
        ActivityController<ShownActivity> controller = Robolectric.buildActivity(ShownActivity.class).setup();
        ShownActivity activity = controller.get();

        setNetwork(connected); // no change from what the settings had: nothing told
        setNetwork(null);
        assertFalse(settingsProxy.hadAvailableConnectivity());
        assertFalse(activity.isConnectionAvailable());
        activity.onNoConnectionAvailable();
        // a snackbar left shown by an earlier test animates out first, then this one comes in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.no_connection_message), snackbarText.getText().toString());
        setNetwork(connected);
        assertTrue(settingsProxy.hadAvailableConnectivity());
        // Only the two real changes were reported, loss then regain: false, then true.
        assertEquals(Arrays.asList(false, true), activity.refreshes);

        // While paused, a loss reaches neither the settings, which still say connected, nor the
        // screen's record.
        controller.pause();
        setNetwork(null);
        assertTrue(settingsProxy.hadAvailableConnectivity());
        assertEquals(2, activity.refreshes.size());

        controller.resume(); // shown again: told again
        setNetwork(null);
        // The settings still held "connected", so the null network counts as a change and is
        // reported as false.
        assertEquals(Arrays.asList(false, true, false), activity.refreshes);
    }

    @Test
    public void localeChangeIsTheServerLanguageCodeChange() {
        SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();
        ShownActivity activity = Robolectric.buildActivity(ShownActivity.class).setup().get();
        // A copy of the current configuration with only the locale switched to Greek.
        Configuration greek = new Configuration(activity.getResources().getConfiguration());
        greek.setLocale(new Locale("el"));

        assertEquals(1, settingsProxy.getLanguageCode()); // the start's code
        // The first call with the new locale reports a change and moves the code from 1 to 2; the
        // same locale again reports none.
        assertTrue(activity.hasLocaleChanged(greek));
        assertEquals(2, settingsProxy.getLanguageCode());
        assertFalse(activity.hasLocaleChanged(greek));
    }
}
