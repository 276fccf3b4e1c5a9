package gr.fenvomex.freemeteo.service;

/**
 * Told by {@link WeatherWidgetPresenter} when one widget's load has ended, whether it succeeded or
 * failed.
 */
public interface WeatherWidgetDataFinishedListener {

    void onWeatherWidgetDataFinished();
}
