/*
 * Storage contract for units, language code and last-known connectivity, read and written through
 * SettingsProxy.
 */
package gr.fenvomex.freemeteo.settings;

public interface SettingsRepository {

    String getUnits();

    void saveUnits(String units);

    long getLanguageCode();

    void saveLanguageCode(long languageCode);

    boolean hadAvailableConnectivity();

    void setAvailableConnectivity(boolean hasInternet);
}
