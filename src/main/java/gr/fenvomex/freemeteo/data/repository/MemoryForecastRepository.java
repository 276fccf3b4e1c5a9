package gr.fenvomex.freemeteo.data.repository;

import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Places found by coordinates, kept for the app's lifetime. Coordinates count as the same within
 * two decimals (about a kilometre).
 */
public class MemoryForecastRepository {

    private final Map<String, ForecastLocation> forecastLocations = new ConcurrentHashMap<>();

    /**
     * @return the place found before for these coordinates and language, or null.
     */
    public ForecastLocation getForecastLocation(double latitude, double longitude, Long languageCode) {
        return forecastLocations.get(key(latitude, longitude, languageCode));
    }

    public void saveForecastLocation(double latitude, double longitude, Long languageCode,
                                     ForecastLocation forecastLocation) {
        forecastLocations.put(key(latitude, longitude, languageCode), forecastLocation);
    }

    private static String key(double latitude, double longitude, Long languageCode) {
        return String.format(Locale.US, "%.2f,%.2f,%s", latitude, longitude, languageCode);
    }
}
