/*
 * Refreshes the weather shown on home-screen widgets from a background IntentService. The static
 * helpers either start the service directly, for one widget or for all of them, or set and cancel
 * a repeating wall-clock alarm that starts it with no extras. Each delivered intent is handled on
 * the service's worker thread. It is dropped while the screen is off; otherwise widget ids are
 * resolved through the repository, and each widget gets its own view and presenter. Widgets tied
 * to the current location first get a device fix through a freshly built location manager, while
 * the others pass the presenter a stored location id.
 */
package gr.fenvomex.freemeteo.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.core.logging.console.TapLogger;
import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.FreeMeteoAppUtils;
import gr.fenvomex.freemeteo.location.ContextPermissionModule;
import gr.fenvomex.freemeteo.location.GoogleServicesLocationApi;
import gr.fenvomex.freemeteo.location.GoogleApiClientLocationProvider;
import gr.fenvomex.freemeteo.location.LocationApi;
import gr.fenvomex.freemeteo.location.LocationManager;
import gr.fenvomex.freemeteo.location.LocationProvider;
import gr.fenvomex.freemeteo.widget.RemoteWeatherWidgetView;
import gr.fenvomex.freemeteo.widget.WeatherWidgetRepository;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;

import java.util.Calendar;

import timber.log.Timber;

public class WidgetService extends IntentService implements WeatherWidgetDataFinishedListener {

    /**
     * Intent extra key for the refresh flag; it is read back with false as the default, so
     * alarm-started intents never force a refresh.
     */
    private static final String EXTRA_REFRESH = "EXTRA_REFRESH";
    /**
     * Alarm repeat period in milliseconds: 600,000 ms is 10 minutes. It must stay equal to
     * DATA_UPDATE_INTERVAL_MINUTES, or the first trigger, aligned to that minute grid, and the
     * later repeats drift apart.
     */
    private static final long DATA_UPDATE_INTERVAL = 10 * 60 * 1000;
    private static final int DATA_UPDATE_INTERVAL_MINUTES = 10;
    /**
     * Requested location update interval: 1,800,000 ms, which is 30 minutes.
     */
    private static final int INTERVAL = 30 * 60 * 1000;
    /**
     * Location updates stop 20,000 ms, or 20 seconds, after the request starts.
     */
    private static final int EXPIRATION_TIME = 20 * 1000;

    /**
     * Synchronized on the class object, like the other static helpers, so concurrent start,
     * schedule and cancel calls run one at a time; a null context is ignored.
     */
    public static synchronized void dataUpdate(final Context context, final boolean refresh) {
        if (context != null) {
            // Without a widget id this form updates all active widgets, the same as the periodic
            // alarm.
            dataUpdate(context, AppWidgetManager.INVALID_APPWIDGET_ID, refresh);
        }
    }

    /**
     * Start intent service for data update
     *
     * @param context  Context
     * @param widgetId int The widget to update, 0 for all widgets
     * @param refresh  boolean Whether to force a refresh
     */
    public static synchronized void dataUpdate(final Context context, final int widgetId, final boolean refresh) {
        if (context != null) {
            TapLogger.d("WeatherWidget -> dataUpdate -> scheduling data update [widgetId = " + widgetId + ", refresh = "
                    + refresh + "]...");
            // IntentService queues this explicit intent, so several calls in quick succession are
            // handled one after another, not in parallel.
            final Intent dataUpdateIntent = new Intent(context, WidgetService.class);
            dataUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            dataUpdateIntent.putExtra(EXTRA_REFRESH, refresh);

            context.startService(dataUpdateIntent);
        }
    }

