/*
 * Carries one day's display-ready values for Home's weekly list: day name, date, a drawable for
 * the condition, and the temperatures, description, wind, humidity and precipitation as strings.
 * These fields are final and set once in the constructor. Only forceCollapse can change after
 * creation.
 */
package gr.fenvomex.freemeteo.model.home.weekly;

import androidx.annotation.DrawableRes;

/**
 * One day of Home's weekly list: the summary row and its details.
 */
public class WeeklyForecastViewModel {

    private final String dayName;
    private final String date;
    /**
     * A drawable resource id such as WeatherIconMapper.getIcon returns in HomePresenter; the
     * annotation lets lint flag an id of another resource type.
     */
    @DrawableRes
    private final int weatherConditionIcon;
    private final String maxTemperature;
    private final String minTemperature;
    private final String description;
    /**
     * Direction and speed already joined into one string. For example, direction "NW" and speed
     * text "12" give "NW 12" as built by HomePresenter.
     */
    private final String wind;
    private final String humidity;
    private final String precipitation;
    /**
     * Set for every item of a new list, so that each row is first drawn collapsed.
     */
    private boolean forceCollapse;

    /**
     * Takes already formatted strings; no units are added or converted here.
     */
    public WeeklyForecastViewModel(String dayName, String date, @DrawableRes int weatherConditionIcon,
                                   String maxTemperature, String minTemperature, String description,
                                   String wind, String humidity, String precipitation) {
        this.dayName = dayName;
        this.date = date;
        this.weatherConditionIcon = weatherConditionIcon;
        this.maxTemperature = maxTemperature;
        this.minTemperature = minTemperature;
        this.description = description;
        this.wind = wind;
        this.humidity = humidity;
        this.precipitation = precipitation;
    }

    public String getDayName() {
        return dayName;
    }

    public String getDate() {
        return date;
    }

    public int getWeatherConditionIcon() {
        return weatherConditionIcon;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public String getDescription() {
        return description;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public boolean isForceCollapse() {
        return forceCollapse;
    }

    /**
     * The one mutable field, so whoever holds the list can mark items after they have been built.
     */
    public void setForceCollapse(boolean forceCollapse) {
        this.forceCollapse = forceCollapse;
    }
}
