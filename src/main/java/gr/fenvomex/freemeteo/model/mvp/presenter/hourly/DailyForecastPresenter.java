package gr.fenvomex.freemeteo.model.mvp.presenter.hourly;

import android.core.logging.console.TapLogger;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;
import gr.fenvomex.freemeteo.model.mvp.presenter.base.BasePresenter;
import gr.fenvomex.freemeteo.model.mvp.view.hourly.DailyForecastView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * Loads a place's days with their hours for the hourly screen, and loads them again on refresh.
 */
public class DailyForecastPresenter extends BasePresenter {

    private final DailyForecastView dailyForecastView;
    private final ForecastRepository forecastRepository;

    /**
     * Kept from {@link #getHourlyForecasts}, so that a refresh asks for the same place.
     */
    private long locationId;

    public DailyForecastPresenter(DailyForecastView dailyForecastView, ForecastRepository forecastRepository) {
        this.dailyForecastView = dailyForecastView;
        this.forecastRepository = forecastRepository;
    }

    /**
     * Runs before the first request. The premium build removes ads, so the view's ad calls stay
     * unused and there is nothing else to set up.
     */
    public void init() {
    }

    /**
     * Shows the progress, then the days opened on the page daySelectedIndex.
     */
    public void getHourlyForecasts(long locationId, String units, long languageCode, final int daySelectedIndex) {
        this.locationId = locationId;
        dailyForecastView.showHourlyForecastsLoading();
        load(units, languageCode, daySelectedIndex, false, new Action() {
            @Override
            public void run() {
                dailyForecastView.hideHourlyForecastsLoading();
            }
        });
    }

    /**
     * Loads the same place again and shows the days opened on currentItem, the page shown before.
     */
    public void refreshHourlyForecasts(String units, long languageCode, int currentItem, boolean isRefresh) {
        dailyForecastView.showRefreshHourlyForecastsLoading();
        load(units, languageCode, currentItem, isRefresh, new Action() {
            @Override
            public void run() {
                dailyForecastView.hideRefreshHourlyForecastLoading();
            }
        });
    }

    public void showToolbarSubtitle(String locationName) {
        dailyForecastView.showToolbarSubtitle(locationName);
    }

    /**
     * hideLoading runs on the main thread before the result is shown. A failed request (an
     * IOException: no host, no route, timeout) shows the no-internet view; other errors are only
     * logged.
     */
    private void load(String units, long languageCode, final int pageIndex, final boolean isRefresh, final Action hideLoading) {
        forecastRepository.getDailyForecasts(locationId, units, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DailyForecast>>() {
                    @Override
                    public void accept(List<DailyForecast> forecasts) throws Exception {
                        hideLoading.run();
                        dailyForecastView.showHourlyForecasts(forecasts, pageIndex, isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading.run();
                        TapLogger.e(throwable.getMessage());
                        if (throwable instanceof IOException) {
                            dailyForecastView.showNoInternetConnection();
                        }
                    }
                });
    }
}
