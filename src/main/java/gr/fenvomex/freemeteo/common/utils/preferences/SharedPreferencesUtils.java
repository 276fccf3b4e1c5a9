package gr.fenvomex.freemeteo.common.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags the app keeps in the default shared preferences.
 */
public class SharedPreferencesUtils {

    private static final String KEY_ENABLED_SAVED_LOCATION = "enabled_saved_location";
    private static final String KEY_RATING_ENABLED = "rating_enabled";
    private static final String KEY_LAST_UPDATE_TIME = "widget_last_update_time";

    /**
     * True when the app was routed to the Search Location screen instead of a located place.
     */
    public static void setEnabledSavedLocation(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(KEY_ENABLED_SAVED_LOCATION, enabled).apply();
    }

    /**
     * The app-rating flag of the server's app settings.
     */
    public static void setRatingEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(KEY_RATING_ENABLED, enabled).apply();
    }

    /**
     * When the widgets' last periodic update was let through, in milliseconds; 0 before the first.
     */
    public static long getLastUpdateTime(Context context) {
        return preferences(context).getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public static void setLastUpdateTime(Context context, long lastUpdateTime) {
        preferences(context).edit().putLong(KEY_LAST_UPDATE_TIME, lastUpdateTime).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
