package gr.fenvomex.freemeteo.widget;

import androidx.annotation.DrawableRes;

/**
 * One hour shown on the widget: its local time, condition icon and temperature with its unit.
 */
public class HourlyWidgetForecastViewModel {

    private final String hour;
    @DrawableRes
    private final int icon;
    private final String temperature;

    public HourlyWidgetForecastViewModel(String hour, @DrawableRes int icon, String temperature) {
        this.hour = hour;
        this.icon = icon;
        this.temperature = temperature;
    }

    public String getHour() {
        return hour;
    }

    public int getIcon() {
        return icon;
    }

    public String getTemperature() {
        return temperature;
    }
}
