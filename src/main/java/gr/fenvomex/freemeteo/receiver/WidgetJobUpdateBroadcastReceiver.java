package gr.fenvomex.freemeteo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gr.fenvomex.freemeteo.service.WidgetJobScheduler;

/**
 * Receives the periodic widget alarm set by {@link WidgetJobScheduler#schedulePeriodicDataUpdate}
 * and hands it to the scheduler: an update of every widget, unless one was made in the last
 * interval.
 */
public class WidgetJobUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetJobScheduler.dataUpdate(context, intent);
    }
}
