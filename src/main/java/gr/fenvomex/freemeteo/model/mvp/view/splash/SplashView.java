package gr.fenvomex.freemeteo.model.mvp.view.splash;

import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;

/**
 * The splash screen routes to Home for a located place or to the Search Location screen, and
 * keeps the app-rating flag.
 */
public interface SplashView {
    void showHome(ForecastLocationViewModel forecastLocationViewModel);

    void showSearchLocation();

    void setRatingAppFlag(boolean isReady);
}
