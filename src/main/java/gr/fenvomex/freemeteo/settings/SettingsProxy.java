/*
 * Wraps a SettingsRepository and adds defaults and rules on top of its raw values. Units fall back
 * to Metric when nothing is stored, and toggling flips between the two unit strings. A language
 * change is reported only once a code has been saved before. Connectivity and language reads and
 * writes pass straight through to the repository.
 */
package gr.fenvomex.freemeteo.settings;

public class SettingsProxy {

    private SettingsRepository sharedPreferencesSettings;

    public SettingsProxy(SettingsRepository sharedPreferencesSettings) {
        this.sharedPreferencesSettings = sharedPreferencesSettings;
    }

    public static final String SETTINGS_UNITS_METRIC = "Metric";
    public static final String SETTINGS_UNITS_IMPERIAL = "Imperial";

    /**
     * Null or empty storage reads as Metric, so callers get one of the two constants unless some
     * other string was saved.
     */
    public String getUnits() {
        String units = sharedPreferencesSettings.getUnits();
        if(unitsNotSaved(units)) {
            return SETTINGS_UNITS_METRIC;
        }
        return units;
    }

    public boolean hadAvailableConnectivity() {
        return sharedPreferencesSettings.hadAvailableConnectivity();
    }

    public void setAvailableConnectivityStatus(boolean hasInternet) {
        sharedPreferencesSettings.setAvailableConnectivity(hasInternet);
    }

    /**
     * A stored value matching neither constant is left unchanged.
     */
    public void toggleUnits() {
        String units = getUnits();
        if (units.equals(SETTINGS_UNITS_METRIC)) {
            setUnitsImperial();
        } else if (units.equals(SETTINGS_UNITS_IMPERIAL)) {
            setUnitsMetric();
        }
    }

    private boolean unitsNotSaved(String units) {
        return units == null || units.isEmpty();
    }

    void setUnitsMetric() {
        sharedPreferencesSettings.saveUnits(SETTINGS_UNITS_METRIC);
    }

    void setUnitsImperial() {
        sharedPreferencesSettings.saveUnits(SETTINGS_UNITS_IMPERIAL);
    }

    public boolean unitsAreMetric() {
        return getUnits().equals(SETTINGS_UNITS_METRIC);
    }

    public long getLanguageCode() {
        return sharedPreferencesSettings.getLanguageCode();
    }

    public void saveLanguageCode(long languageCode) {
        sharedPreferencesSettings.saveLanguageCode(languageCode);
    }

    /**
     * -1 is what the SharedPreferences repository returns when no code has been saved, and it
     * counts as no change. For example, stored 3 with proposed 5 gives true, while stored -1 gives
     * false whatever is proposed.
     */
    public boolean hasChangedLanguageCode(long proposedLanguageCode) {
        long currentLanguageCode = getLanguageCode();
        boolean isFirstTimeUse = currentLanguageCode == -1;
        return !isFirstTimeUse && (currentLanguageCode != proposedLanguageCode);
    }

}
