package gr.fenvomex.freemeteo.data.repository;

import gr.fenvomex.freemeteo.domain.entity.appSettings.AppSettings;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.domain.entity.home.current.CurrentForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;

import io.reactivex.Observable;

import java.util.List;

/**
 * The app's source of places, forecasts, favourites, settings and contact. Every call returns a
 * cold {@link Observable} that does its work when subscribed to, on the subscribing thread. Units
 * are {@link gr.fenvomex.freemeteo.settings.SettingsProxy#SETTINGS_UNITS_METRIC} or
 * {@link gr.fenvomex.freemeteo.settings.SettingsProxy#SETTINGS_UNITS_IMPERIAL}. Lists returned can
 * be added to.
 */
public interface ForecastRepository {

    /**
     * The place nearest to the coordinates, or one with point type 1 when no place is near.
     *
     * @param shouldUseCache    : when true, a place already found for these coordinates is given again.
     * @param isGeolocatedPoint : true when the coordinates are the device's fix.
     */
    Observable<ForecastLocation> getForecastLocationByCoordinates(double latitude, double longitude,
                                                                  Long languageCode, boolean shouldUseCache,
                                                                  boolean isGeolocatedPoint);

    /**
     * Places whose name contains the text; none for a blank text.
     */
    Observable<List<ForecastLocation>> searchForecastLocations(String query, Long languageCode);

    Observable<List<ForecastLocation>> getPointsByID(Long languageCode, List<Long> pointIds);

    /**
     * The favourites, most recently saved first.
     *
     * @param shouldUpdateFromCloud : when true, the favourites are read again from the server, in
     *                              the language given.
     */
    Observable<List<ForecastLocation>> getFavoriteLocations(Long languageCode, boolean shouldUpdateFromCloud);

    /**
     * Saves the place as a favourite (again, if it is one) and gives it back marked as saved.
     */
    Observable<ForecastLocation> saveFavoriteLocation(ForecastLocation forecastLocation);

    Observable<CurrentForecast> getCurrentForecast(long pointId, String units, Long languageCode);

    /**
     * The place's next seven days from its today, each with its hours.
     */
    Observable<List<DailyForecast>> getDailyForecasts(long pointId, String units, Long languageCode);

    Observable<AppSettings> getAppSettings();

    Observable<ContactFormResult> submitContactForm(String email, String name, String comments, Long topicId);
}
