/*
 * Declares the callbacks a weather widget configuration screen implements: progress display, unit
 * system, date and time toggles with their fields, the list of forecast locations, empty and
 * no-connection states, and the background choice as an icon or a given color.
 */
package gr.fenvomex.freemeteo.model.mvp.view.configuration;

import gr.fenvomex.freemeteo.model.mvp.presenter.weather.widget.configuration.WidgetConfigurationForecastLocationViewModel;

import java.util.List;

public interface WeatherWidgetConfigurationView {

    void showProgress();

    void hideProgress();

    void showImperial();

    void showMetric();

    void shouldShowDate(boolean checked);

    void shouldShowTime(boolean checked);

    void showDateField();

    void hideDateField();

    void showTimeField();

    void hideTimeField();

    void showWidgetConfigurationForecastLocations(List<WidgetConfigurationForecastLocationViewModel> forecastLocations);

    void showNoConnectionAvailable();

    void showEmptyForecastLocations();

    void selectShowBackgroundIcon();

    void selectShowBackgroundColor(int color);

}
