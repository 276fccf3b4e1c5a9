/*
 * Forwards all four repository calls unchanged to the repository given at construction, with no
 * caching or checks of its own. Callers therefore get exactly the wrapped repository's behaviour,
 * including what it does for an id with nothing stored. Code that takes a WeatherWidgetRepository
 * can be handed this object, and the backing store is chosen only where the proxy is built.
 */
package gr.fenvomex.freemeteo.widget;

import java.util.List;

/**
 * The widget repository handed out by the application; it passes each call on to the repository
 * it was built with.
 */
public class WeatherWidgetProxy implements WeatherWidgetRepository {

    /**
     * Fixed at construction and the target of every call; a null here fails on the first call.
     */
    private final WeatherWidgetRepository weatherWidgetRepository;

    public WeatherWidgetProxy(WeatherWidgetRepository weatherWidgetRepository) {
        this.weatherWidgetRepository = weatherWidgetRepository;
    }

    @Override
    public boolean widgetExistsForId(int widgetId) {
        return weatherWidgetRepository.widgetExistsForId(widgetId);
    }

    @Override
    public WeatherWidgetSettings getWeatherWidgetSettings(int widgetId) {
        return weatherWidgetRepository.getWeatherWidgetSettings(widgetId);
    }

    @Override
    public void saveWidgetSettings(int widgetId, WeatherWidgetSettings weatherWidgetSettings) {
        weatherWidgetRepository.saveWidgetSettings(widgetId, weatherWidgetSettings);
    }

    @Override
    public List<Integer> getActiveWidgetIds() {
        return weatherWidgetRepository.getActiveWidgetIds();
    }
}
