/*
 * Holds one snapshot of what the widget shows: load state, current conditions, background choice,
 * hourly rows, date and the place's time zone. Builder creates a single instance up front and each
 * setter writes straight into it, returning the builder for chaining. build hands out that same
 * instance, so setting values after build changes the model already returned. Getters return the
 * fields as stored, including the hourly list itself. RemoteWeatherWidgetView reads these values,
 * hides the date when it is empty and hides the clock when the time zone is empty or null.
 */
package gr.fenvomex.freemeteo.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * What the widget shows for one place. Built with {@link Builder}; fields not set stay empty.
 */
public class WeatherWidgetViewModel {

    /**
     * render shows progress when this or refreshing is set; renderRefresh looks only at
     * refreshing.
     */
    private boolean loading;
    private boolean refreshing;
    /**
     * The strings default to "", so the renderer's isEmpty checks and text setters get null only
     * if a builder setter passes it.
     */
    private String locationName = "";
    /**
     * A drawable resource id handed to the widget's image as is; it stays 0 unless set.
     */
    private int currentForecastIcon;
    private String currentTemperatureValue = "";
    private String currentTemperatureUnit = "";
    private String description = "";
    /**
     * Drawable of the background condition, 0 when the background color is used.
     */
    private int backgroundCondition;
    /**
     * A color int used only when backgroundCondition is 0; left unset, it is 0, which as an
     * Android color is fully transparent.
     */
    private int backgroundColor;
    /**
     * Each model starts with its own empty list; the builder setter replaces it with the caller's
     * reference rather than a copy.
     */
    private List<HourlyWidgetForecastViewModel> hourlyForecasts = new ArrayList<>();
    private String date = "";
    /**
     * Time zone id of the place's local time, empty when the time is not shown.
     */
    private String timeZone = "";

    public boolean isLoading() {
        return loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public String getLocationName() {
        return locationName;
    }

    public int getCurrentForecastIcon() {
        return currentForecastIcon;
    }

    public String getCurrentTemperatureValue() {
        return currentTemperatureValue;
    }

    public String getCurrentTemperatureUnit() {
        return currentTemperatureUnit;
    }

    public String getDescription() {
        return description;
    }

    public int getBackgroundCondition() {
        return backgroundCondition;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<HourlyWidgetForecastViewModel> getHourlyForecasts() {
        return hourlyForecasts;
    }

    public String getDate() {
        return date;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public static class Builder {

        /**
         * The one instance every setter fills and build returns.
         */
        private final WeatherWidgetViewModel viewModel = new WeatherWidgetViewModel();

        public Builder isLoading(boolean loading) {
            viewModel.loading = loading;
            return this;
        }

        public Builder isRefreshing(boolean refreshing) {
            viewModel.refreshing = refreshing;
            return this;
        }

        public Builder locationName(String locationName) {
            viewModel.locationName = locationName;
            return this;
        }

        public Builder currentForecastIcon(int currentForecastIcon) {
            viewModel.currentForecastIcon = currentForecastIcon;
            return this;
        }

        public Builder currentTemperatureValue(String currentTemperatureValue) {
            viewModel.currentTemperatureValue = currentTemperatureValue;
            return this;
        }

        public Builder currentTemperatureUnit(String currentTemperatureUnit) {
            viewModel.currentTemperatureUnit = currentTemperatureUnit;
            return this;
        }

        public Builder description(String description) {
            viewModel.description = description;
            return this;
        }

        public Builder backgroundCondition(int backgroundCondition) {
            viewModel.backgroundCondition = backgroundCondition;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            viewModel.backgroundColor = backgroundColor;
            return this;
        }

        public Builder hourlyForecasts(List<HourlyWidgetForecastViewModel> hourlyForecasts) {
            // Stores the caller's list itself, so later changes to it show in the model; null
            // would make render fail on size.
            viewModel.hourlyForecasts = hourlyForecasts;
            return this;
        }

        public Builder date(String date) {
            viewModel.date = date;
            return this;
        }

        /**
         * Null is accepted too; the renderer treats null like "" and hides the clock.
         */
        public Builder timeZone(String timeZone) {
            viewModel.timeZone = timeZone;
            return this;
        }

        public WeatherWidgetViewModel build() {
            // Returns the same instance each time, not a copy.
            return viewModel;
        }
    }
}
