/*
 * Builds shared singletons at startup, exposes them through static getters, and routes analytics
 * events to Google Analytics and Firebase. attachBaseContext installs MultiDex and sets the
 * default font before the application's onCreate. onCreate then wires the forecast repository
 * chain, the settings and widget repositories over the default shared preferences, the
 * ActiveAndroid database, Firebase Analytics and Crashlytics. The static inject methods and
 * applicationContext() return null until onCreate has run. Connectivity monitoring does not start
 * on its own: callers must call initConnectivityReceiver and later
 * unRegisterConnectivityReceiverChange.
 */
package gr.fenvomex.freemeteo.common.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.core.logging.console.TapLogger;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.receiver.ConnectivityChangeReceiver;
import gr.fenvomex.freemeteo.data.network.base.FreemeteoAPIClient;
import gr.fenvomex.freemeteo.data.repository.CloudForecastRepository;
import gr.fenvomex.freemeteo.data.repository.DatabaseForecastRepository;
import gr.fenvomex.freemeteo.data.repository.ForecastProxy;
import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.data.repository.MemoryForecastRepository;
import gr.fenvomex.freemeteo.settings.SettingsProxy;
import gr.fenvomex.freemeteo.settings.SharedPreferencesSettingsRepository;
import gr.fenvomex.freemeteo.widget.SharedPreferencesWidgetRepository;
import gr.fenvomex.freemeteo.widget.WeatherWidgetProxy;
import gr.fenvomex.freemeteo.widget.WeatherWidgetRepository;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import timber.log.Timber;

public class FreemeteoApplication extends Application {

    private ConnectivityChangeReceiver connectivityChangeReceiver;
    /**
     * Static so that code without a Context can reach them through the inject methods; both are
     * set once in onCreate.
     */
    private static SettingsProxy settingsProxy;
    private static Context applicationContext;
    private Tracker mTracker; //Google analytics tracker
    private FirebaseAnalytics firebaseAnalytics;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed before classes from secondary dex files load, so it runs
        // first.
        MultiDex.install(this);
        initTapLoggerLogging();
        initCalligraphyLibrary();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();

        MemoryForecastRepository memoryForecastRepository = new MemoryForecastRepository();
        DatabaseForecastRepository databaseForecastRepository = new DatabaseForecastRepository();
        // The freemeteo.api.url system property overrides the API base URL; otherwise the built-in
        // default is used.
        CloudForecastRepository cloudForecastRepository = new CloudForecastRepository(
                FreemeteoAPIClient.createApi(System.getProperty("freemeteo.api.url", "https://api.weather-app.example/Services/mobile-app/")));
        // ForecastProxy gets the memory, database and cloud repositories in that order, and
        // callers reach it as a ForecastRepository through injectForecastRepository.
        forecastRepository = new ForecastProxy(memoryForecastRepository,
                                               databaseForecastRepository,
                                               cloudForecastRepository);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferencesSettingsRepository settingsRepository = new SharedPreferencesSettingsRepository(sharedPreferences);
        settingsProxy = new SettingsProxy(settingsRepository);
        // The widget repository takes settingsProxy, so the settings must be built first.
        SharedPreferencesWidgetRepository widgetRepository = new SharedPreferencesWidgetRepository(sharedPreferences, settingsProxy);
        weatherWidgetProxy = new WeatherWidgetProxy(widgetRepository);

        // Initializes the ActiveAndroid ORM with this application.
        ActiveAndroid.initialize(this);

        //Init firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Set Firebase Crashlytics collection to true
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * onCreate does not call this. A caller must invoke it to start receiving CONNECTIVITY_ACTION
     * broadcasts, and the receiver's init runs before registration.
     */
    public void initConnectivityReceiver() {
        connectivityChangeReceiver = new ConnectivityChangeReceiver();
        connectivityChangeReceiver.init(getApplicationContext());
        registerConnectivityReceiverChange();
    }

