/*
 * Shows fixed app details and turns three rows into outside links, while the back arrow only
 * finishes the screen. The texts come from string resources filled with build values; onCreate
 * binds the views before initLayout writes them, and a locale change rewrites them through the
 * same initLayout.
 */
package gr.fenvomex.freemeteo.activity.about;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.fenvomex.freemeteo.BuildConfig;
import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.intent.FreemeteoIntent;

/**
 * About screen: the version and the date of the latest update, a row that opens the store page
 * to rate the app and two rows that open the websites in the browser.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbarTitleTextView)
    AppCompatTextView toolbarTitleTextView;
    @BindView(R.id.versionTextView)
    AppCompatTextView versionTextView;
    @BindView(R.id.latestUpdateTextView)
    AppCompatTextView latestUpdateTextView;

    @OnClick(R.id.backImageView)
    void backButtonClick() {
        finish();
    }

    @OnClick(R.id.rateLinearLayout)
    void onRateClicked() {
        FreemeteoIntent.openPlayStore(this);
    }

    @OnClick(R.id.freemeteoWebsiteLinearLayout)
    void onFreeMeteoWebsiteClicked() {
        FreemeteoIntent.openWebPage(this, getString(R.string.freemeteo_website_url));
    }

    @OnClick(R.id.clickaglobeWebsiteLinearLayout)
    void onClickaglobeWebsiteClicked() {
        FreemeteoIntent.openWebPage(this, getString(R.string.clickaglobe_website_url));
    }

    /**
     * ButterKnife.bind must run after setContentView and before initLayout, because the bound
     * fields stay null until then and initLayout writes to them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        ButterKnife.bind(this);
        initLayout();
    }

    protected void onStart() {
        super.onStart();
        // The screen name is reported on every start, so coming back to this screen counts again
        // as a view of it.
        if (getApplication() != null) {
            ((FreemeteoApplication) getApplication()).setScreenNameForGoogleAnalytics(getResources().getString(R.string.about_screen));
        }
    }

    private void initLayout() {
        this.toolbarTitleTextView.setText(getString(R.string.about_toolbar_title_text));
        // getString with a format argument puts the build's version name into the localized text's
        // placeholder; the formatted update date on the next line is filled the same way.
        this.versionTextView.setText(getString(R.string.about_version_text, BuildConfig.VERSION_NAME));
        this.latestUpdateTextView.setText(getString(R.string.about_latest_update_text, BuildConfig.UPDATED_DATE_FORMATTED));
    }

    /**
     * The texts come from localized strings, so they are set again when the locale changes.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasLocaleChanged(newConfig)) {
            initLayout();
        }
    }

    /**
     * Nothing on this screen depends on the connection, so connectivity changes passed down by
     * BaseActivity are ignored.
     */
    public void connectivityRefresh(boolean isConnected) {
    }
}
