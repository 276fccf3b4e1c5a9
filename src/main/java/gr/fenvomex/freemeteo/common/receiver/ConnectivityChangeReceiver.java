package gr.fenvomex.freemeteo.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.model.connectivity.ConnectivityChange;
import gr.fenvomex.freemeteo.settings.SettingsProxy;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Receives ConnectivityManager.CONNECTIVITY_ACTION. When the connection differs from the one
 * SettingsProxy had (so not on the sticky broadcast each registration gets), it stores the new
 * status and emits it to {@link #connectivityChanges()}, which the shown screen observes.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static final PublishSubject<ConnectivityChange> CONNECTIVITY_CHANGES = PublishSubject.create();

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Emits on the main thread, where broadcasts are received.
     */
    public static Observable<ConnectivityChange> connectivityChanges() {
        return CONNECTIVITY_CHANGES;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isConnected(this.context);
        SettingsProxy settingsProxy = FreemeteoApplication.injectSettingsProxy();
        if (isConnected != settingsProxy.hadAvailableConnectivity()) {
            settingsProxy.setAvailableConnectivityStatus(isConnected);
            CONNECTIVITY_CHANGES.onNext(new ConnectivityChange(isConnected));
        }
    }
}
