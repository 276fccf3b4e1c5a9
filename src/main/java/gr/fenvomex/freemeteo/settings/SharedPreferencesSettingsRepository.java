/*
 * Persists the three settings in one SharedPreferences instance under fixed keys. Each read
 * returns a default when its key is absent: an empty units string, -1 for the language code and
 * true for connectivity. Writes go through edit().apply(), which updates the in-memory values at
 * once and saves to disk in the background.
 */
package gr.fenvomex.freemeteo.settings;

import android.content.SharedPreferences;

public class SharedPreferencesSettingsRepository implements SettingsRepository {

    private static final String KEY_SETTINGS_UNITS = "key_settings_units";
    private static final String KEY_SETTINGS_LANGUAGE_CODE = "key_settings_language_code";
    private static final String KEY_SETTINGS_CONNECTIVITY = "key_settings_connectivity";

    private SharedPreferences sharedPreferences;

    public SharedPreferencesSettingsRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public String getUnits() {
        // The empty default is what SettingsProxy treats as unsaved units.
        return sharedPreferences.getString(KEY_SETTINGS_UNITS, "");
    }

    @Override
    public void saveUnits(String units) {
        sharedPreferences.edit().putString(KEY_SETTINGS_UNITS, units).apply();
    }

    @Override
    public long getLanguageCode() {
        return sharedPreferences.getLong(KEY_SETTINGS_LANGUAGE_CODE, -1);
    }

    @Override
    public void saveLanguageCode(long languageCode) {
        sharedPreferences.edit().putLong(KEY_SETTINGS_LANGUAGE_CODE, languageCode).apply();
    }

    @Override
    public boolean hadAvailableConnectivity() {
        // Defaults to true, so connectivity counts as available until a false value is stored.
        return sharedPreferences.getBoolean(KEY_SETTINGS_CONNECTIVITY, true);
    }

    @Override
    public void setAvailableConnectivity(boolean hasInternet) {
        sharedPreferences.edit().putBoolean(KEY_SETTINGS_CONNECTIVITY, hasInternet).apply();
    }
}
