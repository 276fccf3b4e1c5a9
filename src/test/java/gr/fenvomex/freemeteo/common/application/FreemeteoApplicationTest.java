/*
 * Checks under Robolectric that the application object builds its collaborators and sends
 * analytics. The class-level setup starts the local WeatherServer on a free port and puts its URL
 * in the freemeteo.api.url system property, so the repository the application injects talks to
 * that server. One test goes through crash reporting, default units, saving a favourite found by
 * search, and saving and reading back the settings of widget 7. The other test calls the three
 * analytics methods and reads what the tracker and the Firebase instance recorded.
 */
package gr.fenvomex.freemeteo.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.server.WeatherServer;
import gr.fenvomex.freemeteo.settings.SettingsProxy;
import gr.fenvomex.freemeteo.widget.WeatherWidgetRepository;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FreemeteoApplicationTest {

    /**
     * The application Robolectric created for this test, cast to the app's own class so its
     * analytics methods and getTracker can be called.
     */
    private final FreemeteoApplication app = (FreemeteoApplication) RuntimeEnvironment.getApplication();

    /** Before the application is created: its onCreate reads the server's URL. */
    @BeforeClass
    public static void pointTheAppAtTheStubServer() throws IOException {
        // Port 0 lets the server choose any free port. This has to be static and @BeforeClass
        // because instance setup would run only after Robolectric has already created the
        // application.
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    @Test
    public void appStartsWithItsRepositoriesAndSettings() {
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        // Units are expected to be metric before any setting has been changed.
        assertEquals(SettingsProxy.SETTINGS_UNITS_METRIC, FreemeteoApplication.injectSettingsProxy().getUnits());
        ForecastRepository forecasts = FreemeteoApplication.injectForecastRepository();
        // The first search hit for "Athens" is saved as a favourite. blockingFirst on the save
        // waits for it to finish, so the read on the next line sees the stored row.
        forecasts.saveFavoriteLocation(forecasts.searchForecastLocations("Athens", 1L).blockingFirst().get(0)).blockingFirst();
        assertEquals("Athens", forecasts.getFavoriteLocations(1L, false).blockingFirst().get(0).getName());

        WeatherWidgetRepository repository = FreemeteoApplication.injectWidgetRepository();
        // Before anything is saved, widget 7 is unknown and the list of active ids is empty.
        assertFalse(repository.widgetExistsForId(7));
        assertEquals(Collections.emptyList(), repository.getActiveWidgetIds());

        // The stored settings are expected to report isPointIdForCurrentLocation as true for this
        // location id, with date shown, time hidden and background icon shown.
        WeatherWidgetSettings chosen = WeatherWidgetSettings.createInstance(-1000L, true, false, true, "Imperial", Color.RED);
        // The second createInstance takes the chosen settings and adds three numbers and a time
        // zone. The assertions below check only the flags, units, color and time zone.
        repository.saveWidgetSettings(7, WeatherWidgetSettings.createInstance(chosen, 7200000L, 1L, 2L, "GMT+02:00"));

        // Saving is enough to register 7 as the one active widget id.
        assertTrue(repository.widgetExistsForId(7));
        assertEquals(Collections.singletonList(7), repository.getActiveWidgetIds());
        WeatherWidgetSettings stored = repository.getWeatherWidgetSettings(7);
        assertTrue(stored.isPointIdForCurrentLocation());
        assertTrue(stored.isShowDate());
        assertFalse(stored.isShowTime());
        assertTrue(stored.isShowBackgroundConditionIcon());
        assertEquals("Imperial", stored.getUnits());
        assertEquals(Color.RED, stored.getColor());
        assertEquals("GMT+02:00", stored.getTimeZone());
    }

    @Test
    public void analyticsReachGoogleAndFirebase() {
        // Each of these calls is expected to reach both Google Analytics and Firebase.
        app.setScreenNameForGoogleAnalytics("Home");
        app.setEventWithScreenNameForGoogleAnalytics("widget", "opened", "tap");
        app.setFirebaseContentEvents("Athens", "place", "42");

        // The hits are in send order: the screen view first, then the event.
        List<Map<String, String>> hits = app.getTracker().sentHits;
        assertEquals("screenview", hits.get(0).get("&t"));
        assertEquals("Home", hits.get(0).get("&cd"));
        assertEquals("UA-00000000-1", hits.get(0).get("&tid"));
        assertEquals("event", hits.get(1).get("&t"));
        // The event was sent as ("widget", "opened", "tap") but reads back with "tap" under "&ea"
        // and "opened" under "&el". So the second argument becomes the label and the third the
        // action. Joining the three values lets one assertion check all of them.
        assertEquals("widget tap opened", hits.get(1).get("&ec") + " " + hits.get(1).get("&ea") + " " + hits.get(1).get("&el"));

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // The screen name is also set as the Firebase user property "screenName".
        assertEquals("Home", firebase.userProperties.get("screenName"));
        List<Map.Entry<String, Bundle>> events = firebase.loggedEvents;
        // Events are read from the end of the list, so any earlier events do not matter. The
        // custom event comes second to last because the content event was logged after it.
        Map.Entry<String, Bundle> custom = events.get(events.size() - 2);
        assertEquals("widget", custom.getKey());
        // Firebase gets the same swapped mapping as the Google hit: "tap" is stored as action and
        // "opened" as label.
        assertEquals("tap opened", custom.getValue().getString("action") + " " + custom.getValue().getString("label"));
        Map.Entry<String, Bundle> content = events.get(events.size() - 1);
        // setFirebaseContentEvents logs SELECT_CONTENT, and its three arguments map in order to
        // item name, content type and item id.
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, content.getKey());
        assertEquals("Athens place 42", content.getValue().getString(FirebaseAnalytics.Param.ITEM_NAME) + " "
                + content.getValue().getString(FirebaseAnalytics.Param.CONTENT_TYPE) + " "
                + content.getValue().getString(FirebaseAnalytics.Param.ITEM_ID));
    }
}