    /**
     * Start the scheduled data update for all the widgets
     *
     * @param context Context
     */
    public static synchronized void schedulePeriodicDataUpdate(final Context context) {
        if (context != null) {
            final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first replaces any alarm set earlier, because the rebuilt PendingIntent
            // matches the old one; at most one repeating alarm exists.
            alarm.cancel(createWeatherUpdatePendingIntent(context));

            final Calendar timeToSchedule = Calendar.getInstance();
            timeToSchedule.setTimeInMillis(System.currentTimeMillis());
            // Seconds and milliseconds are cleared so the trigger lands on a whole minute.
            // Example: at 14:37:42.500 the time becomes 14:37:00; 37 % 10 = 7, so 10 - 7 = 3
            // minutes are added and the first alarm fires at 14:40:00. At exactly 14:40 the
            // remainder is 0, so a full 10 minutes are added and it fires at 14:50, never in the
            // current minute.
            timeToSchedule.set(Calendar.MILLISECOND, 0);
            timeToSchedule.set(Calendar.SECOND, 0);
            int minutesToNextInterval = DATA_UPDATE_INTERVAL_MINUTES - timeToSchedule.get(Calendar.MINUTE) % DATA_UPDATE_INTERVAL_MINUTES;
            timeToSchedule.add(Calendar.MINUTE, minutesToNextInterval);

            // RTC alarms follow wall-clock time and do not wake a sleeping device; they are
            // delivered when it next wakes.
            final long triggerAt = timeToSchedule.getTimeInMillis();
            // Schedule at the next multiple of DATA_UPDATE_INTERVAL_MINUTES, repeating every DATA_UPDATE_INTERVAL
            alarm.setRepeating(AlarmManager.RTC, triggerAt, DATA_UPDATE_INTERVAL, createWeatherUpdatePendingIntent(context));
        }
    }

    /**
     * Disable the scheduled data update for all the widgets
     *
     * @param context Context
     */
    public static synchronized void disablePeriodicDataUpdate(final Context context) {
        if (context != null) {
            final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling works because createWeatherUpdatePendingIntent yields an intent equal to
            // the scheduled one: same component, request code 0 and no extras.
            alarm.cancel(createWeatherUpdatePendingIntent(context));
        }
    }

