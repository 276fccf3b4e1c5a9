/*
 * Checks SettingsProxy against SharedPreferences storage under Robolectric. Units start metric and
 * toggle back and forth, a language change is reported only once a code has been saved, and
 * connectivity is assumed until a loss is stored.
 */
package gr.fenvomex.freemeteo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsProxyTest {

    private SettingsProxy settingsProxy;

    @Before
    public void setUp() {
        settingsProxy = new SettingsProxy(new SharedPreferencesSettingsRepository(RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE)));
    }

    @Test
    public void unitsAreMetricUntilToggledAndToggleBackAndForth() {
        assertEquals(SettingsProxy.SETTINGS_UNITS_METRIC, settingsProxy.getUnits());
        assertTrue(settingsProxy.unitsAreMetric());
        settingsProxy.toggleUnits();
        assertEquals(SettingsProxy.SETTINGS_UNITS_IMPERIAL, settingsProxy.getUnits());
        settingsProxy.toggleUnits();
        assertTrue(settingsProxy.unitsAreMetric());
    }

    @Test
    public void languageCodeChangeIsNotReportedOnFirstUse() {
        // With no code saved yet, any code counts as unchanged.
        assertFalse(settingsProxy.hasChangedLanguageCode(5));
        settingsProxy.saveLanguageCode(3);
        assertFalse(settingsProxy.hasChangedLanguageCode(3));
        // After 3 is saved, only a different code such as 5 counts as a change.
        assertTrue(settingsProxy.hasChangedLanguageCode(5));
    }

    @Test
    public void connectivityIsAssumedUntilALossIsStored() {
        // With no status stored, connectivity reads as available.
        assertTrue(settingsProxy.hadAvailableConnectivity());
        settingsProxy.setAvailableConnectivityStatus(false);
        assertFalse(settingsProxy.hadAvailableConnectivity());
    }
}
