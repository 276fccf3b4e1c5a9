/*
 * Shows a location's hourly forecasts as swipeable day pages, with a presenter loading the data
 * and calling back into this screen through the view interface. onCreate binds views, sets up the
 * toolbar, builds a presenter, then reads the intent extras and asks the presenter for forecasts.
 * Regained connectivity and a locale change repeat that build-presenter-then-read-intent step. The
 * presenter drives what is visible through the show and hide callbacks, and pull-to-refresh asks
 * for fresh data for the page on screen.
 */
package gr.fenvomex.freemeteo.activity.hourly;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;
import gr.fenvomex.freemeteo.fragment.hourly.HourlyForecastFragment;
import gr.fenvomex.freemeteo.model.mvp.presenter.hourly.DailyForecastPresenter;
import gr.fenvomex.freemeteo.model.mvp.view.hourly.DailyForecastView;
import gr.fenvomex.freemeteo.settings.SettingsProxy;
import gr.fenvomex.freemeteo.ui.frameLayout.AdBannerFrameLayout;
import gr.fenvomex.freemeteo.ui.viewpager.CirclePageIndicator;

import java.util.List;

public class DailyForecastActivity extends BaseActivity implements DailyForecastView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.toolbarSubtitleLocationTextView)
    TextView toolbarSubtitleLocationTextView;

    @BindView(R.id.hourForecastsPager)
    ViewPager hourForecastsPager;

    @BindView(R.id.circlePageIndicator)
    CirclePageIndicator circlePageIndicator;

    @BindView(R.id.hourlyForecastsProgressBar)
    View hourlyForecastsProgressBar;

    @BindView(R.id.stickyAdViewContainer)
    AdBannerFrameLayout stickyAdViewContainer;

    @BindView(R.id.noInternetContainer)
    View noInternetContainer;

    private DailyForecastPresenter dailyForecastPresenter;

    private boolean isFromWeekly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daily_forecast);

        // Binding must follow setContentView so the annotated fields resolve, and must precede
        // initViews, which uses the toolbar and title views.
        ButterKnife.bind(this);

        initViews();

        // The presenter has to exist before getIntentData, because initPresenter calls methods on
        // it.
        dailyForecastPresenter = new DailyForecastPresenter(this,
                FreemeteoApplication.injectForecastRepository());

        getIntentData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if( getApplication() != null) {
            ((FreemeteoApplication) getApplication()).setScreenNameForGoogleAnalytics(getResources().getString(R.string.hourly_weather));

        }

    }

    @Override
    public void connectivityRefresh(boolean connectivity){

        // Only regained connectivity triggers a reload; a fresh presenter replaces the old one and
        // the intent extras are read again.
        if(connectivity) {
            dailyForecastPresenter = new DailyForecastPresenter(this,
                    FreemeteoApplication.injectForecastRepository());

            getIntentData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (stickyAdViewContainer != null) {
            stickyAdViewContainer.destroyAdView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // The analytics event is sent only when the screen was opened from the weekly view, a
            // flag set by getIntentData.
            if(isFromWeekly){
                ((FreemeteoApplication)getApplicationContext()).setEventWithScreenNameForGoogleAnalytics(getString(R.string.hourly_weather),
                        getString(R.string.back_to_weekly_event_label), getString(R.string.back_to_weekly_event_label));
            }

            finish();

        }

        // The item still goes to the superclass after finish, including the home case.
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void initToolbar(Toolbar toolbar) {

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(true);

            // The built-in title is hidden because the layout's own text views show the title and
            // the location subtitle.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * This screen shows no interstitial, so the call is ignored.
     */
    @Override
    public void showInterstitialAd(String adUnit) {}

    @Override
    public void showStickyAd(String adUnitId) {
        stickyAdViewContainer.loadLargeBanner(adUnitId);
    }

    @Override
    public void showHourlyForecastsLoading() {

        hourlyForecastsProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideHourlyForecastsLoading() {

        hourlyForecastsProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void showHourlyForecasts(List<DailyForecast> dailyForecasts, int daySelectedIndex, boolean isRefresh) {

        noInternetContainer.setVisibility(View.GONE);

        circlePageIndicator.setVisibility(View.VISIBLE);
        hourForecastsPager.setVisibility(View.VISIBLE);

        // A new adapter is built on each call, so every delivery of forecasts replaces all day
        // pages.
        DaysPagerAdapter daysPagerAdapter = new DaysPagerAdapter(getSupportFragmentManager(), dailyForecasts);
        // The offscreen limit equals the day count so every day page stays alive; with 7 days, up
        // to 7 pages on each side are kept.
        hourForecastsPager.setOffscreenPageLimit(dailyForecasts.size());
        hourForecastsPager.setAdapter(daysPagerAdapter);

        // The indicator is attached after the adapter is set so it can read the page count.
        circlePageIndicator.setViewPager(hourForecastsPager);

        // The selected day is applied last, once pages exist; index 2 opens the third day.
        hourForecastsPager.setCurrentItem(daySelectedIndex);

    }

    @Override
    public void showRefreshHourlyForecastsLoading() {

        // During a refresh only the pager is hidden; the page indicator stays visible.
        hourForecastsPager.setVisibility(View.GONE);

    }

    @Override
    public void hideRefreshHourlyForecastLoading() {

        hourForecastsPager.setVisibility(View.VISIBLE);

    }

    @Override
    public void showToolbarSubtitle(String locationName) {

        toolbarSubtitleLocationTextView.setText(locationName);

    }

    @Override
    public void showNoInternetConnection() {

        circlePageIndicator.setVisibility(View.GONE);
        hourForecastsPager.setVisibility(View.GONE);

        noInternetContainer.setVisibility(View.VISIBLE);

    }

    private void initViews() {
        initToolbar(toolbar);
        toolbarTitleTextView.setText(getString(R.string.hourly_forecast_list_toolbar_title));

    }

    private void getIntentData() {

        Intent intent = getIntent();

        if (intent != null) {

            // Missing extras fall back to 0 for id and day, and the from-weekly flag keeps its
            // current value.
            long locationId = intent.getLongExtra("extra_forecast_location_id", 0);
            String locationName = intent.getStringExtra("extra_forecast_location_name");
            int daySelectedIndex = intent.getIntExtra("extra_day_selected", 0);
            isFromWeekly = intent.getBooleanExtra("extra_from_weekly",isFromWeekly);

            initPresenter(locationId, daySelectedIndex, locationName);

        }

    }

    private void initPresenter(long locationId, int daySelectedIndex, String locationName) {

        SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();

        dailyForecastPresenter.init();

        // The server_language string is parsed as a long, so that resource must hold a number or
        // parseLong throws.
        dailyForecastPresenter.getHourlyForecasts(locationId, settingsProxy.getUnits(),
                Long.parseLong(getString(R.string.server_language)), daySelectedIndex);

        dailyForecastPresenter.showToolbarSubtitle(locationName);

    }

    @Override
    public void onRefresh() {

        SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();

        // No location id is passed here; the call goes to the presenter that initPresenter already
        // asked for forecasts, with the current pager position kept as the selected day.
        dailyForecastPresenter.refreshHourlyForecasts(settingsProxy.getUnits(),
                Long.parseLong(getString(R.string.server_language)), hourForecastsPager.getCurrentItem(), true);

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);

        // On a locale change the title text is reset and data reloaded so text and server language
        // follow the new locale.
        if (hasLocaleChanged(configuration)) {

            initViews();

            dailyForecastPresenter = new DailyForecastPresenter(this,
                    FreemeteoApplication.injectForecastRepository());

            getIntentData();

        }

    }

    /**
     * Each getItem call builds a new HourlyForecastFragment from that day's forecast; the count is
     * the number of days.
     */
    private class DaysPagerAdapter extends FragmentStatePagerAdapter {

        private List<DailyForecast> dailyForecasts;

        DaysPagerAdapter(FragmentManager fm, List<DailyForecast> dailyForecasts) {

            super(fm);

            this.dailyForecasts = dailyForecasts;

        }

        @Override
        public Fragment getItem(int position) {

            return HourlyForecastFragment.newInstance(dailyForecasts.get(position));

        }

        @Override
        public int getCount() {

            return dailyForecasts.size();

        }

    }

}
