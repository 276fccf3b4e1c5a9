/*
 * Runs the home-screen widget path under Robolectric against the local WeatherServer. Creating a
 * widget schedules an alarm and a job. The job, or WidgetService, loads the place's weather and
 * renders views that the shadow widget manager exposes. The configuration activity saves the
 * settings. Most tests follow the same steps: save settings, run the job directly, then poll the
 * main looper until the rendered text appears.
 */
package gr.fenvomex.freemeteo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextClock;
import android.widget.TextView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.splash.SplashActivity;
import gr.fenvomex.freemeteo.activity.widget.WeatherWidgetConfigurationActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.preferences.SharedPreferencesUtils;
import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.receiver.WidgetJobUpdateBroadcastReceiver;
import gr.fenvomex.freemeteo.server.WeatherServer;
import gr.fenvomex.freemeteo.widget.RemoteWeatherWidgetView;
import gr.fenvomex.freemeteo.widget.WeatherWidgetProvider;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;

import androidx.core.app.JobIntentService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

    /**
     * The server's id for Athens, used both as the widget's place id and in repository calls.
     */
    private static final long ATHENS = 1L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow creates widgets and returns their current views. Alarms and jobs are inspected
     * through the real services' shadows.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @BeforeClass
    public static void pointTheAppAtTheStubServer() throws IOException {
        // Static, so the URL is in place before the application that reads it is created.
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    /** JobIntentService keeps its enqueuer, with the job scheduler of the first test's app, in a static map. */
    @Before
    public void forgetEnqueuersOfEarlierTests() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    @Test
    public void providerSchedulesAndTheJobShowsThePlacesCurrentWeather() throws Exception {
        // createWidget runs the provider's enabled and update callbacks, which the next two
        // assertions check.
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        // enabled: the periodic alarm goes to the receiver; update: the widget's job is enqueued
        assertEquals(WidgetJobUpdateBroadcastReceiver.class.getName(), shadowOf(shadowOf(alarms)
                .peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // The first pending job targets WidgetJobScheduler.
        assertEquals(WidgetJobScheduler.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        save(id, ATHENS, true);
        // The force flag keeps the ten-minute limit tested below from skipping this run.
        runJob(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(WidgetJobScheduler.EXTRA_FORCE_UPDATE, true));
        View widget = await(id, R.id.widget_temperature);
        assertEquals("Athens", text(widget, R.id.widget_location_name));
        // The widget's number and unit put together must equal the repository's formatted
        // temperature.
        assertEquals(currentTemperature(), text(widget, R.id.widget_temperature) + text(widget, R.id.widget_unit));
        assertEquals(5, ((ViewGroup) widget.findViewById(R.id.widget_hourly)).getChildCount());
        // save() sets no time zone, yet after the job the clock shows GMT+02:00.
        assertEquals("GMT+02:00", ((TextClock) widget.findViewById(R.id.widget_time)).getTimeZone());
        // Clicking the root view is expected to start SplashActivity with EXTRA_FROM_WIDGET set to
        // true.
        widget.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra(RemoteWeatherWidgetView.EXTRA_FROM_WIDGET, false));

        // Clearing the jobs first means the count below includes only the job the receiver
        // enqueues.
        jobs.cancelAll();
        new WidgetJobUpdateBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(1, jobs.getAllPendingJobs().size());
        // Disabling the provider removes the periodic alarm.
        new WeatherWidgetProvider().onDisabled(app);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void unknownPlaceRendersTheError() throws Exception {
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        // Id 999 is unknown to the server, so the error view is awaited and the content must be
        // GONE.
        save(id, 999L, false);
        runJob(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(WidgetJobScheduler.EXTRA_FORCE_UPDATE, true));
        assertEquals(View.GONE, await(id, R.id.widget_error).findViewById(R.id.widget_content).getVisibility());
    }

    @Test
    public void unforcedUpdateWithinTenMinutesOfTheLastIsIgnored() {
        // Five minutes ago is inside the ten-minute window.
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000;
        SharedPreferencesUtils.setLastUpdateTime(app, fiveMinutesAgo);
        // Neither this unforced run nor the forced run without a widget id changes the stored
        // time.
        runJob(new Intent());
        runJob(new Intent().putExtra(WidgetJobScheduler.EXTRA_FORCE_UPDATE, true));
        assertEquals(fiveMinutesAgo, SharedPreferencesUtils.getLastUpdateTime(app));

        // Eleven minutes ago is outside the window, so an unforced run records a newer time.
        SharedPreferencesUtils.setLastUpdateTime(app, fiveMinutesAgo - 6 * 60 * 1000);
        runJob(new Intent());
        assertTrue(SharedPreferencesUtils.getLastUpdateTime(app) > fiveMinutesAgo);
    }

    @Test
    public void configurationSavesTheChosenPlaceAndAsksForTheUpdate() throws Exception {
        ForecastRepository forecasts = FreemeteoApplication.injectForecastRepository();
        // Athens is made a favourite so the configuration screen has a place to list.
        forecasts.saveFavoriteLocation(forecasts.getPointsByID(1L, Collections.singletonList(ATHENS)).blockingFirst().get(0)).blockingFirst();
        Activity activity = Robolectric.buildActivity(WeatherWidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42)).setup().get();
        RadioGroup places = activity.findViewById(R.id.locationsRadioGroup);
        long deadline = System.currentTimeMillis() + 10000;
        // The places are added asynchronously, so the test polls and idles the main looper for up
        // to 10 seconds.
        while (places.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // no fix: the favourites alone, the first one chosen
        assertTrue(((RadioButton) places.getChildAt(0)).isChecked());
        // The result stays canceled until Save is pressed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.imperialRadioButton).performClick();
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(42, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        WeatherWidgetSettings settings = FreemeteoApplication.injectWidgetRepository().getWeatherWidgetSettings(42);
        assertEquals(ATHENS, settings.getLocationId());
        assertEquals("Imperial", settings.getUnits());
        // Saving is expected to leave exactly one pending job, the update.
        assertEquals(1, jobs.getAllPendingJobs().size());
    }

    @Test
    public void widgetServiceUpdatesTheWidgetTheSameWay() throws Exception {
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        save(id, ATHENS, true);
        // dataUpdate starts the service, and the started intent is captured so it can be handled
        // here.
        WidgetService.dataUpdate(app, id, false);
        Intent intent = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly on the created service; the rendering still completes
        // on the main looper.
        Robolectric.buildService(WidgetService.class, intent).create().get().onHandleIntent(intent);
        View widget = await(id, R.id.widget_temperature);
        assertEquals(currentTemperature(), text(widget, R.id.widget_temperature) + text(widget, R.id.widget_unit));

        WidgetService.schedulePeriodicDataUpdate(app);
        List<String> alarmed = new ArrayList<>();
        // Every scheduled alarm is collected because the provider's alarm from createWidget is
        // also present.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarmed.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(alarmed.contains(WidgetService.class.getName()));
    }

    private void save(int id, long placeId, boolean showBackgroundIcon) {
        // Settings for the tests: the given place and background-icon flag, two true flags, metric
        // units and a light gray color.
        FreemeteoApplication.injectWidgetRepository().saveWidgetSettings(id,
                WeatherWidgetSettings.createInstance(placeId, true, true, showBackgroundIcon, "Metric", Color.LTGRAY));
    }

    private void runJob(Intent intent) {
        // onHandleWork is called synchronously on a newly created service instead of going through
        // the job scheduler.
        Robolectric.buildService(WidgetJobScheduler.class).create().get().onHandleWork(intent);
    }

    private String currentTemperature() {
        // Fetched from the same server as the widget, so the widget's text can be compared with it
        // exactly.
        return FreemeteoApplication.injectForecastRepository().getCurrentForecast(ATHENS, "Metric", 1L)
                .blockingFirst().getTemperature().getFormattedValue();
    }

    /**
     * The widget's views once the given text is shown (the Rx load runs on io, renders on main).
     */
    private View await(int id, int textViewId) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Views are read again on each pass because the shadow returns the latest applied views.
        // If the deadline passes, the last views are returned and the caller's assertions fail.
        View widget = widgets.getViewFor(id);
        while ((widget.findViewById(textViewId).getVisibility() != View.VISIBLE || text(widget, textViewId).isEmpty())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            widget = widgets.getViewFor(id);
        }
        return widget;
    }

    private static String text(View widget, int id) {
        // The cast expects the view with that id to be a TextView.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
