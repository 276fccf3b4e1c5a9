/*
 * Draws one home-screen widget by filling RemoteViews from widget_weather and pushing them through
 * AppWidgetManager for the id given at construction. render pushes a full state: content,
 * location, current conditions, optional date and clock, background and up to five hours.
 * renderError replaces that state with the error view. renderRefresh only toggles the progress
 * indicator through a partial update, so the content already shown stays. The two full updates
 * take their tap action from createRemoteViews; renderRefresh sets none and keeps the one from the
 * last full update.
 */
package gr.fenvomex.freemeteo.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.splash.SplashActivity;

import java.util.List;

/**
 * The view of one home-screen widget: renders into the widget's {@link RemoteViews} through
 * {@link AppWidgetManager}. Tapping the widget opens the app, marked as opened from the widget.
 */
public class RemoteWeatherWidgetView {

    /**
     * Put as true into the intent that starts SplashActivity, so the launched screen can tell a
     * widget launch from a normal one.
     */
    public static final String EXTRA_FROM_WIDGET = "EXTRA_FROM_WIDGET";

    /**
     * The hours that fit in the widget's width.
     */
    private static final int MAX_HOURS = 5;

    /**
     * Used for the package name of every RemoteViews and to reach AppWidgetManager.
     */
    private final Context context;
    /**
     * Identifies the widget to update and also serves as the PendingIntent request code in
     * createRemoteViews.
     */
    private final int widgetId;

    public RemoteWeatherWidgetView(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
    }

    /**
     * Shows the progress while refreshing, over what the widget shows now.
     */
    public void renderRefresh(WeatherWidgetViewModel viewModel) {
        // A partial update merges into the widget's current views, so only the progress visibility
        // changes here.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        views.setViewVisibility(R.id.widget_progress, viewModel.isRefreshing() ? View.VISIBLE : View.GONE);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, views);
    }

    public void render(WeatherWidgetViewModel viewModel) {
        RemoteViews views = createRemoteViews();
        // Progress shows while loading or refreshing, but the content below is still made visible
        // and filled.
        views.setViewVisibility(R.id.widget_progress, viewModel.isLoading() || viewModel.isRefreshing() ? View.VISIBLE : View.GONE);
        // The error view is hidden and the content shown, so a widget that earlier went through
        // renderError returns to normal.
        views.setViewVisibility(R.id.widget_error, View.GONE);
        views.setViewVisibility(R.id.widget_content, View.VISIBLE);
        views.setTextViewText(R.id.widget_location_name, viewModel.getLocationName());
        views.setImageViewResource(R.id.widget_icon, viewModel.getCurrentForecastIcon());
        views.setTextViewText(R.id.widget_temperature, viewModel.getCurrentTemperatureValue());
        views.setTextViewText(R.id.widget_unit, viewModel.getCurrentTemperatureUnit());
        views.setTextViewText(R.id.widget_description, viewModel.getDescription());
        views.setTextViewText(R.id.widget_date, viewModel.getDate());
        // A model built without a date keeps the default "" and hides the row; getDate must not be
        // null here or isEmpty throws.
        views.setViewVisibility(R.id.widget_date, viewModel.getDate().isEmpty() ? View.GONE : View.VISIBLE);
        // The clock shows the place's local time; no time zone means the time is not shown.
        boolean showTime = viewModel.getTimeZone() != null && !viewModel.getTimeZone().isEmpty();
        views.setViewVisibility(R.id.widget_time, showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            // RemoteViews invokes the view's setTimeZone(String) by name, so the view with this id
            // in widget_weather must offer that method as one RemoteViews may call.
            views.setString(R.id.widget_time, "setTimeZone", viewModel.getTimeZone());
        }
        // A nonzero drawable id wins; with 0 the plain color int is applied instead.
        if (viewModel.getBackgroundCondition() != 0) {
            views.setInt(R.id.widget_root, "setBackgroundResource", viewModel.getBackgroundCondition());
        } else {
            views.setInt(R.id.widget_root, "setBackgroundColor", viewModel.getBackgroundColor());
        }
        // Empties the container first, so after this loop it holds only the hour rows added below.
        views.removeAllViews(R.id.widget_hourly);
        List<HourlyWidgetForecastViewModel> hours = viewModel.getHourlyForecasts();
        // Caps the rows at MAX_HOURS: 8 hours give the first 5, 3 give all 3, and an empty list
        // adds none; the list must not be null.
        for (HourlyWidgetForecastViewModel hour : hours.subList(0, Math.min(MAX_HOURS, hours.size()))) {
            RemoteViews hourViews = new RemoteViews(context.getPackageName(), R.layout.widget_hourly_item);
            hourViews.setTextViewText(R.id.widget_hour, hour.getHour());
            hourViews.setImageViewResource(R.id.widget_hour_icon, hour.getIcon());
            hourViews.setTextViewText(R.id.widget_hour_temperature, hour.getTemperature());
            views.addView(R.id.widget_hourly, hourViews);
        }
        // The full update replaces everything the widget showed before, unlike the partial update
        // in renderRefresh.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    public void renderError() {
        RemoteViews views = createRemoteViews();
        views.setViewVisibility(R.id.widget_progress, View.GONE);
        views.setViewVisibility(R.id.widget_content, View.GONE);
        views.setViewVisibility(R.id.widget_error, View.VISIBLE);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    /**
     * The widget id is the request code, so each widget gets its own PendingIntent rather than
     * sharing one through FLAG_UPDATE_CURRENT. FLAG_IMMUTABLE satisfies the platform's rule, from
     * Android 12 on, that a mutability flag be given.
     */
    private RemoteViews createRemoteViews() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        Intent intent = new Intent(context, SplashActivity.class).putExtra(EXTRA_FROM_WIDGET, true);
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }
}
