package gr.fenvomex.freemeteo.model.mvp.presenter.splash;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.appSettings.AppSettings;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;
import gr.fenvomex.freemeteo.model.mvp.view.splash.SplashView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter that is responsible for monitoring the Splash Screen and showing the appropriate
 * screens based on the state of the Forecast Location received. It also keeps track
 * of the Rating App flag of the application.
 */
public class SplashPresenter {

    private SplashView splashView;
    private ForecastRepository forecastRepository;
    private Disposable locationDisposable;


    public SplashPresenter(SplashView splashView, ForecastRepository forecastRepository) {
        this.splashView = splashView;
        this.forecastRepository = forecastRepository;
    }

    /**
     * Invokes the {@link ForecastRepository#getForecastLocationByCoordinates(double, double, Long, boolean, boolean)}
     * passing the given params, post the base view model transform functionality.
     * If the returned {@link ForecastLocationViewModel} has a point type of 1, then calls
     * the {@link SplashView#showSearchLocation()} method, to show the Search Location screen.
     * Otherwise, calls the {@link SplashView#showHome(ForecastLocationViewModel)} method.
     * Finally, if any Throwable occurs, calls the {@link SplashView#showSearchLocation()}
     * method as well.
     *
     * @param latitude : the double latitude coordinate.
     * @param longitude : the double longitude coordinate.
     * @param languageCode : the {@link Long} language code.
     * @param shouldUseCache : boolean flag passed on to the repository.
     * @param isGeolocatedPoint : boolean flag passed on to the repository.
     */
    public void onLocationEnabled(double latitude, double longitude, final Long languageCode,
                                  boolean shouldUseCache, boolean isGeolocatedPoint) {
        // The lookup runs on the io scheduler and results are delivered on the Android main
        // thread, so every SplashView call below happens on the UI thread.
        locationDisposable = transform(forecastRepository.getForecastLocationByCoordinates(latitude, longitude, languageCode,
                shouldUseCache, isGeolocatedPoint))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForecastLocationViewModel>() {
                    @Override
                    public void accept(ForecastLocationViewModel forecastLocationViewModel)
                            throws Exception {
                        // Only a point type of exactly 1 goes to search. Every other value,
                        // including the types returned for geolocated points, goes to Home with
                        // the view model.
                        if (forecastLocationViewModel.getPointType() == 1L)
                            splashView.showSearchLocation();
                        else
                            splashView.showHome(forecastLocationViewModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error, including one thrown inside the success handler, leads to the
                        // Search Location screen. Either way the splash screen always moves on to
                        // a next screen.
                        splashView.showSearchLocation();
                    }
                });
    }

    /**
     * Disposes of a location lookup still running, so that it opens no screen for a destroyed
     * splash.
     */
    public void onDestroy() {
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
    }

    /**
     * Simple function that converts the {@link ForecastLocation} observable to a
     * {@link ForecastLocationViewModel} one.
     *
     * @param forecastLocationObservable : {@link Observable} object containing the {@link ForecastLocation} object.
     * @return : {@link Observable} object containing a {@link ForecastLocationViewModel} object.
     */
    private Observable<ForecastLocationViewModel> transform(Observable<ForecastLocation> forecastLocationObservable) {

        return forecastLocationObservable
                .flatMap(new Function<ForecastLocation, ObservableSource<ForecastLocationViewModel>>() {
                    @Override
                    public ObservableSource<ForecastLocationViewModel> apply(ForecastLocation forecastLocation)
                            throws Exception {
                        // Each ForecastLocation maps to exactly one view model, so the flatMap
                        // acts as a one-to-one map. The point type copied here is the value
                        // onLocationEnabled branches on.
                        return Observable.just(new ForecastLocationViewModel(
                                forecastLocation.getCounty(),
                                forecastLocation.getPointId(),
                                forecastLocation.getCountry(),
                                forecastLocation.getPointType(),
                                forecastLocation.getName(),
                                forecastLocation.isSavedSearchResult()
                        ));
                    }
                });
    }

    /**
     * If the device location is disabled, the
     * {@link SplashView#showSearchLocation()} method is called.
     */
    public void onLocationDisabled() {
        splashView.showSearchLocation();
    }

    /**
     * Fetches the rating flag from the app settings, taken from the
     * {@link ForecastRepository#getAppSettings()} method and sets it on the
     * {@link SplashView#setRatingAppFlag(boolean)} method. On failure, the
     * flag is set to false.
     */
    public void setAppRatingFlag() {
        // The repository call runs off the main thread, and the flag is applied on the main
        // thread.
        forecastRepository.getAppSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppSettings>() {
                    @Override
                    public void accept(AppSettings appSettings) throws Exception {
                        splashView.setRatingAppFlag(appSettings.isRatingEnabled());
                        Timber.d("SplashActivity > AppSettings > Success > RatingEnabled flag is %s", appSettings.isRatingEnabled());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.d("SplashActivity > AppSettings > Throwable > RatingEnabled flag is FALSE");
                        // A failed settings read still sets a value, so the view always receives a
                        // flag and rating stays off when settings cannot be loaded.
                        splashView.setRatingAppFlag(false);
                    }
                });
    }
}