    private void registerConnectivityReceiverChange() {
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterConnectivityReceiverChange() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when initConnectivityReceiver was never called or this runs
            // twice, and that case is only logged.
            unregisterReceiver(connectivityChangeReceiver);
        } catch (IllegalArgumentException e) {
            TapLogger.e(e.getMessage());
        }
    }

    private void initTapLoggerLogging() {
    }

    private void initCalligraphyLibrary() {
        // Registers a ViewPump interceptor so inflated text views get the given default font, or
        // the one set through the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                              .addInterceptor(new CalligraphyInterceptor(
                                      new CalligraphyConfig.Builder()
                                              .setDefaultFontPath("fonts/SF_UI_Display_Light.otf")
                                              .setFontAttrId(R.attr.fontPath)
                                              .build()))
                              .build());
    }

    public static SettingsProxy injectSettingsProxy() {
        return settingsProxy;
    }

    private static ForecastRepository forecastRepository;

    /**
     * Set in onCreate; injectWidgetRepository exposes this proxy through its
     * WeatherWidgetRepository type.
     */
    private static WeatherWidgetProxy weatherWidgetProxy;

    public static ForecastRepository injectForecastRepository() {
        return forecastRepository;
    }

    public static WeatherWidgetRepository injectWidgetRepository() {
        return weatherWidgetProxy;
    }

    public static Context applicationContext() {
        return applicationContext;
    }

    /**
     * Lazy init a google analytics track
     *
     * @return Tracker
     */
    synchronized public Tracker getTracker() {
        // synchronized keeps two threads from each creating a tracker on first use. The tracker is
        // configured from the global_tracker XML resource, and later calls return the same
        // instance.
        if (mTracker == null) {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
            mTracker = googleAnalytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    /**
     * Track the specific view screen
     *
     * @param screenName The name of the view
     */
    public void setScreenNameForGoogleAnalytics(String screenName) {
        // The screen name is set on the tracker before sending, so the screen-view hit carries it,
        // and it stays on the tracker for later hits.
        getTracker().setScreenName(screenName);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        setScreenNameForFirebaseAnalytics(screenName);
    }

    /**
     * Custom event tracking
     *
     * @param category the event category
     * @param label    the event label
     * @param action   the event action
     */
    public void setEventWithScreenNameForGoogleAnalytics(final String category, final String label, final String action) {
        // Firebase is logged first with category as the event name, then Google Analytics gets
        // category, action and label as one event hit. Both rely on onCreate having run, because
        // firebaseAnalytics is used without a check.
        setEventWithScreenNameForFirebaseAnalytics(category, label, action);
        getTracker().send(new HitBuilders.EventBuilder()
                                  .setCategory(category)
                                  .setAction(action)
                                  .setLabel(label)
                                  .build());

    }

    /**
     * Setup an content event for Firebase
     *
     * @param contentName the item name
     * @param contentType the content type
     * @param id          the item id
     */
    public void setFirebaseContentEvents(String contentName, String contentType, String id) {
        // Returns without logging anything if onCreate has not yet set firebaseAnalytics.
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);

        Timber.d("Firebase ->Content Event --> Name -> %s", contentName);

        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

        Timber.d("Firebase ->Content Event --> Type -> %s", contentType);

        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);

        Timber.d("Firebase ->Content Event --> ID -> %s", id);
        // The three values go out as one event, and each is also written to the Timber debug log.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Track custom event to Firebase
     *
     * @param category the event name
     * @param label    the event label
     * @param action   the event action
     */
    private void setEventWithScreenNameForFirebaseAnalytics(String category, String label, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);

        Timber.d("Firebase -> Custom Event --> action -> %s", action);

        params.putString("label", label);

        Timber.d("Firebase -> Custom Event --> label -> %s", label);
        // category becomes the Firebase event name, while action and label travel as string
        // parameters named action and label.
        firebaseAnalytics.logEvent(category, params);
    }

    /**
     * Set the name of the screen (view) for Firebase and its logging
     *
     * @param name the screen name
     */
    private void setScreenNameForFirebaseAnalytics(String name) {
        Timber.d("Firebase -> Screen name event -> %s", name);
        // Stored as a user property named screenName, so each call replaces the previous value
        // instead of logging a separate event.
        firebaseAnalytics.setUserProperty("screenName", name);
    }



}