    /**
     * The intent carries no extras, so when the alarm fires, fetchAndUpdateData reads the invalid
     * widget id and refresh = false. It then updates every active widget without forcing a
     * refresh.
     */
    private static PendingIntent createWeatherUpdatePendingIntent(final Context context) {
        final Intent updateIntent = new Intent(context, WidgetService.class);
        return PendingIntent.getService(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public WidgetService() {
        // The name is given to the IntentService worker thread.
        super("WidgetService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("WeatherWidget -> WidgetService -> onCreated");
    }

    /**
     * Runs on the worker thread, one queued intent at a time.
     */
    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        Timber.d("WeatherWidget -> WidgetService -> onHandleIntent -> triggered");

        if (intent != null) {
            // Updates requested while the screen is off, whether by alarm or by a direct call, are
            // dropped rather than deferred; only a later start of the service does the work.
            if (!FreeMeteoAppUtils.isScreenOn(getApplicationContext())) {
                Timber.d("WeatherWidget -> WidgetService -> onHandleIntent -> Screen is not on -> Do nothing...");
                return;
            }

            fetchAndUpdateData(intent);
        }
    }

    @Override
    public void onWeatherWidgetDataFinished() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("WeatherWidget -> WidgetService -> onDestroyed");
    }

    private synchronized void fetchAndUpdateData(final Intent intent) {
        Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateData started");
        // Missing extras fall back to INVALID_APPWIDGET_ID and false, which is exactly what an
        // alarm intent produces.
        final int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        final boolean refresh = intent.getBooleanExtra(EXTRA_REFRESH, false);


        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateData -> No widgetId specified. Update all widget (periodic update)");
            final WeatherWidgetRepository widgetRepository = FreemeteoApplication.injectWidgetRepository();

            // Ids are handled in turn on this thread; any id gone from the repository is skipped
            // by the existence check in fetchAndUpdateDataForWidget.
            for (final int id : widgetRepository.getActiveWidgetIds()) {
                fetchAndUpdateDataForWidget(id, refresh);
            }
        } else {
            Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateData -> Specific widget id = " + widgetId + "." +
                    " (manual update)");
            fetchAndUpdateDataForWidget(widgetId, refresh);
        }
    }

    private synchronized void fetchAndUpdateDataForWidget(int widgetId, boolean refresh) {
        Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateDataForWidget ->  widgetId =  " + widgetId +
                ", refresh = " + refresh + " -> started");
        final WeatherWidgetRepository widgetRepository = FreemeteoApplication.injectWidgetRepository();

        // Guards against stale ids, such as a widget removed after its update was queued; nothing
        // is drawn for it.
        if (!widgetRepository.widgetExistsForId(widgetId)) {
            Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateDataForWidget (widgetId = " + widgetId + ") -> does not exist. Do nothing");
            return;
        }

        // A new view and presenter are made for each widget on each update, and the presenter gets
        // this service as its finished listener.
        final RemoteWeatherWidgetView widgetView = new RemoteWeatherWidgetView(getApplicationContext(), widgetId);

        final WeatherWidgetSettings weatherWidgetSettings = widgetRepository.getWeatherWidgetSettings(widgetId);
        final WeatherWidgetPresenter widgetPresenter = new WeatherWidgetPresenter(widgetView,
                this, weatherWidgetSettings, widgetId);

        // Current-location widgets need a device fix before any data request; the others are
        // fetched straight from the stored location id.
        if (weatherWidgetSettings.isPointIdForCurrentLocation()) {
            Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateDataForWidget (widgetId = " + widgetId + ") -> isPointIdForCurrentLocation = true");
            startLocationUpdates(this, widgetPresenter, weatherWidgetSettings.isShowBackgroundConditionIcon(), refresh);
        } else {
            Timber.d("WeatherWidget -> WidgetService -> fetchAndUpdateDataForWidget (widgetId = " + widgetId + ") -> isPointIdForCurrentLocation = false");
            // The server language comes from a string resource parsed as a long, so that resource
            // must hold only digits or Long.valueOf throws NumberFormatException.
            widgetPresenter.getWeatherWidgetData(Long.valueOf(getString(R.string.server_language)), weatherWidgetSettings.getLocationId(),
                    weatherWidgetSettings.isShowBackgroundConditionIcon(), refresh);
        }
    }

    private void startLocationUpdates(final Context context, final WeatherWidgetPresenter widgetPresenter,
                                      final boolean showBackgroundCondition, final boolean refresh) {
        // A new GoogleApiClient is built on every call and shared by the location api and the
        // location provider below, so both use the same connection.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();

        // High accuracy with a 30-minute interval; fixes less than 15 metres from the last one are
        // not delivered, and updates end after 20 seconds.
        final LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(INTERVAL)
                .setSmallestDisplacement(15.0f)
                .setExpirationDuration(EXPIRATION_TIME);

        final LocationApi api = new GoogleServicesLocationApi(googleApiClient, locationRequest);

        final LocationManager locationManager = new LocationManager.Builder()
                .permissionModule(new ContextPermissionModule(context))
                .api(api)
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
                        // Each non-null fix starts a coordinate-based data request for this
                        // widget; a null fix is only logged and requests nothing.
                        if (location != null) {
                            widgetPresenter.getWeatherWidgetData(location.getLatitude(), location.getLongitude(), Long.valueOf(getString(R.string.server_language)),
                                    showBackgroundCondition, refresh);

                            TapLogger.d("WeatherWidget -> LocationManager -> LocationUpdateListener -> onLocationChanged -> "
                                    + "Location found with coordinates -> lat: " + location.getLatitude() + ", lon: " + location.getLongitude());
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

        // With location off no fix can arrive, so the presenter is asked by location id instead,
        // with 0L passed as the id.
        if (locationManager.isLocationEnabled()) {
            locationManager.startLocationUpdates();
        } else {
            widgetPresenter.getWeatherWidgetData(Long.valueOf(getString(R.string.server_language)), 0L,
                    showBackgroundCondition, refresh);
        }
    }
}
