/*
 * Callbacks SearchLocationPresenter makes on the main thread for search progress, results or
 * error, favourites, and opening Home.
 */
package gr.fenvomex.freemeteo.model.mvp.view.search;

import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;

import java.util.List;

public interface SearchLocationView {
    void showSearchProgress();

    void hideSearchProgress();

    void showSearchResults(List<ForecastLocation> forecastLocations);

    void showSearchError();

    void showFavoriteLocations(List<ForecastLocation> forecastLocations);

    /**
     * Also called when reading the favourites fails, not only for an empty list.
     */
    void showNoFavoriteLocations();

    void showHome(ForecastLocationViewModel forecastLocationViewModel);
}
