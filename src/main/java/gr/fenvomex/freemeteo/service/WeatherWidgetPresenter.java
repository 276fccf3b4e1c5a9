/*
 * Builds the content of one home screen weather widget and pushes it to a RemoteWeatherWidgetView.
 * A location arrives either as coordinates, which are first resolved to a forecast point, or
 * directly as a point id. The point is looked up, its current forecast is fetched in the widget's
 * units, and the result is mapped into a WeatherWidgetViewModel builder on an io thread. That
 * mapping also saves refreshed time settings for the widget. Rendering and the finish callback run
 * on the main thread, and each failure path logs the error, calls the finish listener and renders
 * the error state.
 */
package gr.fenvomex.freemeteo.service;

import android.core.logging.console.TapLogger;

import androidx.annotation.DrawableRes;

import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.FreeMeteoAppUtils;
import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.domain.entity.home.current.CurrentForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.HourForecast;
import gr.fenvomex.freemeteo.domain.entity.base.icon.WeatherCondition;
import gr.fenvomex.freemeteo.domain.entity.weather.BackgroundCondition;
import gr.fenvomex.freemeteo.model.weather.BackgroundIconMapper;
import gr.fenvomex.freemeteo.model.weather.WeatherIconMapper;
import gr.fenvomex.freemeteo.widget.HourlyWidgetForecastViewModel;
import gr.fenvomex.freemeteo.widget.RemoteWeatherWidgetView;
import gr.fenvomex.freemeteo.widget.WeatherWidgetRepository;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;
import gr.fenvomex.freemeteo.widget.WeatherWidgetViewModel;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * One instance serves one widget, and widgetId is the key under which refreshed settings are
 * saved. The finish listener is told once per subscription, on success or on error.
 */
public class WeatherWidgetPresenter {
    private static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

    /**
     * Pattern for the optional widget date: abbreviated weekday, day of month without a leading
     * zero, and abbreviated month.
     */
    private static final String DATE_FORMAT = "EEE, d MMM";
    private final RemoteWeatherWidgetView remoteWeatherWidgetView;
    private final WeatherWidgetDataFinishedListener weatherWidgetDataFinishedListener;
    private final WeatherWidgetSettings weatherWidgetSettings;
    private final int widgetId;

    public WeatherWidgetPresenter(RemoteWeatherWidgetView remoteWeatherWidgetView, WeatherWidgetDataFinishedListener weatherWidgetDataFinishedListener, WeatherWidgetSettings weatherWidgetSettings, int widgetId) {
        this.remoteWeatherWidgetView = remoteWeatherWidgetView;
        this.weatherWidgetDataFinishedListener = weatherWidgetDataFinishedListener;
        this.weatherWidgetSettings = weatherWidgetSettings;
        this.widgetId = widgetId;
    }


