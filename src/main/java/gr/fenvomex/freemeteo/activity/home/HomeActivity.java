/*
 * Shows the forecast for one place handed in by the starting intent and lets the drawer menu lead
 * to the other screens. onCreate binds the views, builds the adapters and asks HomePresenter for
 * forecasts; the presenter answers through the HomeView methods at the end (loading, current
 * conditions, days, error). The request is repeated when the units switch flips, when the
 * connection comes back while the screen is shown and when the locale changes, each time through
 * loadForecasts, which checks the connection first. The place read in onCreate is used by every
 * later request and by the day taps.
 */
package gr.fenvomex.freemeteo.activity.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.core.common.utils.location.LocationUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.about.AboutActivity;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.activity.contact.ContactActivity;
import gr.fenvomex.freemeteo.activity.hourly.DailyForecastActivity;
import gr.fenvomex.freemeteo.activity.search.SearchLocationActivity;
import gr.fenvomex.freemeteo.activity.splash.SplashActivity;
import gr.fenvomex.freemeteo.adapter.base.OnViewInItemClickListener;
import gr.fenvomex.freemeteo.adapter.category.CategoryRecyclerViewAdapter;
import gr.fenvomex.freemeteo.adapter.home.weekly.WeeklyForecastAdapter;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.model.home.weekly.WeeklyForecastViewModel;
import gr.fenvomex.freemeteo.model.location.ForecastLocationViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.home.HomePresenter;
import gr.fenvomex.freemeteo.model.mvp.view.home.HomeView;
import gr.fenvomex.freemeteo.settings.SettingsProxy;

import java.util.List;

/**
 * Home: the place's name, its current conditions and its days; tapping a day opens the hourly
 * screen on it. The menu (a drawer) re-locates, searches, opens contact and about, and its footer
 * switches the units.
 */
