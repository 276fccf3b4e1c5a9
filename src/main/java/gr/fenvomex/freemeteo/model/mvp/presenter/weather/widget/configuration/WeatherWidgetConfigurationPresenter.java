package gr.fenvomex.freemeteo.model.mvp.presenter.weather.widget.configuration;

import android.graphics.Color;

import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.mvp.presenter.base.BasePresenter;
import gr.fenvomex.freemeteo.model.mvp.view.configuration.WeatherWidgetConfigurationView;
import gr.fenvomex.freemeteo.settings.SettingsProxy;
import gr.fenvomex.freemeteo.widget.WeatherWidgetRepository;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.List;

public class WeatherWidgetConfigurationPresenter extends BasePresenter {

    /**
     * This is also the color of DEFAULT_WIDGET_SETTINGS. That object is built with each presenter,
     * so its units are the application's units when the configuration screen opens.
     */
    private static final int DEFAULT_COLOR_PREVIEW = Color.LTGRAY;

    /**
     * Default widget settings to be used in the widget configuration screen
     * when no settings exist for the widget. The units are taken from the
     * application's settings.
     */
    private final WeatherWidgetSettings DEFAULT_WIDGET_SETTINGS =
            WeatherWidgetSettings.createInstance(WeatherWidgetSettings.CURRENT_LOCATION_ID,
                    true, true, true,
                    FreemeteoApplication.injectSettingsProxy().getUnits(),
                    DEFAULT_COLOR_PREVIEW);

    /**
     * Field that holds the {@link WeatherWidgetSettings} to be used in the configuration fields.
     */
    private WeatherWidgetSettings weatherWidgetSettings;

    private WeatherWidgetConfigurationView weatherWidgetConfigurationView;

    private final ForecastRepository forecastRepository;

    private final WeatherWidgetRepository weatherWidgetRepository;

    /**
     * The locations request under way; the favourites fallback takes its place.
     */
    private Disposable disposable;

    public WeatherWidgetConfigurationPresenter(WeatherWidgetConfigurationView weatherWidgetConfigurationView,
                                               ForecastRepository forecastRepository,
                                               WeatherWidgetRepository weatherWidgetRepository) {
        this.weatherWidgetConfigurationView = weatherWidgetConfigurationView;
        this.forecastRepository = forecastRepository;
        this.weatherWidgetRepository = weatherWidgetRepository;
    }

    /**
     * Loads the initial settings to be shown in the widget configuration screen.
     *
     * @param widgetId            : Id associated with this configuration screen's instance.
     * @param shouldShowDateField : when true, show the date field.
     * @param shouldShowTimeField : when true, show the time field.
     */
    public void initiateFromWidgetSettings(int widgetId, boolean shouldShowDateField, boolean shouldShowTimeField) {
        boolean widgetExists = weatherWidgetRepository.widgetExistsForId(widgetId);

        if (widgetExists) {
            /*
            Case that widget settings exist for this widget id.
             */
            WeatherWidgetSettings widgetSettings = weatherWidgetRepository.getWeatherWidgetSettings(widgetId);
            weatherWidgetSettings = widgetSettings;
            preFillFromSettings(weatherWidgetSettings, shouldShowDateField, shouldShowTimeField);
        } else {
            /*
            Whenever the widget's settings cannot be found, the default settings are used.
             */
            weatherWidgetSettings = DEFAULT_WIDGET_SETTINGS;
            // The field now refers to this presenter's default instance.
            preFillFromSettings(weatherWidgetSettings, shouldShowDateField, shouldShowTimeField);
        }
    }

