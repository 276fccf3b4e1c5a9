package gr.fenvomex.freemeteo.model.mvp.view.hourly;

import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;

import java.util.List;

/**
 * The hourly screen: a place's days as pages of hours.
 */
public interface DailyForecastView {
    void showInterstitialAd(String adUnit);
    void showStickyAd(String adUnitId);
    void showHourlyForecastsLoading();
    void hideHourlyForecastsLoading();
    /**
     * Shows one page a day, opened on the page at daySelectedIndex.
     */
    void showHourlyForecasts(List<DailyForecast> dailyForecasts, int daySelectedIndex, boolean isRefresh);
    void showRefreshHourlyForecastsLoading();
    void hideRefreshHourlyForecastLoading();
    void showToolbarSubtitle(String locationName);
    void showNoInternetConnection();
}
