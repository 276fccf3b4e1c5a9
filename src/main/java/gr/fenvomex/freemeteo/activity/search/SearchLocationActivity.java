/*
 * Drives place search: text typed in the field goes, trimmed, to search, which either shows the
 * favourites or asks SearchLocationPresenter to search the server. The presenter reports back
 * through the SearchLocationView methods: progress, results, errors, the favourites list or its
 * empty text, and finally showHome with the picked place. Two adapters of the same class hold
 * results and favourites, and their taps go to different presenter calls. The favourites are
 * requested in onCreate and again after a locale change.
 */
package gr.fenvomex.freemeteo.activity.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.activity.home.HomeActivity;
import gr.fenvomex.freemeteo.adapter.search.ForecastLocationRecyclerViewAdapter;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.search.SearchLocationPresenter;
import gr.fenvomex.freemeteo.model.mvp.view.search.SearchLocationView;
import gr.fenvomex.freemeteo.ui.linearLayout.keyboard.SoftKeyboardHandledLinearLayout;

import java.util.List;

/**
 * Search Location screen: typing searches places on the server; with no text the favourites
 * show. A place picked opens Home.
 */
public class SearchLocationActivity extends BaseActivity implements SearchLocationView {

    @BindView(R.id.rootLinearLayout)
    SoftKeyboardHandledLinearLayout rootLinearLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBar;
    @BindView(R.id.searchResultsContainer)
    View searchResultsContainer;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.searchCardView)
    View searchCardView;
    @BindView(R.id.searchLocationEditText)
    EditText searchLocationEditText;
    @BindView(R.id.searchLocationProgressBar)
    View searchLocationProgressBar;
    @BindView(R.id.deleteImageView)
    View deleteImageView;
    @BindView(R.id.searchResultsRecyclerView)
    RecyclerView searchResultsRecyclerView;
    @BindView(R.id.favoritesResultsRecyclerView)
    RecyclerView favoritesResultsRecyclerView;
    @BindView(R.id.noFavoriteLocationsTextView)
    AppCompatTextView noFavoriteLocationsTextView;
    @BindView(R.id.favoritesRelativeLayout)
    RelativeLayout favoritesRelativeLayout;

    /**
     * Created in onCreate before the text watcher is added and before the first search call, both
     * of which use it.
     */
    private SearchLocationPresenter searchLocationPresenter;
    private ForecastLocationRecyclerViewAdapter searchResultsAdapter;
    private ForecastLocationRecyclerViewAdapter favoritesAdapter;

    @OnClick(R.id.deleteImageView)
    void deleteTextInput() {
        // Setting empty text fires the watcher, which shows the favourites and calls cancelSearch.
        searchLocationEditText.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_location);
        ButterKnife.bind(this);
        // The toolbar is looked up by id here rather than bound as a field.
        initToolbar(findViewById(R.id.toolbar));
        initLayout();

        searchLocationPresenter = new SearchLocationPresenter(this, FreemeteoApplication.injectForecastRepository());

        searchResultsAdapter = new ForecastLocationRecyclerViewAdapter(new ForecastLocationRecyclerViewAdapter.OnForecastLocationSelectedListener() {
            @Override
            public void onForecastLocationSelected(ForecastLocation forecastLocation) {
                // The listener reads searchLocationPresenter at tap time, when it is already set.
                searchLocationPresenter.selectSearchResult(forecastLocation);
            }
        });
        favoritesAdapter = new ForecastLocationRecyclerViewAdapter(new ForecastLocationRecyclerViewAdapter.OnForecastLocationSelectedListener() {
            @Override
            public void onForecastLocationSelected(ForecastLocation forecastLocation) {
                searchLocationPresenter.selectFavoriteLocation(forecastLocation);
            }
        });
        searchResultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchResultsRecyclerView.setAdapter(searchResultsAdapter);
        favoritesResultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        favoritesResultsRecyclerView.setAdapter(favoritesAdapter);

        searchLocationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes white-space-only text count as empty, which shows the favourites;
                // " Athens " is searched as "Athens".
                search(s.toString().trim());
            }
        });
        // Runs the empty case once to set the starting visibility: favourites shown, results and
        // delete icon hidden.
        search("");
        // The favourites are requested with false here and with true after a locale change.
        searchLocationPresenter.getFavoriteLocations(languageCode(), false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getApplication() != null) {
            ((FreemeteoApplication) getApplication()).setScreenNameForGoogleAnalytics(getString(R.string.search_location));
        }
    }

    /**
     * With no text the favourites show; otherwise the results of a server search.
     */
    private void search(String query) {
        // The query is never null; both callers pass trimmed text from the field.
        boolean noSearch = query.isEmpty();
        deleteImageView.setVisibility(noSearch ? View.GONE : View.VISIBLE);
        favoritesRelativeLayout.setVisibility(noSearch ? View.VISIBLE : View.GONE);
        searchResultsContainer.setVisibility(noSearch ? View.GONE : View.VISIBLE);
        if (noSearch) {
            searchLocationPresenter.cancelSearch();
        } else if (!isConnectionAvailable()) {
            onNoConnectionAvailable();
        } else {
            // A request goes out for every text change that leaves non-empty text, so typing "Rom"
            // then "e" asks for "Rom" and then "Rome".
            searchLocationPresenter.searchLocations(query, languageCode());
        }
    }

    private Long languageCode() {
        // R.string.server_language must hold a whole number, or parseLong throws
        // NumberFormatException; it follows the locale, so it is read on each call.
        return Long.parseLong(getString(R.string.server_language));
    }

    private void initLayout() {
        collapsingToolbar.setTitle(getString(R.string.search_location));
        searchLocationEditText.setHint(R.string.search_location_hint);
        noFavoriteLocationsTextView.setText(R.string.no_favorite_locations);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // super is not called; the toolbar becomes the action bar with its own title hidden, since
        // initLayout puts the title on the collapsing toolbar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void connectivityRefresh(boolean isConnected) {
        // The field's current text, trimmed as the watcher does, decides; with empty text the
        // favourites already show, so nothing is repeated.
        String query = searchLocationEditText.getText().toString().trim();
        if (isConnected && !query.isEmpty()) {
            search(query);
        }
    }

    /**
     * A new language re-reads the texts and the favourites' names from the server.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasLocaleChanged(newConfig)) {
            initLayout();
            // Passes true here, unlike the first request in onCreate.
            searchLocationPresenter.getFavoriteLocations(languageCode(), true);
        }
    }

    @Override
    public void showSearchProgress() {
        searchLocationProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchProgress() {
        searchLocationProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResults(List<ForecastLocation> forecastLocations) {
        searchResultsAdapter.updateItems(forecastLocations);
    }

    @Override
    public void showSearchError() {
        showErrorSnackbar(R.string.search_location_error);
    }

    @Override
    public void showFavoriteLocations(List<ForecastLocation> forecastLocations) {
        // This and showNoFavoriteLocations each show one of the list and the empty text and hide
        // the other.
        noFavoriteLocationsTextView.setVisibility(View.GONE);
        favoritesResultsRecyclerView.setVisibility(View.VISIBLE);
        favoritesAdapter.updateItems(forecastLocations);
    }

    @Override
    public void showNoFavoriteLocations() {
        favoritesResultsRecyclerView.setVisibility(View.GONE);
        noFavoriteLocationsTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Home becomes the only screen, so Back from it leaves the app.
     */
    @Override
    public void showHome(ForecastLocationViewModel forecastLocationViewModel) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("extra_forecast_location_view_model", forecastLocationViewModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
