/*
 * Wraps one ForecastLocation with a selected flag fixed at construction for the widget
 * configuration list; the name and point id are read from the wrapped location on every call
 * rather than copied, and neither field changes afterwards.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter.weather.widget.configuration;

import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;

/**
 * A place offered on the widget configuration screen, and whether it is the one chosen.
 */
public class WidgetConfigurationForecastLocationViewModel {

    private final ForecastLocation forecastLocation;
    private final boolean selected;

    public WidgetConfigurationForecastLocationViewModel(ForecastLocation forecastLocation, boolean selected) {
        this.forecastLocation = forecastLocation;
        this.selected = selected;
    }

    public String getName() {
        return forecastLocation.getName();
    }

    public long getPointId() {
        return forecastLocation.getPointId();
    }

    public boolean isSelected() {
        return selected;
    }
}
