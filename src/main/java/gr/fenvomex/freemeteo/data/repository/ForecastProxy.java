/*
 * Each ForecastRepository call goes to one of three stores set in the constructor. Coordinate
 * lookups check MemoryForecastRepository first only when asked, and every server answer is written
 * back there through doOnNext. Favourites are read from DatabaseForecastRepository and, when
 * asked, replaced by the server's current data for their point ids. Searches, points by id,
 * forecasts, settings and the contact form pass straight through to CloudForecastRepository.
 */
package gr.fenvomex.freemeteo.data.repository;

import gr.fenvomex.freemeteo.domain.entity.appSettings.AppSettings;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.domain.entity.home.current.CurrentForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's {@link ForecastRepository}: places by coordinates from memory when the caller asks for
 * the cache, favourites from the database, everything else from the weather server.
 */
public class ForecastProxy implements ForecastRepository {

    private final MemoryForecastRepository memoryForecastRepository;
    private final DatabaseForecastRepository databaseForecastRepository;
    private final CloudForecastRepository cloudForecastRepository;

    public ForecastProxy(MemoryForecastRepository memoryForecastRepository,
                         DatabaseForecastRepository databaseForecastRepository,
                         CloudForecastRepository cloudForecastRepository) {
        this.memoryForecastRepository = memoryForecastRepository;
        this.databaseForecastRepository = databaseForecastRepository;
        this.cloudForecastRepository = cloudForecastRepository;
    }

    /**
     * Every place the server finds is kept in memory, whether or not the cache was asked for.
     */
    @Override
    public Observable<ForecastLocation> getForecastLocationByCoordinates(final double latitude, final double longitude,
                                                                         final Long languageCode, boolean shouldUseCache,
                                                                         boolean isGeolocatedPoint) {
        if (shouldUseCache) {
            // The memory key rounds to two decimals, so with the same language code 37.9838 and
            // 37.9801 both format as 37.98 and hit the same entry.
            ForecastLocation cached = memoryForecastRepository.getForecastLocation(latitude, longitude, languageCode);
            if (cached != null) {
                // A hit emits at once and never contacts the server.
                return Observable.just(cached);
            }
        }
        return cloudForecastRepository.getForecastLocationByCoordinates(latitude, longitude, languageCode, isGeolocatedPoint)
                .doOnNext(new Consumer<ForecastLocation>() {
                    @Override
                    public void accept(ForecastLocation forecastLocation) {
                        // The place is stored under the coordinates the caller passed, not the
                        // place's own position, so a later lookup with nearby input finds it.
                        memoryForecastRepository.saveForecastLocation(latitude, longitude, languageCode, forecastLocation);
                    }
                });
    }

    @Override
    public Observable<List<ForecastLocation>> searchForecastLocations(String query, Long languageCode) {
        return cloudForecastRepository.searchForecastLocations(query, languageCode);
    }

    @Override
    public Observable<List<ForecastLocation>> getPointsByID(Long languageCode, List<Long> pointIds) {
        return cloudForecastRepository.getPointsByID(languageCode, pointIds);
    }

    /**
     * With shouldUpdateFromCloud, a favourite the server no longer knows is left out, and a
     * failed request ends the Observable with its error.
     */
    @Override
    public Observable<List<ForecastLocation>> getFavoriteLocations(final Long languageCode, boolean shouldUpdateFromCloud) {
        // Cold, so the database is queried only when the returned chain is subscribed.
        Observable<List<ForecastLocation>> favorites = databaseForecastRepository.getFavoriteLocations();
        if (!shouldUpdateFromCloud) {
            return favorites;
        }
        return favorites.flatMap(new Function<List<ForecastLocation>, ObservableSource<List<ForecastLocation>>>() {
            @Override
            public ObservableSource<List<ForecastLocation>> apply(List<ForecastLocation> forecastLocations) {
                // An empty list is emitted at once, with no server request made for zero ids.
                if (forecastLocations.isEmpty()) {
                    return Observable.just(forecastLocations);
                }
                // Ids are collected in database order, most recent first. The emitted list is the
                // server's answer, not these rows, so names and order come from the server.
                List<Long> pointIds = new ArrayList<>();
                for (ForecastLocation forecastLocation : forecastLocations) {
                    pointIds.add(forecastLocation.getPointId());
                }
                return cloudForecastRepository.getPointsByID(languageCode, pointIds)
                        .doOnNext(new Consumer<List<ForecastLocation>>() {
                            @Override
                            public void accept(List<ForecastLocation> points) {
                                for (ForecastLocation point : points) {
                                    // Server points arrive flagged as not saved, because
                                    // PointParser passes false, so each is marked saved to match
                                    // the database rows it stands in for.
                                    point.setSavedSearchResult(true);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public Observable<ForecastLocation> saveFavoriteLocation(ForecastLocation forecastLocation) {
        // Emits the same object that was passed in, now flagged as saved.
        return databaseForecastRepository.saveFavoriteLocation(forecastLocation);
    }

    @Override
    public Observable<CurrentForecast> getCurrentForecast(long pointId, String units, Long languageCode) {
        return cloudForecastRepository.getCurrentForecast(pointId, units, languageCode);
    }

    @Override
    public Observable<List<DailyForecast>> getDailyForecasts(long pointId, String units, Long languageCode) {
        return cloudForecastRepository.getDailyForecasts(pointId, units, languageCode);
    }

    @Override
    public Observable<AppSettings> getAppSettings() {
        return cloudForecastRepository.getAppSettings();
    }

    @Override
    public Observable<ContactFormResult> submitContactForm(String email, String name, String comments, Long topicId) {
        return cloudForecastRepository.submitContactForm(email, name, comments, topicId);
    }
}
