package gr.fenvomex.freemeteo.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import gr.fenvomex.freemeteo.service.WidgetJobScheduler;

/**
 * The weather widget's provider: updates go to {@link WidgetJobScheduler}, which also keeps the
 * periodic update while at least one widget is placed.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            WidgetJobScheduler.dataUpdate(context, new Intent()
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(WidgetJobScheduler.EXTRA_FORCE_UPDATE, true));
        }
    }

    @Override
    public void onEnabled(Context context) {
        WidgetJobScheduler.schedulePeriodicDataUpdate(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetJobScheduler.disablePeriodicDataUpdate(context);
    }
}
