/*
 * Lets the user pick a widget's units, date and time display, background and place, then stores
 * them through the widget repository. onCreate reads the widget id, binds the views and creates
 * the presenter with this activity as its view, so the presenter fills the controls through the
 * view callbacks below. Places come from the device's last fix when there is one, otherwise from
 * the favourites. Radio buttons carry their data in tags: background colours as Integers and
 * places as their view models. save reads those tags back.
 */
package gr.fenvomex.freemeteo.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.core.common.utils.location.LocationUtils;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.model.mvp.presenter.weather.widget.configuration.WeatherWidgetConfigurationPresenter;
import gr.fenvomex.freemeteo.model.mvp.presenter.weather.widget.configuration.WidgetConfigurationForecastLocationViewModel;
import gr.fenvomex.freemeteo.model.mvp.view.configuration.WeatherWidgetConfigurationView;
import gr.fenvomex.freemeteo.service.WidgetJobScheduler;
import gr.fenvomex.freemeteo.settings.SettingsProxy;
import gr.fenvomex.freemeteo.widget.WeatherWidgetSettings;

import java.util.List;

/**
 * The widget's configuration screen, opened when a widget is added: units, date, time, background
 * and place. Saving stores the settings for the widget, asks for its update and returns RESULT_OK
 * with the widget id; leaving without saving returns RESULT_CANCELED (the widget is not added).
 */
public class WeatherWidgetConfigurationActivity extends BaseActivity implements WeatherWidgetConfigurationView {

