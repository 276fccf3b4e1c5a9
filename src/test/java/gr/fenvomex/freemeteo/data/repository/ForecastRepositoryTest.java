/*
 * Builds the repository stack the way the tests expect the app to have it: a ForecastProxy over
 * memory, database and cloud repositories. The cloud repository's API client points at a
 * WeatherServer started for each test on a free port. Each test calls the repository and waits
 * with blockingFirst or an RxJava test observer. The tests cover lookup by coordinates, search,
 * daily forecasts in both unit systems with a Parcel round trip, the contact form, favourites, and
 * an HTTP error reaching the subscriber.
 */
package gr.fenvomex.freemeteo.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.activeandroid.ActiveAndroid;

import gr.fenvomex.freemeteo.data.network.base.FreemeteoAPIClient;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;
import gr.fenvomex.freemeteo.server.WeatherServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/** The app's repository, as the application builds it, against the weather server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForecastRepositoryTest {

    /**
     * Rebuilt before each test over a newly started server.
     */
    private ForecastRepository repository;

    @Before
    public void setUp() throws Exception {
        // Runs before the repository stack is built, so database-backed calls have an initialised
        // ActiveAndroid store.
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
        repository = new ForecastProxy(new MemoryForecastRepository(), new DatabaseForecastRepository(),
                new CloudForecastRepository(FreemeteoAPIClient.createApi(WeatherServer.start(0))));
    }

    @Test
    public void nearestPlaceOrPointTypeOneWhenNoneIsNear() {
        // Coordinates near Piraeus are expected to give a named place whose point type is not 1.
        ForecastLocation piraeus = repository.getForecastLocationByCoordinates(37.95, 23.65, 1L, true, true).blockingFirst();
        assertEquals("Piraeus", piraeus.getName());
        assertEquals("Greece", piraeus.getCountry());
        assertFalse(piraeus.getPointType() == 1L);
        // A mid-Atlantic point has no place near, and the result is expected to come back with
        // point type 1 rather than as an error.
        ForecastLocation atSea = repository.getForecastLocationByCoordinates(36.0, -30.0, 1L, false, true).blockingFirst();
        assertEquals(1L, (long) atSea.getPointType());
    }

    @Test
    public void searchListsPlacesByName() {
        // A lowercase fragment of the name is enough to find the single match.
        List<ForecastLocation> found = repository.searchForecastLocations("thessal", 1L).blockingFirst();
        assertEquals(1, found.size());
        assertEquals("Central Macedonia", found.get(0).getCounty());
        // An unknown name gives an empty list, not an error.
        assertTrue(repository.searchForecastLocations("Atlantis", 1L).blockingFirst().isEmpty());
    }

    @Test
    public void dailyForecastsInBothUnitsAndThroughAParcel() {
        // Location 1 is fetched twice, once per unit string. The first day of each result is
        // compared.
        DailyForecast metric = repository.getDailyForecasts(1, "Metric", 1L).blockingFirst().get(0);
        List<DailyForecast> imperial = repository.getDailyForecasts(1, "Imperial", 1L).blockingFirst();
        assertEquals(7, imperial.size());
        assertEquals("°C", metric.getMaxTemperature().getUnit());
        assertEquals("°F", imperial.get(0).getMaxTemperature().getUnit());
        double celsius = value(metric.getMaxTemperature().getFormattedValue(), "°C");
        // Converts the metric maximum and allows a delta of 1 for rounding in both formatted
        // values. For example, 20°C converts to 68, so any imperial value from 67 to 69 passes.
        assertEquals(celsius * 9 / 5 + 32, value(imperial.get(0).getMaxTemperature().getFormattedValue(), "°F"), 1);
        assertTrue(metric.getWindSpeed().getFormattedValue().endsWith(" km/h"));
        assertTrue(imperial.get(0).getWindSpeed().getFormattedValue().endsWith(" mph"));

        // Parcel round trip. The data position must be reset to 0 after writing, or CREATOR would
        // start reading at the end of the data.
        Parcel parcel = Parcel.obtain();
        metric.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DailyForecast read = DailyForecast.CREATOR.createFromParcel(parcel);
        // All 24 hourly entries must survive the round trip; hours 23 and 9 are spot-checked field
        // by field.
        assertEquals(24, read.getHourForecasts().size());
        assertEquals(metric.getDate().getDayName(), read.getDate().getDayName());
        assertEquals(metric.getMinTemperature().getFormattedValue(), read.getMinTemperature().getFormattedValue());
        assertEquals(metric.getHourForecasts().get(23).getWeatherCondition(), read.getHourForecasts().get(23).getWeatherCondition());
        assertEquals("23:00", read.getHourForecasts().get(23).getDate().getLocalTime());
        assertEquals(metric.getHourForecasts().get(9).getPressure().getFormattedValue(),
                read.getHourForecasts().get(9).getPressure().getFormattedValue());
    }

    @Test
    public void contactAcceptedAndStoredOrRejectedWithTheServersError() {
        ContactFormResult accepted = repository.submitContactForm("ann@example.com", "Ann", "Forecast was right today", 2L).blockingFirst();
        assertTrue(accepted.isSuccess());
        // The last message the server recorded is the one just sent. It is posted with the comment
        // under "Comments" and the topic 2L as the string "2".
        Map<String, String> stored = WeatherServer.contactMessages().get(WeatherServer.contactMessages().size() - 1);
        assertEquals("Forecast was right today", stored.get("Comments"));
        assertEquals("2", stored.get("TopicId"));

        // An address without a domain suffix gets success false, with the server's message as the
        // first error.
        ContactFormResult rejected = repository.submitContactForm("ann@example", "Ann", "Hi", 2L).blockingFirst();
        assertFalse(rejected.isSuccess());
        assertEquals("Please enter a valid email address.", rejected.getErrors().get(0));
    }

    @Test
    public void favouriteSavedThenListedFromDatabaseAndServer() {
        // Rome is saved first, then Tokyo.
        for (String name : new String[]{"Rome", "Tokyo"}) {
            repository.saveFavoriteLocation(repository.searchForecastLocations(name, 1L).blockingFirst().get(0)).blockingFirst();
        }
        // With the false flag, the list puts the most recently saved favourite (Tokyo) first.
        // Entries are marked as saved search results.
        List<ForecastLocation> saved = repository.getFavoriteLocations(1L, false).blockingFirst();
        assertEquals("Tokyo", saved.get(0).getName());
        assertEquals("Italy", saved.get(1).getCountry());
        assertTrue(saved.get(1).isSavedSearchResult());
        // With the true flag, the list comes back mutable: inserting at index 0 pushes Rome from
        // index 1 to index 2.
        List<ForecastLocation> updated = repository.getFavoriteLocations(1L, true).blockingFirst();
        updated.add(0, new ForecastLocation());
        assertEquals("Rome", updated.get(2).getName());
        assertTrue(updated.get(2).isSavedSearchResult());
    }

    @Test
    public void serversErrorReachesTheSubscriber() {
        // Id 999 is unknown to the server. The HttpException with code 404 must reach onError.
        // awaitDone waits up to 10 seconds for the terminal event.
        repository.getCurrentForecast(999, "Metric", 1L).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 404);
    }

    /**
     * Removes the unit text before parsing, so "21°C" becomes 21.0. Double.parseDouble also
     * tolerates surrounding spaces.
     */
    private static double value(String formatted, String unit) {
        return Double.parseDouble(formatted.replace(unit, ""));
    }
}