public class HomeActivity extends BaseActivity implements HomeView, OnViewInItemClickListener,
        CategoryRecyclerViewAdapter.OnCategoryItemSelectedListener {

    /**
     * Indexes of R.array.categories.
     */
    private static final int CATEGORY_CURRENT_LOCATION = 0;
    private static final int CATEGORY_SEARCH = 1;
    private static final int CATEGORY_CONTACT = 2;
    private static final int CATEGORY_ABOUT = 3;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.locationNameTextView)
    AppCompatTextView locationNameTextView;
    @BindView(R.id.currentWeatherImageView)
    AppCompatImageView currentWeatherImageView;
    @BindView(R.id.currentTemperatureTextView)
    AppCompatTextView currentTemperatureTextView;
    @BindView(R.id.currentTemperatureUnitTextView)
    AppCompatTextView currentTemperatureUnitTextView;
    @BindView(R.id.currentDescriptionTextView)
    AppCompatTextView currentDescriptionTextView;
    @BindView(R.id.toggleAllTextView)
    AppCompatTextView toggleAllTextView;
    @BindView(R.id.homeProgressBar)
    View homeProgressBar;
    @BindView(R.id.weeklyForecastListView)
    ListView weeklyForecastListView;
    @BindView(R.id.categoriesRecyclerView)
    RecyclerView categoriesRecyclerView;

    private HomePresenter homePresenter;
    /**
     * Read once from the intent in onCreate and kept for the screen's life; it must be present,
     * since initLayout, loadForecasts and the day taps all read it without a null check.
     */
    private ForecastLocationViewModel forecastLocationViewModel;
    private WeeklyForecastAdapter weeklyForecastAdapter;
    /**
     * Replaced by every initLayout call, so after a locale change onResume updates the new
     * adapter, not the first one.
     */
    private CategoryRecyclerViewAdapter categoryRecyclerViewAdapter;

    /**
     * Expands every day's details, or collapses them all.
     */
    @OnClick(R.id.toggleAllTextView)
    void toggleAll() {
        weeklyForecastAdapter.toggle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        ButterKnife.bind(this);
        // The place must be read before initLayout and loadForecasts, which both use it.
        forecastLocationViewModel = getIntent().getParcelableExtra("extra_forecast_location_view_model");
        // The drawer toggle needs drawerLayout and toolbar, so this has to follow
        // ButterKnife.bind.
        initToolbar(toolbar);

        weeklyForecastAdapter = new WeeklyForecastAdapter();
        weeklyForecastAdapter.setOnViewInItemClickListener(this);
        weeklyForecastListView.setAdapter(weeklyForecastAdapter);
        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initLayout creates categoryRecyclerViewAdapter, which onResume uses; onCreate always
        // runs before onResume, so the field is set by then.
        initLayout();

        // The presenter is created before the first load because loadForecasts calls it directly.
        homePresenter = new HomePresenter(this, FreemeteoApplication.injectForecastRepository());
        loadForecasts();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getApplication() != null) {
            ((FreemeteoApplication) getApplication()).setScreenNameForGoogleAnalytics(getString(R.string.current_weather));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location settings can change while another screen is in front, so the menu's location
        // state is checked again on each resume.
        categoryRecyclerViewAdapter.setLocationEnabled(LocationUtils.checkLocationProvidersConnectivity(this));
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The toggle puts the menu icon in the toolbar and opens or closes the drawer; syncState
        // matches the icon to the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.menu_open, R.string.menu_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Sets the texts and builds the menu, whose footer holds the units switch.
     */
    private void initLayout() {
        locationNameTextView.setText(forecastLocationViewModel.getName());
        toggleAllTextView.setText(R.string.weekly_toggle_all);

        final SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();
        View footerView = LayoutInflater.from(this).inflate(R.layout.row_category_footer, categoriesRecyclerView, false);
        SwitchCompat unitsSwitch = footerView.findViewById(R.id.unitsSwitch);
        // The switch is on for non-metric units. It is set before the listener is attached, so
        // this first setChecked does not call toggleUnits.
        unitsSwitch.setChecked(!settingsProxy.unitsAreMetric());
        unitsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The saved units are flipped rather than set from isChecked, then the forecasts
                // are requested again so the figures come in the new units.
                settingsProxy.toggleUnits();
                loadForecasts();
            }
        });

        // The premium build has no remove-ads header.
        categoryRecyclerViewAdapter = new CategoryRecyclerViewAdapter(this, getResources().getStringArray(R.array.categories),
                null, footerView, LocationUtils.checkLocationProvidersConnectivity(this));
        categoryRecyclerViewAdapter.setOnCategoryItemSelectedListener(this);
        categoriesRecyclerView.setAdapter(categoryRecyclerViewAdapter);
    }

    /**
     * Requests the place's forecasts with the saved units and the language code from
     * R.string.server_language, which must parse as a long. Without a connection it shows the
     * no-connection snackbar and sends nothing; connectivityRefresh reloads once the connection
     * returns while the screen is shown.
     */
    private void loadForecasts() {
        if (!isConnectionAvailable()) {
            onNoConnectionAvailable();
            return;
        }
        homePresenter.getForecasts(forecastLocationViewModel.getPointId(),
                FreemeteoApplication.injectSettingsProxy().getUnits(),
                Long.parseLong(getString(R.string.server_language)));
    }

    @Override
    public void connectivityRefresh(boolean isConnected) {
        // A lost connection leaves the shown forecast as it is; only a regained one reloads.
        if (isConnected) {
            loadForecasts();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasLocaleChanged(newConfig)) {
            // A new language rebuilds the texts and the menu, whose entries come from a localized
            // array, then reloads with the new language code.
            initLayout();
            loadForecasts();
        }
    }

    @Override
    public void onCategoryItemSelectedAt(int position) {
        // The drawer closes for any position; a position other than the four constants only closes
        // it.
        drawerLayout.closeDrawers();
        switch (position) {
            case CATEGORY_CURRENT_LOCATION:
                // Locating again goes through the splash screen, which opens Home anew.
                startActivity(new Intent(this, SplashActivity.class));
                // This Home is finished so it is not left below the one the splash screen opens.
                finish();
                break;
            case CATEGORY_SEARCH:
                startActivity(new Intent(this, SearchLocationActivity.class));
                break;
            case CATEGORY_CONTACT:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case CATEGORY_ABOUT:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * A tapped day opens the hourly screen on that day.
     */
    @Override
    public void onViewInItemClick(View view, int position) {
        Intent intent = new Intent(this, DailyForecastActivity.class);
        intent.putExtra("extra_forecast_location_id", forecastLocationViewModel.getPointId());
        intent.putExtra("extra_forecast_location_name", forecastLocationViewModel.getName());
        // The day index is the tapped row's position in the weekly list, so tapping the third day
        // sends 2.
        intent.putExtra("extra_day_selected", position);
        intent.putExtra("extra_from_weekly", true);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        homeProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        homeProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showCurrentForecast(int weatherConditionIcon, String temperature, String unit, String description) {
        currentWeatherImageView.setImageResource(weatherConditionIcon);
        currentTemperatureTextView.setText(temperature);
        currentTemperatureUnitTextView.setText(unit);
        currentDescriptionTextView.setText(description);
    }

    @Override
    public void showWeeklyForecasts(List<WeeklyForecastViewModel> weeklyForecasts) {
        // Each load hands the adapter the full list of days.
        weeklyForecastAdapter.updateItems(weeklyForecasts);
    }

    @Override
    public void showForecastError() {
        showErrorSnackbar(R.string.home_forecast_error);
    }
}
