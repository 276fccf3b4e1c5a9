/*
 * Drives the app's main screens end to end under Robolectric, against a local WeatherServer whose
 * address is put in the "freemeteo.api.url" system property before any test runs. Each test builds
 * an activity and then uses waitFor to pump the main looper until asynchronous answers land. It
 * uses nextStarted to catch the Intent the screen launched next and checks that Intent's target
 * class and extras. The tests cover splash routing by permission and provider state, Home's weekly
 * list and side menu, and Search's path into Home and the favourites store.
 */
package gr.fenvomex.freemeteo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.home.HomeActivity;
import gr.fenvomex.freemeteo.activity.hourly.DailyForecastActivity;
import gr.fenvomex.freemeteo.activity.search.SearchLocationActivity;
import gr.fenvomex.freemeteo.activity.splash.SplashActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;
import gr.fenvomex.freemeteo.server.WeatherServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main flow as a user meets it: splash to Home or Search, Home's days and menu, Search to
 * Home; against the weather server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    /**
     * Both location permissions: granted together on the application shadow, or passed as the
     * requested set in a simulated permission answer.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The Robolectric application; its shadow records granted permissions and started activities,
     * which both helpers and tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once for the class, so the property is set before any test builds an activity.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    /** Runs the main looper until the condition holds (Rx answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 10 seconds. The condition is checked before each pass, so
        // one already true returns at once without idling. On timeout the assertion fails with
        // "timed out" instead of looping forever.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Work queued on the main thread only runs when the test idles the looper; without
            // this the condition could never turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent nextStarted() throws Exception {
        // A one-element array lets the lambda hand the polled Intent back, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the Intent it returns, so successive calls yield
        // launches in the order they happened.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashWithAFixOpensHomeForTheNearestPlace() throws Exception {
        // Permissions and a simulated GPS fix are put in place first, because setup runs create,
        // start and resume in one call.
        shadowOf(app).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.98);
        fix.setLongitude(23.73);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Expected: Home, carrying a ForecastLocationViewModel named "Athens" for this fix, with
        // the "rating_enabled" preference turned on along the way.
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ForecastLocationViewModel place = home.getParcelableExtra("extra_forecast_location_view_model");
        assertEquals("Athens", place.getName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("rating_enabled", false));
    }

    @Test
    public void splashWithThePermissionRefusedOrLocationOffOpensSearch() throws Exception {
        // Nothing is granted here; the refusal is fed straight in with request code 1 and both
        // results denied.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(SearchLocationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Second case: permissions granted but both GPS and network providers off, so the splash
        // should first open the system location settings.
        shadowOf(app).grantPermissions(LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // A fresh splash is built, since the first one has already launched Search.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the splash's fallback
        assertEquals(SearchLocationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private HomeActivity openHome() throws Exception {
        // The place's id 1 and name "Athens" are what the hourly Intent is later checked to carry.
        Intent intent = new Intent(app, HomeActivity.class)
                .putExtra("extra_forecast_location_view_model", new ForecastLocationViewModel("Attica", 1, "Greece", 0L, "Athens", false));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Seven listed days mean the weekly forecast call has completed; every Home test starts
        // from that point.
        waitFor(() -> ((ListView) home.findViewById(R.id.weeklyForecastListView)).getCount() == 7);
        return home;
    }

    /**
     * Reads a TextView's current text; an id missing from the layout ends in a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsThePlaceAndATappedDayOpensItsHours() throws Exception {
        HomeActivity home = openHome();
        assertEquals("Athens", text(home, R.id.locationNameTextView));
        // Current conditions may land after the weekly list, so the unit label is polled rather
        // than read once.
        waitFor(() -> text(home, R.id.currentTemperatureUnitTextView).equals("°C"));
        // Whole degrees with an optional minus sign, e.g. "21" or "-3".
        assertTrue(text(home, R.id.currentTemperatureTextView).matches("-?\\d+"));

        ListView days = home.findViewById(R.id.weeklyForecastListView);
        // Expands every day; a second of looper time lets the expansion settle, so the detail
        // child has a measured height.
        home.findViewById(R.id.toggleAllTextView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ViewGroup) days.getChildAt(0).findViewById(R.id.expandable)).getChildAt(1).getHeight() > 0); // details shown
        // A fresh view for day index 2 is taken from the adapter and clicked, which exercises the
        // click handling the adapter gives each row.
        days.getAdapter().getView(2, null, days).performClick();

        Intent hourly = nextStarted();
        assertEquals(DailyForecastActivity.class.getName(), hourly.getComponent().getClassName());
        assertEquals(1L, hourly.getLongExtra("extra_forecast_location_id", 0));
        assertEquals("Athens", hourly.getStringExtra("extra_forecast_location_name"));
        assertEquals(2, hourly.getIntExtra("extra_day_selected", 0));
        assertTrue(hourly.getBooleanExtra("extra_from_weekly", false));
    }

    @Test
    public void menuWithoutLocationStartsAtSearchAndItsSwitchReloadsInTheOtherUnit() throws Exception {
        HomeActivity home = openHome();
        // The side menu; the four rows are checked by count, then row 0 is checked to be Search.
        RecyclerView menu = home.findViewById(R.id.categoriesRecyclerView);
        RecyclerView.Adapter adapter = menu.getAdapter();
        assertEquals(4, adapter.getItemCount()); // search, contact, about, footer
        // Building and binding the holder by hand gives a row view with the adapter's click
        // listener, without depending on the list's layout.
        RecyclerView.ViewHolder first = adapter.createViewHolder(menu, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        assertEquals("Search", ((TextView) first.itemView.findViewById(R.id.categoryNameTextView)).getText().toString());
        first.itemView.performClick();
        assertEquals(SearchLocationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Waiting for °C first means the later °F can only come from the switch, not from the
        // first load.
        waitFor(() -> text(home, R.id.currentTemperatureUnitTextView).equals("°C"));
        home.findViewById(R.id.unitsSwitch).performClick(); // in the menu's footer
        waitFor(() -> text(home, R.id.currentTemperatureUnitTextView).equals("°F"));
        // The switch must also reach the shared SettingsProxy, which now reports non-metric units.
        assertTrue(!FreemeteoApplication.injectSettingsProxy().unitsAreMetric());
    }

    @Test
    public void searchOpensHomeForAResultAndSavesItAsAFavourite() throws Exception {
        // Built with no extras; before anything is saved, the empty-favourites label must show.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        waitFor(() -> search.findViewById(R.id.noFavoriteLocationsTextView).isShown());

        EditText input = search.findViewById(R.id.searchLocationEditText);
        // Typed text is cleared by the delete icon, which must also bring the favourites panel
        // back.
        input.setText("Atlantis");
        search.findViewById(R.id.deleteImageView).performClick();
        assertEquals("", input.getText().toString());
        assertTrue(search.findViewById(R.id.favoritesRelativeLayout).isShown());

        // A partial query; the wait also needs the progress bar hidden, so the single result is
        // final and not a pending search.
        input.setText("thessal");
        RecyclerView results = search.findViewById(R.id.searchResultsRecyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 1 && !search.findViewById(R.id.searchLocationProgressBar).isShown());
        // Rows are created with view type 0 and bound by hand, as in the menu test.
        RecyclerView.ViewHolder row = results.getAdapter().createViewHolder(results, 0);
        results.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();

        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Thessaloniki", home.<ForecastLocationViewModel>getParcelableExtra("extra_forecast_location_view_model").getName());
        // Reads favourites back with arguments 1L and false; blockingFirst waits for the first
        // emission, and item 0 must be the place just chosen.
        ForecastLocation favourite = FreemeteoApplication.injectForecastRepository().getFavoriteLocations(1L, false).blockingFirst().get(0);
        assertEquals("Thessaloniki", favourite.getName());
    }
}
