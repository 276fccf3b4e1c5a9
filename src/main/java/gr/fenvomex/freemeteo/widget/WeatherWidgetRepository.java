package gr.fenvomex.freemeteo.widget;

import java.util.List;

/**
 * Storage for the settings of each home-screen widget, keyed by its app widget id.
 */
public interface WeatherWidgetRepository {

    boolean widgetExistsForId(int widgetId);

    /**
     * Only for an id for which {@link #widgetExistsForId(int)} is true.
     */
    WeatherWidgetSettings getWeatherWidgetSettings(int widgetId);

    /**
     * Replaces any settings stored before for this widget id.
     */
    void saveWidgetSettings(int widgetId, WeatherWidgetSettings weatherWidgetSettings);

    /**
     * The ids of every widget that has settings stored.
     */
    List<Integer> getActiveWidgetIds();
}
