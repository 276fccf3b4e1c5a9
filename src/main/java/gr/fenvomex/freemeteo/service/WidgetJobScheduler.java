/*
 * Schedules and runs background refreshes for the weather widgets. A repeating inexact alarm,
 * aligned to 10-minute clock boundaries, targets WidgetJobUpdateBroadcastReceiver, and dataUpdate
 * enqueues work into this job service. Each job is dropped unless it is forced or 10 minutes have
 * passed since the last update time stored in shared preferences, and it is also dropped while the
 * screen is off. Otherwise it updates the widget named in the intent, or every active widget. For
 * each widget it wires a RemoteWeatherWidgetView and a WeatherWidgetPresenter to either the saved
 * location id or coordinates from a Google location request.
 */
package gr.fenvomex.freemeteo.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.core.logging.console.TapLogger;
import android.location.Location;

import androidx.core.app.SafeJobIntentService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.FreeMeteoAppUtils;
import gr.fenvomex.freemeteo.common.utils.preferences.SharedPreferencesUtils;
import gr.fenvomex.freemeteo.location.ContextPermissionModule;
import gr.fenvomex.freemeteo.location.GoogleServicesLocationApi;
import gr.fenvomex.freemeteo.location.GoogleApiClientLocationProvider;
import gr.fenvomex.freemeteo.location.LocationApi;
import gr.fenvomex.freemeteo.location.LocationManager;
import gr.fenvomex.freemeteo.location.LocationProvider;
import gr.fenvomex.freemeteo.receiver.WidgetJobUpdateBroadcastReceiver;
import gr.fenvomex.freemeteo.widget.RemoteWeatherWidgetView;
import gr.fenvomex.freemeteo.widget.WeatherWidgetRepository;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * Acts as the presenters' finish listener as well as the job service; the callback does nothing
 * here.
 */
public class WidgetJobScheduler extends SafeJobIntentService implements WeatherWidgetDataFinishedListener {
    /**
     * When true, the 10-minute throttle in shouldIgnore is skipped.
     */
    public static final String EXTRA_FORCE_UPDATE = "EXTRA_FORCE_UPDATE";
    /**
     * Passed through to the presenter, which forwards it as the refreshing flag of the first
     * render.
     */
    public static final String EXTRA_REFRESH = "EXTRA_REFRESH";
    /**
     * Fixed job id shared by all enqueued work for this service.
     */
    private static final int JOB_ID = 1000;
    private static final int REQUEST_CODE = 1;

    /**
     * Data update interval in minutes
     */
    private static final int DATA_UPDATE_INTERVAL_MINUTES = 10;
    /**
     * 10 * 1000 * 60 = 600000 ms, the same 10 minutes as DATA_UPDATE_INTERVAL_MINUTES. It serves
     * both as the alarm period and as the minimum gap between unforced updates.
     */
    private static final long DATA_UPDATE_INTERVAL = 10 * 1000 * 60;
    /**
     * Location request expiration in milliseconds, 20000 ms = 20 seconds.
     */
    private static final int EXPIRATION_TIME = 20000;
    /**
     * Location update interval: 1000 * 60 * 30 = 1800000 ms, i.e. 30 minutes.
     */
    private static final int INTERVAL = 1000 * 60 * 30;

    /**
     * Entry point that queues the intent for onHandleWork; a null context is ignored.
     */
    public static synchronized void dataUpdate(Context context, Intent intent) {
        if (context == null) return;
        enqueueWork(context, WidgetJobScheduler.class, JOB_ID, intent);
    }

