package gr.fenvomex.freemeteo.activity.base;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.receiver.ConnectivityChangeReceiver;
import gr.fenvomex.freemeteo.model.connectivity.ConnectivityChange;
import gr.fenvomex.freemeteo.settings.SettingsProxy;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The parent of the app's screens: Calligraphy fonts, the toolbar, snackbars, connection checks
 * and locale changes. While a screen is shown (resumed to paused) the application's connectivity
 * receiver is registered and each connectivity change reaches {@link #connectivityRefresh(boolean)}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Disposable connectivityChangesDisposable;

    /**
     * Called on the main thread when the connection is gained (true) or lost (false) while the
     * screen is shown.
     */
    public abstract void connectivityRefresh(boolean isConnected);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((FreemeteoApplication) getApplication()).initConnectivityReceiver();
        connectivityChangesDisposable = ConnectivityChangeReceiver.connectivityChanges()
                .subscribe(new Consumer<ConnectivityChange>() {
                    @Override
                    public void accept(ConnectivityChange connectivityChange) {
                        connectivityRefresh(connectivityChange.isConnected());
                    }
                });
    }

    @Override
    protected void onPause() {
        connectivityChangesDisposable.dispose();
        ((FreemeteoApplication) getApplication()).unRegisterConnectivityReceiverChange();
        super.onPause();
    }

    /**
     * Makes the toolbar the action bar. Screens override it to add the up button and their title.
     */
    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected boolean isConnectionAvailable() {
        return ConnectivityChangeReceiver.isConnected(this);
    }

    protected void onNoConnectionAvailable() {
        showErrorSnackbar(R.string.no_connection_message);
    }

    protected void showInfoSnackbar(@StringRes int textResId) {
        showInfoSnackbar(getString(textResId));
    }

    protected void showInfoSnackbar(String text) {
        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }

    protected void showErrorSnackbar(@StringRes int textResId) {
        showErrorSnackbar(getString(textResId));
    }

    protected void showErrorSnackbar(String text) {
        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG)
                .setBackgroundTint(ContextCompat.getColor(this, R.color.snackbar_error_background))
                .show();
    }

    /**
     * The server language code in the new configuration's locale decides, by SettingsProxy's rule
     * (the first code ever seen is no change). The code is saved for the next comparison.
     */
    protected boolean hasLocaleChanged(Configuration newConfig) {
        SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();
        long languageCode = Long.parseLong(createConfigurationContext(newConfig).getString(R.string.server_language));
        boolean hasChanged = settingsProxy.hasChangedLanguageCode(languageCode);
        settingsProxy.saveLanguageCode(languageCode);
        return hasChanged;
    }
}
