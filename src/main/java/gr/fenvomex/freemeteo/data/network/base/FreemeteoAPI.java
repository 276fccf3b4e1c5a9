package gr.fenvomex.freemeteo.data.network.base;

import gr.fenvomex.freemeteo.data.network.parser.appSettings.AppSettingsParser;
import gr.fenvomex.freemeteo.data.network.parser.contact.ContactFormResultParser;
import gr.fenvomex.freemeteo.data.network.parser.forecast.CurrentForecastParser;
import gr.fenvomex.freemeteo.data.network.parser.forecast.DailyForecastParser;
import gr.fenvomex.freemeteo.data.network.parser.point.PointParser;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The weather server's calls, relative to the base URL. Units are "Metric" or "Imperial". A
 * call the server refuses ends in an HttpException carrying its status.
 */
public interface FreemeteoAPI {

    /**
     * The place nearest to the coordinates; point type 1 when no place is near.
     */
    @GET("Points/Nearest")
    Observable<PointParser> getNearestPoint(@Query("Latitude") double latitude,
                                            @Query("Longitude") double longitude,
                                            @Query("LanguageCode") Long languageCode,
                                            @Query("IsGeolocated") boolean isGeolocatedPoint);

    @GET("Points/Search")
    Observable<List<PointParser>> searchPoints(@Query("Query") String query,
                                               @Query("LanguageCode") Long languageCode);

    /**
     * The known places among the ids, in the order of the ids.
     */
    @GET("Points")
    Observable<List<PointParser>> getPointsByID(@Query("LanguageCode") Long languageCode,
                                                @Query("Ids") List<Long> pointIds);

    @GET("Forecast/Current")
    Observable<CurrentForecastParser> getCurrentForecast(@Query("PointId") long pointId,
                                                         @Query("Units") String units,
                                                         @Query("LanguageCode") Long languageCode);

    /**
     * Seven days from the place's today, each with its 24 hours.
     */
    @GET("Forecast/Daily")
    Observable<List<DailyForecastParser>> getDailyForecasts(@Query("PointId") long pointId,
                                                            @Query("Units") String units,
                                                            @Query("LanguageCode") Long languageCode);

    @GET("AppSettings")
    Observable<AppSettingsParser> getAppSettings();

    @FormUrlEncoded
    @POST("Contact")
    Observable<ContactFormResultParser> submitContactForm(@Field("Email") String email,
                                                          @Field("Name") String name,
                                                          @Field("Comments") String comments,
                                                          @Field("TopicId") Long topicId);
}
