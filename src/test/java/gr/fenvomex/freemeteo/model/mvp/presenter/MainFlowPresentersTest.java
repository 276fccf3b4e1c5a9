/*
 * Drives the Splash, Home and SearchLocation presenters with views made by dynamic proxy that log
 * the names of the calls they get. The repository is either the application's injected one talking
 * to the local WeatherServer, or a proxy whose every method returns Observable.error. Results
 * arrive on other threads, so each step polls with MainFlowTest.waitFor before the recorded calls
 * are compared.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter;

import static gr.fenvomex.freemeteo.activity.MainFlowTest.waitFor;
import static org.junit.Assert.assertEquals;

import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.mvp.presenter.home.HomePresenter;
import gr.fenvomex.freemeteo.model.mvp.presenter.search.SearchLocationPresenter;
import gr.fenvomex.freemeteo.model.mvp.presenter.splash.SplashPresenter;
import gr.fenvomex.freemeteo.model.mvp.view.home.HomeView;
import gr.fenvomex.freemeteo.model.mvp.view.search.SearchLocationView;
import gr.fenvomex.freemeteo.model.mvp.view.splash.SplashView;
import gr.fenvomex.freemeteo.server.WeatherServer;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The routes the presenters take when the server fails or knows no place near.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFlowPresentersTest {

    /** A repository whose every call fails as a request without a server does. */
    private final ForecastRepository failing = (ForecastRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ForecastRepository.class}, (proxy, method, args) -> Observable.error(new IOException("no server")));
    /**
     * Shared by every proxy view that view() creates. It is cleared between the phases of a test.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the application is created, so the repository it injects reaches this server.
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    /** A view that records the names of the calls it gets, with a boolean argument if any. */
    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        // A Boolean first argument is appended, so setRatingAppFlag(false) is logged as
        // "setRatingAppFlag false". Returning null suits the void view methods.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args != null && args[0] instanceof Boolean ? " " + args[0] : ""));
            return null;
        });
    }

    @Test
    public void splashGoesToSearchWhenNoPlaceIsNearOrTheServerFails() throws Exception {
        SplashView splashView = view(SplashView.class);
        // Mid-Atlantic coordinates, where the server knows no place near, are expected to lead to
        // the search screen.
        new SplashPresenter(splashView, FreemeteoApplication.injectForecastRepository()).onLocationEnabled(36.0, -30.0, 1L, true, true);
        waitFor(() -> calls.contains("showSearchLocation"));

        calls.clear();
        SplashPresenter failingSplash = new SplashPresenter(splashView, failing);
        // Athens coordinates this time, but the repository fails, which is expected to lead to
        // search as well.
        failingSplash.onLocationEnabled(37.98, 23.73, 1L, true, true);
        failingSplash.setAppRatingFlag();
        // Exactly two calls are expected: one from the location request and one from the rating
        // flag.
        waitFor(() -> calls.size() == 2);
        // the two requests fail on different io threads, so their answers come in either order
        Collections.sort(calls);
        assertEquals("[setRatingAppFlag false, showSearchLocation]", calls.toString());
    }

    @Test
    public void homeAndSearchShowTheirErrorsWhenTheServerFails() throws Exception {
        // The expected list is one showLoading followed by a hideLoading and showForecastError for
        // each of two failed requests.
        new HomePresenter(view(HomeView.class), failing).getForecasts(1, "Metric", 1L);
        waitFor(() -> calls.size() == 5);
        assertEquals("[showLoading, hideLoading, showForecastError, hideLoading, showForecastError]", calls.toString());

        calls.clear();
        SearchLocationPresenter search = new SearchLocationPresenter(view(SearchLocationView.class), failing);
        // A failed search shows the progress, hides it, then shows the search error.
        search.searchLocations("Athens", 1L);
        waitFor(() -> calls.contains("showSearchError"));
        // Favourites that fail to load are shown as none.
        search.getFavoriteLocations(1L, false);
        waitFor(() -> calls.contains("showNoFavoriteLocations"));
        // a result whose saving fails still opens Home
        search.selectSearchResult(new ForecastLocation(1, "Athens", "Attica", "Greece", 0L, false));
        waitFor(() -> calls.contains("showHome"));
        // Each step waited for its own last call, so the whole list is in a fixed order.
        assertEquals("[showSearchProgress, hideSearchProgress, showSearchError, showNoFavoriteLocations, showHome]", calls.toString());
    }
}
