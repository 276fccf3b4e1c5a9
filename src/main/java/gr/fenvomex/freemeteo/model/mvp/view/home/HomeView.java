/*
 * Callbacks for the Home screen: loading on and off, the current conditions as drawable, bare
 * temperature, unit and description, the weekly rows, and a forecast error.
 */
package gr.fenvomex.freemeteo.model.mvp.view.home;

import androidx.annotation.DrawableRes;

import gr.fenvomex.freemeteo.model.home.weekly.WeeklyForecastViewModel;

import java.util.List;

public interface HomeView {
    void showLoading();

    void hideLoading();

    /**
     * @param temperature : the value without its unit, e.g. "21" of "21°C".
     */
    void showCurrentForecast(@DrawableRes int weatherConditionIcon, String temperature, String unit, String description);

    void showWeeklyForecasts(List<WeeklyForecastViewModel> weeklyForecasts);

    void showForecastError();
}
