/*
 * Persists each widget's settings as Gson JSON in one SharedPreferences file. The existence check,
 * read, write and listing all derive the key from the same prefix plus the widget id. Reads fill
 * missing units from SettingsProxy only in the returned object. Writes are queued with apply.
 */
package gr.fenvomex.freemeteo.widget;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import gr.fenvomex.freemeteo.settings.SettingsProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget settings kept in SharedPreferences, one JSON value per widget under
 * "key_widget_settings_" + widget id. Settings stored without units get the app's units.
 */
public class SharedPreferencesWidgetRepository implements WeatherWidgetRepository {

    /**
     * The id is appended in decimal (widget 42 becomes "key_widget_settings_42"), which
     * getActiveWidgetIds relies on to parse ids back.
     */
    private static final String KEY_WIDGET_SETTINGS = "key_widget_settings_";

    private final SharedPreferences sharedPreferences;
    private final SettingsProxy settingsProxy;
    private final Gson gson = new Gson();

    public SharedPreferencesWidgetRepository(SharedPreferences sharedPreferences, SettingsProxy settingsProxy) {
        this.sharedPreferences = sharedPreferences;
        this.settingsProxy = settingsProxy;
    }

    @Override
    public boolean widgetExistsForId(int widgetId) {
        return sharedPreferences.contains(KEY_WIDGET_SETTINGS + widgetId);
    }

    @Override
    public WeatherWidgetSettings getWeatherWidgetSettings(int widgetId) {
        // For a missing key the default null reaches Gson, which returns null for null input, so
        // callers must check widgetExistsForId first.
        WeatherWidgetSettings settings = gson.fromJson(sharedPreferences.getString(KEY_WIDGET_SETTINGS + widgetId, null), WeatherWidgetSettings.class);
        if (settings.getUnits() == null) {
            // Sets the package-private field directly; the filled-in units are not stored until
            // the settings are saved again.
            settings.units = settingsProxy.getUnits();
        }
        return settings;
    }

    @Override
    public void saveWidgetSettings(int widgetId, WeatherWidgetSettings weatherWidgetSettings) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        sharedPreferences.edit().putString(KEY_WIDGET_SETTINGS + widgetId, gson.toJson(weatherWidgetSettings)).apply();
    }

    @Override
    public List<Integer> getActiveWidgetIds() {
        List<Integer> widgetIds = new ArrayList<>();
        for (String key : sharedPreferences.getAll().keySet()) {
            if (key.startsWith(KEY_WIDGET_SETTINGS)) {
                // Every key with this prefix must end in an integer or parseInt throws. The order
                // of ids follows getAll's map, which has no set order.
                widgetIds.add(Integer.parseInt(key.substring(KEY_WIDGET_SETTINGS.length())));
            }
        }
        return widgetIds;
    }
}
