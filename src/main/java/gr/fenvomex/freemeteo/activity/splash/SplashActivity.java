/*
 * Runs the launch screen, which tries to get one device location and then sends the user to the
 * home screen or to manual location search. onCreate builds a location manager from a Google Play
 * services client, a high-accuracy request, a permission module and listeners, all routed to a
 * presenter. A fix goes to the presenter's onLocationEnabled, while a failure, denial, cancelled
 * settings dialog, null fix or 10-second timeout all go to onLocationDisabled. The presenter calls
 * back through the view methods, which start the next activity and finish this one. Location
 * updates run only between onResume and onPause.
 */
package gr.fenvomex.freemeteo.activity.splash;

import android.content.Intent;
import android.core.logging.console.TapLogger;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.home.HomeActivity;
import gr.fenvomex.freemeteo.activity.search.SearchLocationActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.preferences.SharedPreferencesUtils;
import gr.fenvomex.freemeteo.location.ActivityGpsNetworkLocationProvider;
import gr.fenvomex.freemeteo.location.ActivityLocationPermissionModule;
import gr.fenvomex.freemeteo.location.GoogleServicesLocationApi;
import gr.fenvomex.freemeteo.location.LocationApi;
import gr.fenvomex.freemeteo.location.LocationManager;
import gr.fenvomex.freemeteo.location.LocationPermissionModule;
import gr.fenvomex.freemeteo.location.LocationProvider;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.splash.SplashPresenter;
import gr.fenvomex.freemeteo.model.mvp.view.splash.SplashView;
import gr.fenvomex.freemeteo.widget.RemoteWeatherWidgetView;

public class SplashActivity extends AppCompatActivity implements SplashView, LocationPermissionModule.PermissionListener {

    private static final int PERMISSION_REQUEST_LOCATION = 1;
    /**
     * Request code checked in onActivityResult to recognise the result of the location settings
     * check.
     */
    private static final int REQUEST_CHECK_SETTINGS = 10001;

    private SplashPresenter splashPresenter;
    private LocationManager locationManager;

    private Handler mHandler;
    /**
     * 10 * 1000 = 10000 ms. The same value is used as the request's expiration and as the delay of
     * the timeout runnable, so both end after 10 seconds.
     */
    private long EXPIRATION_TIME = 10 * 1000;

    /**
     * Timeout fallback that sends the presenter down the no-location path when no fix arrives in
     * time.
     */
    private Runnable onExpirationRunnable = new Runnable() {
        @Override
        public void run () {
            splashPresenter.onLocationDisabled();
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash);

        splashPresenter = new SplashPresenter(this, FreemeteoApplication.injectForecastRepository());
        splashPresenter.setAppRatingFlag();

        // Created on the main thread in onCreate, so the timeout runnable runs on the main thread.
        mHandler = new Handler();

        ActivityLocationPermissionModule locationPermissionModule = new ActivityLocationPermissionModule(this);

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(
                getApplicationContext())
                .addApi(LocationServices.API)
                .build();
        // Asks for high-accuracy fixes every 10 s (never faster than every 5 s) after at least 15
        // m of movement, and stops requesting after EXPIRATION_TIME.
        LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval (5 * 1000)
                .setSmallestDisplacement(15)
                .setExpirationDuration(EXPIRATION_TIME);

        sendWidgetEventOpened();

        // The API wrapper and the GPS/network provider share the same client and request, so both
        // work with one configuration.
        GoogleServicesLocationApi googleServicesLocationApi = new GoogleServicesLocationApi (googleApiClient, locationRequest);
        ActivityGpsNetworkLocationProvider locationProvider = new ActivityGpsNetworkLocationProvider(this, googleApiClient, locationRequest);

        locationManager = new LocationManager.Builder()
                .permissionModule(locationPermissionModule)
                .api(googleServicesLocationApi)
                .connectionListener(new LocationApi.ConnectionListener() {
                    @Override
                    public void onConnected () {
                        TapLogger.d("Splash -> onConnected -> Connection connected");
                        // The timeout starts only once the client connects, so connection time
                        // does not count toward the 10 seconds.
                        mHandler.postDelayed(onExpirationRunnable, EXPIRATION_TIME);
                    }

                    @Override
                    public void onSuspended () {
                        TapLogger.d("Splash -> onSuspended -> Connection suspended");
                        splashPresenter.onLocationDisabled();
                    }

                    @Override
                    public void onFailed () {
                        TapLogger.d("Splash -> onFailed -> Connection failed");
                        splashPresenter.onLocationDisabled();
                    }
                })
                .locationUpdateListener(new LocationApi.LocationUpdateListener() {
                    @Override
                    public void onLocationChanged (Location location) {
                        // The timeout is cancelled before either branch, so the runnable cannot
                        // call onLocationDisabled a second time after a fix or a null has been
                        // handled.
                        mHandler.removeCallbacks(onExpirationRunnable);
                        if (location != null) {
                            TapLogger.d("Splash -> onLocationChanged -> Location found with coordinates -> lat: " +
                                    location.getLatitude() + ", lon: " + location.getLongitude());

                            splashPresenter.onLocationEnabled(
                                    location.getLatitude(),
                                    location.getLongitude(),
                                    Long.parseLong(getString(R.string.server_language)),
                                    true,
                                    true);
                        } else {
                            TapLogger.d("Splash -> onLocationChanged -> Null location");
                            splashPresenter.onLocationDisabled();
                        }
                    }
                })
                .locationProvider(locationProvider)
                .locationEnabledListener(new LocationProvider.LocationEnabledListener() {
                    @Override
                    public void onLocationEnabled () {
                        TapLogger.d("Splash -> Location enabled");
                    }

                    @Override
                    public void onLocationDisabled () {
                        TapLogger.d("Splash -> Location disabled");
                    }
                })
                .permissionListener(this)
                .build();
    }