    /**
     * Schedules the periodic data update, aligned to the next full interval.
     */
    public static synchronized void schedulePeriodicDataUpdate(Context context) {
        if (context == null) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createWeatherUpdatePendingIntent(context);
        // Cancels any alarm already set with an equal intent, so repeated calls leave only one
        // repeating alarm.
        alarmManager.cancel(pendingIntent);


        Calendar calendarNextAlarm = Calendar.getInstance();
        calendarNextAlarm.setTimeInMillis(System.currentTimeMillis());
        calendarNextAlarm.set(Calendar.MILLISECOND, 0);
        calendarNextAlarm.set(Calendar.SECOND, 0);
        // Moves the start to the next multiple of 10 minutes with seconds cleared. At minute 23,
        // 23 % 10 = 3, so 7 minutes are added and the alarm starts at minute 30. At minute 20 the
        // full 10 minutes are added, so the start is never the current minute.
        calendarNextAlarm.add(Calendar.MINUTE, DATA_UPDATE_INTERVAL_MINUTES - calendarNextAlarm.get(Calendar.MINUTE) % DATA_UPDATE_INTERVAL_MINUTES);
        try {
            // RTC alarms do not wake the device, and inexact repeats can drift, which is why
            // shouldIgnore enforces the interval again.
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendarNextAlarm.getTimeInMillis(), DATA_UPDATE_INTERVAL, pendingIntent);
        } catch (Exception e) {
            // Failures to set the alarm are logged and reported as an event through the
            // application; no alarm is set in that case.
            Timber.e(e);
            ((FreemeteoApplication) (context.getApplicationContext())).setFirebaseContentEvents(
                    context.getString(R.string.widget_event_category),
                    "Exception-Alarms",
                    ""
            );
        }
    }

    /**
     * Disables the periodic data update.
     */
    public static synchronized void disablePeriodicDataUpdate(Context context) {
        if (context == null) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createWeatherUpdatePendingIntent(context);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Schedule and disable both build an equal intent with the same request code, so they address
     * the same alarm.
     */
    private static PendingIntent createWeatherUpdatePendingIntent(Context context) {
        Intent updateIntent = new Intent(context, WidgetJobUpdateBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("WeatherWidget -> WidgetJobScheduler -> onCreated");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("WeatherWidget -> WidgetJobScheduler -> onDestroyed");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Timber.d("WeatherWidget -> WidgetJobScheduler -> onHandleIntent -> triggered");
        if (shouldIgnore(intent)) {
            return;
        }
        // Check whether screen is on, if not than do nothing.
        boolean isScreenOn = FreeMeteoAppUtils.isScreenOn(getApplicationContext());
        if (!isScreenOn) {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> onHandleIntent -> Screen is not on -> Do nothing...");
            return;
        }

        fetchAndUpdateData(intent);
    }

    /**
     * Checks if has been set to FORCE the update as part of the intent with EXTRA_FORCE_UPDATE as key and in this case allow the update.
     * If it is not forced check if 10 minutes from last update time have passed. Otherwise, ignore update.
     * This simplicity it is necessary because the 'setInexactRepeating' function does not provide any accuracy regarding the alarm period.
     *
     * @return true if current update event should be ignored.
     */
    private synchronized boolean shouldIgnore(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false)) {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> onHandleIntent -> shouldIgnore -> EXTRA_FORCE_UPDATE is true, proceed");
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = SharedPreferencesUtils.getLastUpdateTime(getApplicationContext());
        boolean ignoreUpdate = (currentTime - lastUpdateTime) < DATA_UPDATE_INTERVAL;

        if (!ignoreUpdate) {
            SharedPreferencesUtils.setLastUpdateTime(getApplicationContext(), currentTime);
        }
        Timber.d("WeatherWidget -> WidgetJobScheduler -> onHandleIntent -> shouldIgnore ->  %s", ignoreUpdate);
        return ignoreUpdate;
    }

    private synchronized void fetchAndUpdateData(Intent intent) {
        Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateData started");
        // A missing widget id means a periodic run for all widgets; a present one means a single
        // manual update.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        boolean refresh = intent.getBooleanExtra(EXTRA_REFRESH, false);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateData -> No widgetId specified. Update all widget (periodic update)");
            WeatherWidgetRepository weatherWidgetRepository = FreemeteoApplication.injectWidgetRepository();
            List<Integer> activeWidgetIds = weatherWidgetRepository.getActiveWidgetIds();
            // The refresh flag from the intent is applied to every active widget.
            for (Integer activeWidgetId : activeWidgetIds) {
                fetchAndUpdateDataForWidget(activeWidgetId, refresh);
            }
        } else {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateData -> Specific widget id = " + widgetId + ". (manual update)");
            fetchAndUpdateDataForWidget(widgetId, refresh);
        }
    }

    /**
     * Ids with no stored widget are skipped. Each widget gets its own view and presenter, with
     * this service as the finish listener. The server language id is parsed from a string resource
     * on each call.
     */
    private synchronized void fetchAndUpdateDataForWidget(final int widgetId, final boolean refresh) {
        Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateDataForWidget ->  widgetId =  " + widgetId + ", refresh = " + refresh + " -> started");
        final WeatherWidgetRepository weatherWidgetRepository = FreemeteoApplication.injectWidgetRepository();
        boolean widgetExists = weatherWidgetRepository.widgetExistsForId(widgetId);
        if (!widgetExists) {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateDataForWidget (widgetId = " + widgetId + ") -> does not exist. Do nothing");
            return;
        }

        final RemoteWeatherWidgetView remoteWeatherWidgetView = new RemoteWeatherWidgetView(getApplicationContext(), widgetId);
        final WeatherWidgetSettings weatherWidgetSettings = weatherWidgetRepository.getWeatherWidgetSettings(widgetId);
        final WeatherWidgetPresenter weatherWidgetPresenter = new WeatherWidgetPresenter(remoteWeatherWidgetView, this, weatherWidgetSettings, widgetId);
        // Current-location widgets take the coordinate path through location updates; other
        // widgets use their stored location id directly.
        if (weatherWidgetSettings.isPointIdForCurrentLocation()) {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateDataForWidget (widgetId = " + widgetId + ") -> isPointIdForCurrentLocation = true");
            startLocationUpdates(WidgetJobScheduler.this, weatherWidgetPresenter, weatherWidgetSettings.isShowBackgroundConditionIcon(), refresh);
        } else {
            Timber.d("WeatherWidget -> WidgetJobScheduler -> fetchAndUpdateDataForWidget (widgetId = " + widgetId + ") -> isPointIdForCurrentLocation = false");
            long locationId = weatherWidgetSettings.getLocationId();
            weatherWidgetPresenter.getWeatherWidgetData(Long.parseLong(getString(R.string.server_language))
                    , locationId, weatherWidgetSettings.isShowBackgroundConditionIcon(), refresh);
        }

    }

    /**
     * Requests high-accuracy locations every 30 minutes, with a smallest displacement of 15
     * meters, expiring after 20 seconds. Each non-null location starts a coordinate-based fetch.
     */
    private void startLocationUpdates(Context context, final WeatherWidgetPresenter weatherWidgetPresenter, final boolean showBackgroundConditionIcon, final boolean refresh) {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();

        LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(INTERVAL)
                .setSmallestDisplacement(15f)
                .setExpirationDuration(EXPIRATION_TIME);

        GoogleServicesLocationApi googleServicesLocationApi = new GoogleServicesLocationApi(googleApiClient, locationRequest);

        LocationManager locationManager = new LocationManager.Builder()
                .permissionModule(new ContextPermissionModule(context))
                .api(googleServicesLocationApi)
                .connectionListener(new LocationApi.ConnectionListener() {
                    @Override
                    public void onConnected() {
                        TapLogger.d("WeatherWidget -> LocationManager -> ConnectionListener -> onConnected -> Connection connected");
                    }

                    @Override
                    public void onSuspended() {
                        TapLogger.d("WeatherWidget -> LocationManager -> ConnectionListener -> onSuspended -> Connection suspended");
                    }

                    @Override
                    public void onFailed() {
                        TapLogger.d("Widget-> onFailed -> LocationManager -> ConnectionListener -> Connection failed");
                    }
                })
                .locationUpdateListener(new LocationApi.LocationUpdateListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Every non-null update triggers a separate fetch; a null location is only
                        // logged.
                        if (location != null) {
                            weatherWidgetPresenter.getWeatherWidgetData(location.getLatitude()
                                    , location.getLongitude(), Long.parseLong(getString(R.string.server_language))
                                    , showBackgroundConditionIcon, refresh);
                            TapLogger.d("WeatherWidget -> LocationManager -> LocationUpdateListener -> onLocationChanged -> Location found with coordinates -> lat: " + location.getLatitude() + ", lon: " + location.getLongitude());
                        } else {
                            TapLogger.d("WeatherWidget -> LocationManager -> LocationUpdateListener -> onLocationChanged -> Null location");
                        }
                    }
                })
                .locationProvider(new GoogleApiClientLocationProvider(googleApiClient))
                .locationEnabledListener(new LocationProvider.LocationEnabledListener() {
                    @Override
                    public void onLocationEnabled() {
                        TapLogger.d("WeatherWidget -> LocationManager -> LocationEnabledListener -> Location enabled");
                    }

                    @Override
                    public void onLocationDisabled() {
                        TapLogger.d("WeatherWidget -> LocationManager -> LocationEnabledListener -> Location disabled");
                    }
                })
                .build();

        // With location turned off, no coordinates are available, so the id-based path is called
        // with a location id of 0.
        if (locationManager.isLocationEnabled()) {
            locationManager.startLocationUpdates();
        } else {
            weatherWidgetPresenter.getWeatherWidgetData(Long.parseLong(getString(R.string.server_language)), 0, showBackgroundConditionIcon, refresh);
        }

    }

    /**
     * The presenters call this when they finish, on success or on error; nothing is done with it
     * here.
     */
    @Override
    public void onWeatherWidgetDataFinished() {

    }
}
