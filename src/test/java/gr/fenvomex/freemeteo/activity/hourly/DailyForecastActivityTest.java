/*
 * Exercises the hourly screen, started with the same extras the weekly list sends. It loads seven
 * days from the local WeatherServer into a ViewPager of HourlyForecastFragment pages. Tests read
 * the activity's view fields directly and compare page and row text with the repository's own
 * DailyForecast data. They trigger reloads through the swipe layout's listener and through a
 * connectivity broadcast, and feed a failing repository to a presenter to reach the no-internet
 * view. A last test round-trips an HourViewModel through a Parcel.
 */
package gr.fenvomex.freemeteo.activity.hourly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.HourForecast;
import gr.fenvomex.freemeteo.fragment.hourly.HourlyForecastFragment;
import gr.fenvomex.freemeteo.model.hourly.HourViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.hourly.DailyForecastPresenter;
import gr.fenvomex.freemeteo.model.weather.WeatherIconMapper;
import gr.fenvomex.freemeteo.server.WeatherServer;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hourly screen against the weather server stand-in, started as the weekly list starts it. */
@RunWith(RobolectricTestRunner.class)
public class DailyForecastActivityTest {

    @BeforeClass
    public static void pointTheAppAtTheStubServer() throws Exception {
        // Set once for the class, before any test builds an activity.
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    /**
     * Unlike an assert on every pass, this loop stops quietly at the deadline and asserts once
     * more afterwards, so a condition that turns true on the last idle still passes.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Athens, opened on its third day from the weekly list; waits for the days. */
    private static DailyForecastActivity startOnThirdDay() throws Exception {
        // The same four extras that the main flow test checks on the Intent Home starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyForecastActivity.class)
                .putExtra("extra_forecast_location_id", 1L)
                .putExtra("extra_forecast_location_name", "Athens")
                .putExtra("extra_day_selected", 2)
                .putExtra("extra_from_weekly", true);
        final DailyForecastActivity activity = Robolectric.buildActivity(DailyForecastActivity.class, intent).setup().get();
        // A non-null pager adapter is taken as the sign that the days have loaded.
        waitFor(() -> activity.hourForecastsPager.getAdapter() != null);
        return activity;
    }

    private static HourlyForecastFragment page(DailyForecastActivity activity, int position) {
        // Asks the pager's adapter for the item at a position and casts it to the hourly fragment,
        // whose view the tests then read.
        return (HourlyForecastFragment) activity.hourForecastsPager.getAdapter().instantiateItem(activity.hourForecastsPager, position);
    }

    @Test
    public void daysArePagesOfHoursOpenedOnTheChosenDayAndUpClosesWithTheWeeklyEvent() throws Exception {
        DailyForecastActivity activity = startOnThirdDay();
        // The same forecast, fetched straight from the repository with arguments 1, "Metric" and
        // 1L, supplies the expected values; index 2 is the chosen day.
        DailyForecast day = FreemeteoApplication.injectForecastRepository().getDailyForecasts(1, "Metric", 1L).blockingFirst().get(2);

        assertEquals(activity.getString(R.string.hourly_forecast_list_toolbar_title), activity.toolbarTitleTextView.getText().toString());
        assertEquals("Athens", activity.toolbarSubtitleLocationTextView.getText().toString());
        assertEquals(View.GONE, activity.hourlyForecastsProgressBar.getVisibility());
        // Seven pages, opened on index 2, with the page indicator agreeing.
        assertEquals(7, activity.hourForecastsPager.getAdapter().getCount());
        assertEquals(2, activity.hourForecastsPager.getCurrentItem());
        assertEquals(2, activity.circlePageIndicator.getCurrentPage());

        View page = page(activity, 2).getView();
        assertEquals(day.getDate().getDayName() + ", " + day.getDate().getLocalDate(), text(page, R.id.dayTextView));
        RecyclerView hours = page.findViewById(R.id.hourlyRecyclerView);
        assertEquals(24, hours.getAdapter().getItemCount());
        View row = hours.getChildAt(0);
        HourForecast hour = day.getHourForecasts().get(0);
        // Four row fields joined with spaces are compared in one assertion; the first row must be
        // hour "00:00".
        assertEquals("00:00 " + hour.getTemperature().getFormattedValue() + " " + hour.getDescription() + " "
                        + hour.getWindSpeed().getFormattedValue(),
                text(row, R.id.hourTextView) + " " + text(row, R.id.temperatureTextView) + " "
                        + text(row, R.id.descriptionTextView) + " " + text(row, R.id.windSpeedTextView));
        assertEquals(activity.getString(R.string.hourly_feels_like, hour.getFeelsLike().getFormattedValue()), text(row, R.id.feelsLikeTextView));
        assertEquals(activity.getString(R.string.hourly_details, hour.getHumidity().getFormattedValue(),
                hour.getPressure().getFormattedValue(), hour.getPrecipitation().getFormattedValue()), text(row, R.id.detailsTextView));
        ImageView icon = row.findViewById(R.id.conditionImageView);
        // The condition icon must come from the drawable resource WeatherIconMapper picks for that
        // hour's condition.
        assertEquals(WeatherIconMapper.getIcon(hour.getWeatherCondition()), shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(((ImageView) row.findViewById(R.id.windImageView)).getDrawable() != null);

        // Up must finish the screen, and the last analytics hit's "&el" entry must be the
        // back-to-weekly label.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        List<Map<String, String>> hits = ((FreemeteoApplication) activity.getApplication()).getTracker().sentHits;
        assertEquals(activity.getString(R.string.back_to_weekly_event_label), hits.get(hits.size() - 1).get("&el"));
    }

    @Test
    public void swipeToRefreshReloadsAndKeepsThePageShown() throws Exception {
        DailyForecastActivity activity = startOnThirdDay();
        PagerAdapter before = activity.hourForecastsPager.getAdapter();
        // Moving to page 4 first lets the test show that the reload keeps the user's page instead
        // of returning to day 2.
        activity.hourForecastsPager.setCurrentItem(4);

        // The swipe layout offers no getter for its listener, so reflection reads the private
        // "mListener" field; the test checks that the activity itself is the listener, then calls
        // onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener onRefresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(page(activity, 4).getView().findViewById(R.id.hourlySwipeRefreshLayout));
        assertSame(activity, onRefresh);
        onRefresh.onRefresh();

        // A different adapter instance means the reload has completed.
        waitFor(() -> activity.hourForecastsPager.getAdapter() != before);
        assertEquals(4, activity.hourForecastsPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.hourForecastsPager.getVisibility());
    }

    @Test
    public void noConnectionShowsTheNoInternetViewAndRegainingItReloads() throws Exception {
        DailyForecastActivity activity = startOnThirdDay();
        // A dynamic proxy makes each ForecastRepository call return an Observable that fails with
        // UnknownHostException, as a host lookup does with no network.
        ForecastRepository offline = (ForecastRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ForecastRepository.class}, (proxy, method, args) -> Observable.error(new UnknownHostException("no network")));
        // A fresh presenter, wired to the activity and the failing repository, requests hours; its
        // error must reach the screen's no-internet view.
        new DailyForecastPresenter(activity, offline).getHourlyForecasts(1, "Metric", 1L, 0);
        waitFor(() -> activity.noInternetContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.hourForecastsPager.getVisibility());
        assertEquals(View.GONE, activity.hourlyForecastsProgressBar.getVisibility());

        // The connectivity receiver tells the shown screen of the loss, then of the regain.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivityManager.getActiveNetworkInfo();
        PagerAdapter before = activity.hourForecastsPager.getAdapter();
        // Null is the loss and the saved network the regain; idling after each broadcast lets the
        // receiver handle them one at a time, and the regain must reload onto a new adapter while
        // staying on day 2.
        for (NetworkInfo networkInfo : new NetworkInfo[]{null, connected}) {
            shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> activity.hourForecastsPager.getAdapter() != before);
        assertEquals(View.GONE, activity.noInternetContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.hourForecastsPager.getVisibility());
        assertEquals(2, activity.hourForecastsPager.getCurrentItem());
    }

    @Test
    public void anHourRowKeepsItsFeelsLikeAndAvailabilityThroughAParcel() {
        HourViewModel hour = new HourViewModel();
        hour.setRelativeTemperature("9°C");
        hour.setAvailable(true);
        Parcel parcel = Parcel.obtain();
        hour.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so the parcel is rewound before the
        // copy is read.
        parcel.setDataPosition(0);
        HourViewModel copy = HourViewModel.CREATOR.createFromParcel(parcel);
        assertEquals("9°C", copy.getRelativeTemperature());
        assertTrue(copy.isAvailable());
    }

    /**
     * Same reader as above, but for a view inside a page or row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