    private int widgetId;
    private RadioGroup unitsRadioGroup;
    private CheckBox showDateCheckBox;
    private CheckBox showTimeCheckBox;
    private RadioGroup backgroundRadioGroup;
    private View locationsProgressBar;
    private TextView locationsMessageTextView;
    private RadioGroup locationsRadioGroup;
    private WeatherWidgetConfigurationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the early finish below, the back key and any other exit without saving all
        // report a cancel to the widget host.
        setResult(RESULT_CANCELED);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Without a widget id there is nothing to configure, so the screen closes before any view
        // or presenter exists.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setContentView(R.layout.activity_widget_configuration);
        unitsRadioGroup = findViewById(R.id.unitsRadioGroup);
        showDateCheckBox = findViewById(R.id.showDateCheckBox);
        showTimeCheckBox = findViewById(R.id.showTimeCheckBox);
        backgroundRadioGroup = findViewById(R.id.backgroundRadioGroup);
        locationsProgressBar = findViewById(R.id.locationsProgressBar);
        locationsMessageTextView = findViewById(R.id.locationsMessageTextView);
        locationsRadioGroup = findViewById(R.id.locationsRadioGroup);
        // These tags must be set before save runs, because save reads the checked background
        // button's tag as an Integer colour.
        findViewById(R.id.backgroundGreyRadioButton).setTag(Color.LTGRAY);
        findViewById(R.id.backgroundBlueRadioButton).setTag(ContextCompat.getColor(this, R.color.widget_background_blue));
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        presenter = new WeatherWidgetConfigurationPresenter(this,
                FreemeteoApplication.injectForecastRepository(), FreemeteoApplication.injectWidgetRepository());
        presenter.initiateFromWidgetSettings(widgetId, true, true);
        long languageCode = Long.parseLong(getString(R.string.server_language));
        Location location = lastKnownLocation();
        // With a fix, its coordinates go to the presenter. Without one, the spinner shows and the
        // presenter is asked for the favourites instead.
        if (location != null) {
            presenter.getForecastLocation(location.getLatitude(), location.getLongitude(), languageCode);
        } else {
            showProgress();
            presenter.getFavoriteForecastLocations(languageCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is still null when onCreate returned early on a missing widget id, and
        // onDestroy runs in that case too.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * The device's last fix when location is on and permitted, else null.
     */
    @SuppressWarnings("MissingPermission")
    private Location lastKnownLocation() {
        // When the providers check fails, no fix is read at all and onCreate falls back to the
        // favourites.
        if (!LocationUtils.checkLocationProvidersConnectivity(this)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before the network provider. The first non-null fix wins, however old it
        // is.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    private void save() {
        View checkedLocationButton = locationsRadioGroup.findViewById(locationsRadioGroup.getCheckedRadioButtonId());
        // When no place is checked, for example with an empty list or one still loading, save does
        // nothing and the screen stays open.
        if (checkedLocationButton == null) {
            return;
        }
        // Each place button's tag is the view model it was built from in
        // showWidgetConfigurationForecastLocations.
        long locationId = ((WidgetConfigurationForecastLocationViewModel) checkedLocationButton.getTag()).getPointId();
        View checkedBackgroundButton = backgroundRadioGroup.findViewById(backgroundRadioGroup.getCheckedRadioButtonId());
        // Only the grey and blue buttons get an Integer tag in onCreate. Any other checked button,
        // or none, falls back to LTGRAY.
        int color = checkedBackgroundButton != null && checkedBackgroundButton.getTag() != null ? (Integer) checkedBackgroundButton.getTag() : Color.LTGRAY;
        // Anything but imperial, including no choice at all, is saved as metric.
        String units = unitsRadioGroup.getCheckedRadioButtonId() == R.id.imperialRadioButton
                ? SettingsProxy.SETTINGS_UNITS_IMPERIAL : SettingsProxy.SETTINGS_UNITS_METRIC;
        // Both the icon flag and a colour are stored. With the icon button checked, the colour
        // comes from the fallback above unless that button carries an Integer tag.
        FreemeteoApplication.injectWidgetRepository().saveWidgetSettings(widgetId, WeatherWidgetSettings.createInstance(
                locationId, showDateCheckBox.isChecked(), showTimeCheckBox.isChecked(),
                backgroundRadioGroup.getCheckedRadioButtonId() == R.id.backgroundIconRadioButton, units, color));
        // Requested only after the settings are stored, so the forced update of this one widget
        // can read them.
        WidgetJobScheduler.dataUpdate(this, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra(WidgetJobScheduler.EXTRA_FORCE_UPDATE, true));
        // The host needs the widget id back in the result. RESULT_OK replaces the cancel set in
        // onCreate.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }

    @Override
    public void connectivityRefresh(boolean isConnected) {
    }

    @Override
    public void showProgress() {
        // Any earlier message is hidden here, so the spinner and the message do not show together.
        locationsProgressBar.setVisibility(View.VISIBLE);
        locationsMessageTextView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        locationsProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showImperial() {
        unitsRadioGroup.check(R.id.imperialRadioButton);
    }

    @Override
    public void showMetric() {
        unitsRadioGroup.check(R.id.metricRadioButton);
    }

    @Override
    public void shouldShowDate(boolean checked) {
        showDateCheckBox.setChecked(checked);
    }

    @Override
    public void shouldShowTime(boolean checked) {
        showTimeCheckBox.setChecked(checked);
    }

    @Override
    public void showDateField() {
        showDateCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDateField() {
        showDateCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void showTimeField() {
        showTimeCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimeField() {
        showTimeCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void showWidgetConfigurationForecastLocations(List<WidgetConfigurationForecastLocationViewModel> forecastLocations) {
        // Earlier buttons are cleared, so a second delivery replaces the list instead of adding to
        // it.
        locationsRadioGroup.removeAllViews();
        for (WidgetConfigurationForecastLocationViewModel forecastLocation : forecastLocations) {
            RadioButton radioButton = new RadioButton(this);
            // check needs a distinct id for each button, and generateViewId keeps these ids apart
            // from the layout's own.
            radioButton.setId(View.generateViewId());
            radioButton.setText(forecastLocation.getName());
            radioButton.setTag(forecastLocation);
            locationsRadioGroup.addView(radioButton);
            // If several places are marked selected, the last one stays checked, since a
            // RadioGroup keeps a single choice.
            if (forecastLocation.isSelected()) {
                locationsRadioGroup.check(radioButton.getId());
            }
        }
    }

    @Override
    public void showNoConnectionAvailable() {
        showLocationsMessage(R.string.no_connection_message);
    }

    @Override
    public void showEmptyForecastLocations() {
        showLocationsMessage(R.string.widget_configuration_no_locations);
    }

    private void showLocationsMessage(int textResId) {
        locationsMessageTextView.setText(textResId);
        locationsMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectShowBackgroundIcon() {
        backgroundRadioGroup.check(R.id.backgroundIconRadioButton);
    }

    @Override
    public void selectShowBackgroundColor(int color) {
        // Any colour other than the blue resource, for example a stored LTGRAY, selects the grey
        // button.
        boolean blue = color == ContextCompat.getColor(this, R.color.widget_background_blue);
        backgroundRadioGroup.check(blue ? R.id.backgroundBlueRadioButton : R.id.backgroundGreyRadioButton);
    }
}
