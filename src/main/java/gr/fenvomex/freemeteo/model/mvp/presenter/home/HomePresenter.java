/*
 * Drives the Home screen. getForecasts shows loading and then starts two separate
 * ForecastRepository requests, one for current conditions and one for the list of days. Each is
 * subscribed on the io scheduler and observed on the main thread. The current result becomes an
 * icon, a bare temperature number and its unit; the days become WeeklyForecastViewModel rows.
 * Loading is hidden when the day list arrives or when either request fails, not when current
 * conditions arrive.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter.home;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.base.icon.WeatherCondition;
import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;
import gr.fenvomex.freemeteo.domain.entity.home.current.CurrentForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;
import gr.fenvomex.freemeteo.model.home.weekly.WeeklyForecastViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.base.BasePresenter;
import gr.fenvomex.freemeteo.model.mvp.view.home.HomeView;
import gr.fenvomex.freemeteo.model.weather.WeatherIconMapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a place's current conditions and its days for the Home screen.
 */
public class HomePresenter extends BasePresenter {

    /**
     * Called only from the main thread, since both results and errors are observed on
     * AndroidSchedulers.mainThread().
     */
    private HomeView homeView;
    private ForecastRepository forecastRepository;

    public HomePresenter(HomeView homeView, ForecastRepository forecastRepository) {
        this.homeView = homeView;
        this.forecastRepository = forecastRepository;
    }

    /**
     * Asks for the current forecast and the daily forecasts in the given units; either failure
     * calls {@link HomeView#showForecastError()}.
     */
    public void getForecasts(long pointId, String units, Long languageCode) {
        homeView.showLoading();
        // One handler shared by both requests, so either failure hides loading and shows the same
        // error; if both fail, it runs twice.
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                homeView.hideLoading();
                homeView.showForecastError();
            }
        };

        // Runs alongside the daily request below, and the two may complete in either order.
        forecastRepository.getCurrentForecast(pointId, units, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CurrentForecast>() {
                    @Override
                    public void accept(CurrentForecast currentForecast) throws Exception {
                        // The code carries the "N" night marker, which the icon lookup takes as
                        // the night flag instead (as the widget does).
                        WeatherCondition condition = new WeatherCondition(
                                currentForecast.getConditionCode().replace("N", ""), false, currentForecast.isNight());
                        MeteorologicalMeasurement temperature = currentForecast.getTemperature();
                        // The unit is cut out of the formatted value so number and unit can be
                        // shown apart. For example, formatted "21°C" with unit "°C" gives "21";
                        // replace removes every occurrence of the unit.
                        homeView.showCurrentForecast(WeatherIconMapper.getIcon(condition),
                                temperature.getFormattedValue().replace(temperature.getUnit(), ""),
                                temperature.getUnit(), currentForecast.getDescription());
                    }
                }, onError);

        // The map step sits above observeOn, so converting the days to rows is not moved to the
        // main thread; only the final subscriber is.
        forecastRepository.getDailyForecasts(pointId, units, languageCode)
                .map(new Function<List<DailyForecast>, List<WeeklyForecastViewModel>>() {
                    @Override
                    public List<WeeklyForecastViewModel> apply(List<DailyForecast> dailyForecasts) throws Exception {
                        List<WeeklyForecastViewModel> weeklyForecasts = new ArrayList<>();
                        for (DailyForecast dailyForecast : dailyForecasts) {
                            weeklyForecasts.add(transform(dailyForecast));
                        }
                        return weeklyForecasts;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WeeklyForecastViewModel>>() {
                    @Override
                    public void accept(List<WeeklyForecastViewModel> weeklyForecasts) throws Exception {
                        // Loading is hidden only here or in onError, so it stays up until the day
                        // list arrives even when current conditions came first.
                        homeView.hideLoading();
                        homeView.showWeeklyForecasts(weeklyForecasts);
                    }
                }, onError);
    }

    /**
     * Wind joins direction and formatted speed with one space, so direction "S" and speed text "8"
     * give "S 8".
     */
    private WeeklyForecastViewModel transform(DailyForecast dailyForecast) {
        return new WeeklyForecastViewModel(
                dailyForecast.getDate().getDayName(),
                dailyForecast.getDate().getLocalDate(),
                WeatherIconMapper.getIcon(dailyForecast.getWeatherCondition()),
                dailyForecast.getMaxTemperature().getFormattedValue(),
                dailyForecast.getMinTemperature().getFormattedValue(),
                dailyForecast.getDescription(),
                dailyForecast.getWindDirection() + " " + dailyForecast.getWindSpeed().getFormattedValue(),
                dailyForecast.getHumidity().getFormattedValue(),
                dailyForecast.getPrecipitation().getFormattedValue());
    }
}
