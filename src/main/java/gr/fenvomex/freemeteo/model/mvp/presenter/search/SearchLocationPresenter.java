/*
 * Connects the search screen to ForecastRepository: each repository call runs on the io scheduler
 * and its result reaches the view on the main thread. Only the search keeps its Disposable, so a
 * newer search or cancelSearch can drop the pending one, while the favourites read and the save
 * are not held. Both ways of picking a place end in selectFavoriteLocation, so Home always gets
 * its view model from the same six fields, whether the place came from the results or from the
 * favourites.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter.search;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.base.BasePresenter;
import gr.fenvomex.freemeteo.model.mvp.view.search.SearchLocationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Searches places by name, lists the favourites and opens Home for the place picked; a search
 * result picked is saved as a favourite first.
 */
public class SearchLocationPresenter extends BasePresenter {

    private SearchLocationView searchLocationView;
    private ForecastRepository forecastRepository;
    /**
     * Holds the latest search only; it stays set after that search ends, and disposing a finished
     * subscription has no effect.
     */
    private Disposable searchDisposable;

    public SearchLocationPresenter(SearchLocationView searchLocationView, ForecastRepository forecastRepository) {
        this.searchLocationView = searchLocationView;
        this.forecastRepository = forecastRepository;
    }

    /**
     * A new search drops the one still running, so only the latest text's results are shown.
     */
    public void searchLocations(String query, Long languageCode) {
        // Dropping the old search first means its consumers never run, so a late answer can
        // neither hide the new search's progress nor overwrite its results.
        disposeSearch();
        searchLocationView.showSearchProgress();
        searchDisposable = forecastRepository.searchForecastLocations(query, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ForecastLocation>>() {
                    @Override
                    public void accept(List<ForecastLocation> forecastLocations) throws Exception {
                        // Progress is hidden before the results are shown, on success and on error
                        // alike, so the spinner never outlives the answer.
                        searchLocationView.hideSearchProgress();
                        searchLocationView.showSearchResults(forecastLocations);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        searchLocationView.hideSearchProgress();
                        searchLocationView.showSearchError();
                    }
                });
    }

    public void cancelSearch() {
        // A disposed search never calls its consumers, so the progress has to be hidden here or it
        // would stay on screen.
        disposeSearch();
        searchLocationView.hideSearchProgress();
    }

    private void disposeSearch() {
        // Null only before the first search of this presenter.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    /**
     * No favourites, or a failed read, shows the no-favourites text.
     */
    public void getFavoriteLocations(Long languageCode, boolean shouldUpdateFromCloud) {
        forecastRepository.getFavoriteLocations(languageCode, shouldUpdateFromCloud)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ForecastLocation>>() {
                    @Override
                    public void accept(List<ForecastLocation> forecastLocations) throws Exception {
                        // An empty list and a failed read end in the same no-favourites state, so
                        // the view cannot tell them apart.
                        if (forecastLocations.isEmpty()) {
                            searchLocationView.showNoFavoriteLocations();
                        } else {
                            searchLocationView.showFavoriteLocations(forecastLocations);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        searchLocationView.showNoFavoriteLocations();
                    }
                });
    }

    /**
     * Saves the search result as a favourite, then opens Home for it; Home opens even when the
     * saving fails.
     */
    public void selectSearchResult(final ForecastLocation forecastLocation) {
        // onErrorReturnItem turns a failed save into the location passed in, so the one consumer
        // always gets a place and no error consumer is needed; on success the place passed on is
        // the one the repository returns.
        forecastRepository.saveFavoriteLocation(forecastLocation)
                .onErrorReturnItem(forecastLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForecastLocation>() {
                    @Override
                    public void accept(ForecastLocation savedLocation) throws Exception {
                        selectFavoriteLocation(savedLocation);
                    }
                });
    }

    public void selectFavoriteLocation(ForecastLocation forecastLocation) {
        // Copies county, point id, country, point type, name and the saved-search-result flag.
        searchLocationView.showHome(new ForecastLocationViewModel(
                forecastLocation.getCounty(),
                forecastLocation.getPointId(),
                forecastLocation.getCountry(),
                forecastLocation.getPointType(),
                forecastLocation.getName(),
                forecastLocation.isSavedSearchResult()));
    }
}