    private void sendWidgetEventOpened() {
        // Guards the getIntent calls below.
        if (getIntent() == null) {
            return;
        }

        // A missing extra reads as false, so a normal launch sends no widget event.
        boolean enabledFromWidget = getIntent().getBooleanExtra(RemoteWeatherWidgetView.EXTRA_FROM_WIDGET, false);
        if (enabledFromWidget) {
            ((FreemeteoApplication) getApplication()).setEventWithScreenNameForGoogleAnalytics(
                    getString(R.string.widget_event_category),
                    "", getString(R.string.widget_event_action_opened));
        }
    }

    @Override
    protected void onStart () {
        super.onStart();
        if (getApplication() != null) {
            String screenName = getResources().getString(R.string.splash);
            ((FreemeteoApplication) getApplication()).setScreenNameForGoogleAnalytics(screenName);
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Starting in onResume and stopping in onPause ties location updates to the foreground.
        locationManager.startLocationUpdates();
    }

    @Override
    protected void onPause () {
        super.onPause();
        locationManager.stopLocationUpdates();
        // Also cancels a pending timeout, so a paused screen does not move on to search.
        mHandler.removeCallbacks(onExpirationRunnable);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        locationManager.destroy();
        splashPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled result for REQUEST_CHECK_SETTINGS counts as declining. Other request
        // codes and results are ignored here.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_CANCELED) {
            splashPresenter.onLocationDisabled();
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // Guards against a result arriving when locationManager has not been built; only the
        // request code is passed on, not the grant results.
        if (locationManager != null) {
            locationManager.onRequestPermissionResult(requestCode);
        }
    }

    // Splash view
    @Override
    public void showHome (ForecastLocationViewModel forecastLocationViewModel) {
        // Home with a detected location clears the saved-location flag; the search path below sets
        // it to true instead.
        SharedPreferencesUtils.setEnabledSavedLocation(this, false);
        TapLogger.d("Splash -> showHome -> with locationId = " + forecastLocationViewModel.getPointId());
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("extra_forecast_location_view_model", forecastLocationViewModel);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void showSearchLocation () {
        TapLogger.d("Splash -> showSearchLocation");

        SharedPreferencesUtils.setEnabledSavedLocation(this, true);
        Intent intent = new Intent(this, SearchLocationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setRatingAppFlag (boolean isReady) {
        SharedPreferencesUtils.setRatingEnabled(this, isReady);
    }

    @Override
    public void onGranted () {
        // After the permission is granted, updates are started directly, since the earlier start
        // in onResume had no permission to work with.
        locationManager.startLocationUpdates();
    }

    @Override
    public void onDenied () {
        // Updates are stopped before the presenter is told, so no fix can arrive after the
        // no-location path has begun.
        locationManager.stopLocationUpdates();
        splashPresenter.onLocationDisabled();
    }
}