    /**
     * Coordinate entry point. It resolves latitude and longitude to a forecast location, then
     * hands that location's point id to the id-based overload, which does the rendering and calls
     * the finish listener on success. Only a failed lookup finishes here.
     */
    void getWeatherWidgetData(final double latitude, final double longitude, final Long languageCode, final boolean showBackgroundIcon, final boolean refresh) {
        final ForecastRepository forecastRepository = FreemeteoApplication.injectForecastRepository();


        forecastRepository.getForecastLocationByCoordinates(latitude, longitude, languageCode, false, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForecastLocation>() {
                    @Override
                    public void accept(final ForecastLocation forecastLocation) throws Exception {
                        // The resolved location's point id is passed on as forecastLocationId, so
                        // the second request fetches the same point again by id.
                        getWeatherWidgetData(languageCode, forecastLocation.getPointId(), showBackgroundIcon, refresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure path: log, release the listener, then show the widget's error
                        // state.
                        TapLogger.e(throwable.getMessage());
                        weatherWidgetDataFinishedListener.onWeatherWidgetDataFinished();
                        remoteWeatherWidgetView.renderError();
                    }
                });
    }

    /**
     * Id-based path. It shows the refresh state immediately, loads the point by id, fetches its
     * current forecast and maps it into a view model builder. It then renders and notifies the
     * listener on the main thread. If any step throws, including the mapping functions, RxJava
     * routes the exception to the error consumer below.
     */
    void getWeatherWidgetData(final Long languageCode, long forecastLocationId, final boolean showBackgroundIcon, final boolean refresh) {
        // Rendered synchronously before any network work so the widget can show a refreshing
        // indicator while the request runs.
        remoteWeatherWidgetView.renderRefresh(new WeatherWidgetViewModel.Builder().isRefreshing(refresh).build());
        final ForecastRepository forecastRepository = FreemeteoApplication.injectForecastRepository();
        forecastRepository.getPointsByID(languageCode, Collections.singletonList(forecastLocationId))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<ForecastLocation>, ObservableSource<WeatherWidgetViewModel.Builder>>() {
                    @Override
                    public ObservableSource<WeatherWidgetViewModel.Builder> apply(List<ForecastLocation> forecastLocations) throws Exception {
                        // Assumes a non-empty result; an empty list makes get(0) throw, which ends
                        // in renderError through the error consumer.
                        final ForecastLocation forecastLocation = forecastLocations.get(0); // 1st location contains the selected city
                        return forecastRepository.getCurrentForecast(forecastLocation.getPointId(), weatherWidgetSettings.getUnits(), languageCode)
                                .map(new Function<CurrentForecast, WeatherWidgetViewModel.Builder>() {
                                    @Override
                                    public WeatherWidgetViewModel.Builder apply(CurrentForecast currentForecast) throws Exception {
                                        // Every "N" is stripped from the condition code, and night
                                        // is passed separately through isNight, so the icon mapper
                                        // receives the code without that letter.
                                        final String currentWeatherCondition = currentForecast.getConditionCode()
                                                .replace("N", "");
                                        @DrawableRes
                                        int currentWeatherConditionResId = WeatherIconMapper.getIcon(new WeatherCondition(currentWeatherCondition
                                                , false, currentForecast.isNight()));

                                        MeteorologicalMeasurement currentTemperatureText = currentForecast.getTemperature();
                                        // Strips the unit text from the formatted value so number
                                        // and unit can be rendered separately; for example, a
                                        // formatted "21°C" with unit "°C" leaves "21".
                                        String currentTemperatureValue = currentTemperatureText.getFormattedValue().replace(currentTemperatureText.getUnit(), "");


                                        String stationCode = currentForecast.getStationCode();
                                        boolean isNight = currentForecast.isNight();
                                        int conditionCode = currentForecast.getBackgroundConditionCode();
                                        // A station code counts as present only when it is
                                        // non-null and non-empty.
                                        boolean stationCodeExists = stationCode != null && stationCode.length() > 0;

                                        final BackgroundCondition backgroundCondition = new BackgroundCondition.Builder()
                                                .stationCodeExists(stationCodeExists).conditionCode(conditionCode).setNight(isNight).build();
                                        // Stays 0 when background icons are turned off, and 0 is
                                        // what goes into the view model in that case.
                                        @DrawableRes int backgroundConditionResId = 0;
                                        if (showBackgroundIcon) {
                                            backgroundConditionResId = BackgroundIconMapper
                                                    .getIcon(backgroundCondition);
                                        }
                                        List<HourlyWidgetForecastViewModel> hourlyForecast = new ArrayList<>();
                                        // Hour entries keep the forecast's order and each is
                                        // converted by transform.
                                        for (HourForecast hourForecast : currentForecast.getHourForecastList()) {
                                            HourlyWidgetForecastViewModel forecastViewModel = transform(hourForecast);
                                            hourlyForecast.add(forecastViewModel);
                                        }
                                        //date
                                        String date = "";
                                        if (weatherWidgetSettings.isShowDate()) {
                                            // The UTC offset is in seconds; casting to long before
                                            // multiplying by 1000 gives milliseconds without int
                                            // overflow, for example 7200 becomes 7200000.
                                            date = FreeMeteoAppUtils.getCurrentDateFromOffset((long) currentForecast.getUtcOffset() * 1000, DATE_FORMAT);
                                        }
                                        // time
                                        final WeatherWidgetRepository repository = FreemeteoApplication.injectWidgetRepository();
                                        final String timeZoneId = FreeMeteoAppUtils.getTimeZoneIdFromOffset(currentForecast.getUtcOffset() * 1000L);
                                        TapLogger.d("WeatherWidget -> WeatherWidgetPresenter -> getWeatherWidgetData -> Date = " + date + ",Timezone = " + timeZoneId);
                                        // This local shadows the field, so
                                        // WeatherWidgetPresenter.this is used below to reach the
                                        // original settings. The new instance adds the offset, UTC
                                        // and local timestamps (seconds converted to milliseconds)
                                        // and the time zone id. It is saved under widgetId on the
                                        // io thread before the view model is built.
                                        final WeatherWidgetSettings weatherWidgetSettings = WeatherWidgetSettings.createInstance(WeatherWidgetPresenter.this.weatherWidgetSettings, currentForecast.getUtcOffset() * 1000L, currentForecast.getUtcTimeStamp() * 1000L, currentForecast.getLocalTimeStamp() * 1000L, timeZoneId);
                                        repository.saveWidgetSettings(widgetId, weatherWidgetSettings);


                                        // Background color and the show-time switch come from the
                                        // original settings, while the time zone comes from the
                                        // newly saved settings. When show-time is off, the time
                                        // zone is an empty string.
                                        return new WeatherWidgetViewModel.Builder()
                                                .isLoading(false)
                                                .isRefreshing(false)
                                                .locationName(forecastLocation.getName())
                                                .currentForecastIcon(currentWeatherConditionResId)
                                                .currentTemperatureValue(currentTemperatureValue)
                                                .currentTemperatureUnit(currentTemperatureText.getUnit())
                                                .backgroundCondition(backgroundConditionResId)
                                                .backgroundColor(WeatherWidgetPresenter.this.weatherWidgetSettings.getColor())
                                                .hourlyForecasts(hourlyForecast)
                                                .description(currentForecast.getDescription())
                                                .date(date)
                                                .timeZone(WeatherWidgetPresenter.this.weatherWidgetSettings.isShowTime() ? (weatherWidgetSettings.getTimeZone()) : "");

                                    }
                                });

                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherWidgetViewModel.Builder>() {
                    @Override
                    public void accept(WeatherWidgetViewModel.Builder builder) throws Exception {
                        // Render first, then signal that this widget's work is finished.
                        remoteWeatherWidgetView.render(builder.build());
                        weatherWidgetDataFinishedListener.onWeatherWidgetDataFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same error handling as the coordinate path, so the listener is also
                        // called when the forecast request or the mapping fails.
                        TapLogger.e(throwable.getMessage());
                        weatherWidgetDataFinishedListener.onWeatherWidgetDataFinished();
                        remoteWeatherWidgetView.renderError();
                    }
                });
    }


    /**
     * Maps one hour entry to its local time text, condition icon and formatted temperature. Unlike
     * the current temperature, the unit is kept in this text.
     */
    private HourlyWidgetForecastViewModel transform(HourForecast hourForecast) {
        String hour = hourForecast.getDate().getLocalTime();
        @DrawableRes int weatherIcon = WeatherIconMapper.getIcon(hourForecast.getWeatherCondition());
        String temperature = hourForecast.getTemperature().getFormattedValue();
        return new HourlyWidgetForecastViewModel(hour, weatherIcon, temperature);
    }
}
