/*
 * Each method calls the matching FreemeteoAPI endpoint and maps the parser or parser list it emits
 * into domain entities, so callers never see the Gson types. The two private factories build the
 * RxJava map functions: entity() calls transform() on one parser, and entities() hands a whole
 * list to EntityParser.transform. Conversion runs inside map, on whatever thread the API
 * Observable emits on. Any exception a parser throws ends the stream with that error.
 */
package gr.fenvomex.freemeteo.data.repository;

import gr.fenvomex.freemeteo.data.network.base.FreemeteoAPI;
import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.appSettings.AppSettings;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.domain.entity.home.current.CurrentForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Everything the weather server answers, turned from its parsers into domain entities.
 */
public class CloudForecastRepository {

    /**
     * Set once in the constructor and used by every call; the class keeps no other state.
     */
    private final FreemeteoAPI api;

    public CloudForecastRepository(FreemeteoAPI api) {
        this.api = api;
    }

    /**
     * isGeolocatedPoint is only forwarded to the server; this class does not read it.
     */
    public Observable<ForecastLocation> getForecastLocationByCoordinates(double latitude, double longitude,
                                                                         Long languageCode, boolean isGeolocatedPoint) {
        return api.getNearestPoint(latitude, longitude, languageCode, isGeolocatedPoint)
                .map(CloudForecastRepository.<ForecastLocation>entity());
    }

    public Observable<List<ForecastLocation>> searchForecastLocations(String query, Long languageCode) {
        return api.searchPoints(query, languageCode).map(CloudForecastRepository.<ForecastLocation>entities());
    }

    public Observable<List<ForecastLocation>> getPointsByID(Long languageCode, List<Long> pointIds) {
        return api.getPointsByID(languageCode, pointIds).map(CloudForecastRepository.<ForecastLocation>entities());
    }

    public Observable<CurrentForecast> getCurrentForecast(long pointId, String units, Long languageCode) {
        return api.getCurrentForecast(pointId, units, languageCode).map(CloudForecastRepository.<CurrentForecast>entity());
    }

    public Observable<List<DailyForecast>> getDailyForecasts(long pointId, String units, Long languageCode) {
        return api.getDailyForecasts(pointId, units, languageCode).map(CloudForecastRepository.<DailyForecast>entities());
    }

    public Observable<AppSettings> getAppSettings() {
        return api.getAppSettings().map(CloudForecastRepository.<AppSettings>entity());
    }

    public Observable<ContactFormResult> submitContactForm(String email, String name, String comments, Long topicId) {
        return api.submitContactForm(email, name, comments, topicId).map(CloudForecastRepository.<ContactFormResult>entity());
    }

    /**
     * The returned Function keeps no state, so it can be used across any number of subscriptions.
     */
    private static <T> Function<EntityParser<T>, T> entity() {
        return new Function<EntityParser<T>, T>() {
            @Override
            public T apply(EntityParser<T> parser) {
                return parser.transform();
            }
        };
    }

    /**
     * The wildcard lets a list of any concrete parser subtype be mapped without a cast, while the
     * result is typed by the entity T.
     */
    private static <T> Function<List<? extends EntityParser<T>>, List<T>> entities() {
        return new Function<List<? extends EntityParser<T>>, List<T>>() {
            @Override
            public List<T> apply(List<? extends EntityParser<T>> parsers) {
                return EntityParser.transform(parsers);
            }
        };
    }
}