    /**
     * First, we need to show the progress indicator in the list of forecast locations,
     * and then call the function {@link ForecastRepository#getForecastLocationByCoordinates(double, double, Long, boolean, boolean)}
     * to retrieve the location of the user. Once it is retrieved, the favorite locations are loaded.
     * <p>
     * <p>Additionally, we add the Current location at the top of the list of locations, to be shown in the widget.
     * The location whose point id matches the settings' location id is marked as selected.
     * On failure, {@link #getFavoriteForecastLocations(Long)} is called instead.</p>
     *
     * @param latitude : double referring to the latitude of the location.
     * @param longitude : double referring to the longitude of the location.
     * @param languageCode : language code associated with the current application's language.
     */
    public void getForecastLocation(double latitude, double longitude, final Long languageCode) {
        // The progress indicator is hidden in either subscriber here or in the fallback's
        // subscribers.
        weatherWidgetConfigurationView.showProgress();
        // The cache is always bypassed and the point is always passed as geolocated, whatever the
        // caller's context.
        disposable = forecastRepository.getForecastLocationByCoordinates(latitude, longitude, languageCode, false, true)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ForecastLocation, ObservableSource<List<ForecastLocation>>>() {
                    @Override
                    public ObservableSource<List<ForecastLocation>> apply(ForecastLocation forecastLocation) throws Exception {
                        // The favourites are requested only after the current location has been
                        // resolved, so a failed coordinates lookup never reaches this call.
                        return forecastRepository.getFavoriteLocations(languageCode, true)
                                .flatMap(new Function<List<ForecastLocation>, ObservableSource<List<ForecastLocation>>>() {
                                    @Override
                                    public ObservableSource<List<ForecastLocation>> apply(List<ForecastLocation> forecastLocations) throws Exception {
                                        // The "Current" entry only has a name and a point id;
                                        // every other field keeps the ForecastLocation defaults.
                                        ForecastLocation currentLocation = new ForecastLocation();
                                        currentLocation.setName("Current");
                                        currentLocation.setPointId(WeatherWidgetSettings.CURRENT_LOCATION_ID);
                                        // The "Current" entry is inserted in place, so the list
                                        // returned by getFavoriteLocations must be modifiable. It
                                        // always sits at index 0, so this path never yields an
                                        // empty list. For example, 3 favourites become 4 entries
                                        // with "Current" first.
                                        forecastLocations.add(0, currentLocation);
                                        return Observable.just(forecastLocations);
                                    }
                                });
                    }
                })
                .flatMap(new Function<List<ForecastLocation>, ObservableSource<List<WidgetConfigurationForecastLocationViewModel>>>() {
                    @Override
                    public ObservableSource<List<WidgetConfigurationForecastLocationViewModel>> apply(final List<ForecastLocation> forecastLocations) throws Exception {
                        // The list is walked by index so each position maps to one view model.
                        // Because the map is synchronous, toList keeps the original order. An
                        // empty list gives range(0, 0), which produces an empty list.
                        return Observable.range(0, forecastLocations.size())
                                .map(new Function<Integer, WidgetConfigurationForecastLocationViewModel>() {
                                    @Override
                                    public WidgetConfigurationForecastLocationViewModel apply(Integer pos) throws Exception {
                                        ForecastLocation forecastLocation = forecastLocations.get(pos);
                                        // This reads weatherWidgetSettings, so
                                        // initiateFromWidgetSettings must have run before this
                                        // stream emits. Only the entry whose point id equals the
                                        // settings' location id is marked selected. With the
                                        // default settings this is the "Current" entry, because
                                        // both use CURRENT_LOCATION_ID.
                                        return transform(forecastLocation, forecastLocation.getPointId() == weatherWidgetSettings.getLocationId());
                                    }
                                }).toList().toObservable();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WidgetConfigurationForecastLocationViewModel>>() {
                    @Override
                    public void accept(List<WidgetConfigurationForecastLocationViewModel> viewModels) throws Exception {
                        weatherWidgetConfigurationView.hideProgress();
                        if (viewModels.isEmpty()) {
                            weatherWidgetConfigurationView.showEmptyForecastLocations();
                        } else
                            weatherWidgetConfigurationView.showWidgetConfigurationForecastLocations(viewModels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, whether from the coordinates lookup or from the favourites
                        // request, falls back to the favourites-only list. The progress indicator
                        // stays visible until that call hides it.
                        getFavoriteForecastLocations(languageCode);
                    }
                });
    }

    /**
     * Transforms a {@link ForecastLocation} object to a {@link WidgetConfigurationForecastLocationViewModel}
     * object, including, additionally, the boolean variable determining if is selected.
     *
     * @param forecastLocation : The forecast location object, to be converted.
     * @param isSelectedPoint  : boolean determining if the point is selected.
     * @return : a {@link WidgetConfigurationForecastLocationViewModel} variable.
     */
    private WidgetConfigurationForecastLocationViewModel transform(ForecastLocation forecastLocation,
                                                                   boolean isSelectedPoint) {
        return new WidgetConfigurationForecastLocationViewModel(forecastLocation, isSelectedPoint);
    }

    /**
     * In case we could not retrieve the {@link ForecastLocation} object from the
     * {@link #getForecastLocation(double, double, Long)} method, we call this method to get
     * the list of favorite points of user.
     *
     * <p>The first location of the list is marked as selected. If the request fails because
     * the host cannot be resolved, the no-connection state is shown.
     *
     * @param languageCode : language code associated with the current application's language.
     */
    public void getFavoriteForecastLocations(final Long languageCode) {
        disposable = forecastRepository.getFavoriteLocations(languageCode, true)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<ForecastLocation>, ObservableSource<List<WidgetConfigurationForecastLocationViewModel>>>() {
                    @Override
                    public ObservableSource<List<WidgetConfigurationForecastLocationViewModel>> apply(final List<ForecastLocation> forecastLocations) throws Exception {
                        return Observable.range(0, forecastLocations.size())
                                .map(new Function<Integer, WidgetConfigurationForecastLocationViewModel>() {
                                    @Override
                                    public WidgetConfigurationForecastLocationViewModel apply(Integer pos) throws Exception {
                                        // Position 0 is marked selected whatever the saved
                                        // location id is. If the list is empty, nothing is
                                        // selected and the empty state is shown instead.
                                        if (pos == 0)
                                            return transform(forecastLocations.get(pos), true);
                                        return transform(forecastLocations.get(pos), false);
                                    }
                                }).toList().toObservable();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WidgetConfigurationForecastLocationViewModel>>() {
                    @Override
                    public void accept(List<WidgetConfigurationForecastLocationViewModel> viewModels) throws Exception {
                        weatherWidgetConfigurationView.hideProgress();
                        if (viewModels.isEmpty()) {
                            weatherWidgetConfigurationView.showEmptyForecastLocations();
                        } else
                            weatherWidgetConfigurationView.showWidgetConfigurationForecastLocations(viewModels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        weatherWidgetConfigurationView.hideProgress();
                        // Only an UnknownHostException shows the no-connection state. Every other
                        // error shows the empty state.
                        if (throwable instanceof UnknownHostException)
                            weatherWidgetConfigurationView.showNoConnectionAvailable();
                        else
                            weatherWidgetConfigurationView.showEmptyForecastLocations();
                    }
                });
    }

    /**
     * Disposes of a locations request still running, so that it updates no destroyed screen.
     */
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Pre-fills all the required fields of the layouts with the appropriate values.
     * The {@link WeatherWidgetSettings} object used, could be in two versions:
     * <ul>
     * <li>The default settings, if there are no existing settings
     * for the widget to be configured, or reconfigured.</li>
     * <li>The stored settings, if there are existing settings for the widget
     * to be configured / reconfigured.</li>
     * </ul>
     *
     * @param weatherWidgetSettings : the widget setting that will hold the values of this particular
     *                              widget's configuration.
     * @param shouldShowDateField   : when true, show the date field and its stored value.
     * @param shouldShowTimeField   : when true, show the time field and its stored value.
     */
    private void preFillFromSettings(WeatherWidgetSettings weatherWidgetSettings, boolean shouldShowDateField,
                                     boolean shouldShowTimeField) {
        showUnits(weatherWidgetSettings.getUnits());
        // The stored time and date values are pushed to the view only for fields that will be
        // shown.
        if (shouldShowTimeField) {
            checkShowTime(weatherWidgetSettings.isShowTime());
        }
        if (shouldShowDateField) {
            checkShowDate(weatherWidgetSettings.isShowDate());
        }
        // Visibility is always applied, both showing and hiding, so a field hidden for this widget
        // ends up hidden even though its value was never set.
        showDateAndTimeFields(shouldShowDateField, shouldShowTimeField);
        selectBackground(weatherWidgetSettings);
    }

    /**
     * In case the given settings units are "Imperial", then
     * call for the imperial section to be selected by the {@link WeatherWidgetConfigurationView}.
     * Otherwise, call the Metric part of the layout to be selected.
     *
     * @param settingsUnits The units from the given {@link WeatherWidgetSettings}.
     */
    private void showUnits(String settingsUnits) {
        // The units must not be null. The comparison is exact and case-sensitive, so any other
        // value, such as "imperial", selects Metric.
        if (settingsUnits.equals(SettingsProxy.SETTINGS_UNITS_IMPERIAL))
            weatherWidgetConfigurationView.showImperial();
        else
            weatherWidgetConfigurationView.showMetric();
    }

    private void checkShowTime(boolean showTime) {
        weatherWidgetConfigurationView.shouldShowTime(showTime);
    }

    private void checkShowDate(boolean showDate) {
        weatherWidgetConfigurationView.shouldShowDate(showDate);
    }

    /**
     * Checks the {@link WeatherWidgetSettings} object to show whether the background icon
     * should be used or not. If yes, then select {@link WeatherWidgetConfigurationView#selectShowBackgroundIcon()},
     * else select {@link WeatherWidgetConfigurationView#selectShowBackgroundColor(int)} based on
     * the given color of the object.
     *
     * @param weatherWidgetSettings the widget setting that will have some values to be pre-filled.
     */
    private void selectBackground(WeatherWidgetSettings weatherWidgetSettings) {
        // A background icon takes precedence. The stored color is used only when the icon is off.
        if (weatherWidgetSettings.isShowBackgroundConditionIcon())
            weatherWidgetConfigurationView.selectShowBackgroundIcon();
        else
            weatherWidgetConfigurationView.selectShowBackgroundColor(weatherWidgetSettings.getColor());
    }

    private void showDateAndTimeFields(boolean shouldShowDateField, boolean shouldShowTimeField) {
        if (shouldShowDateField)
            weatherWidgetConfigurationView.showDateField();
        else
            weatherWidgetConfigurationView.hideDateField();
        if (shouldShowTimeField)
            weatherWidgetConfigurationView.showTimeField();
        else
            weatherWidgetConfigurationView.hideTimeField();
    }
}
