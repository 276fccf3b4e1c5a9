/*
 * Builds one row of the weekly forecast from row_weekly_forecast. The constructor looks up every
 * child view once and keeps it in a final field, so bindViewHolder only sets text and images. The
 * caller creates a holder for each row with the list's parent, binds a WeeklyForecastViewModel to
 * it, and may attach a row-wide click listener. itemView and indicatorView are public so the
 * caller can add the row to its container and change the divider itself. Wind, humidity and
 * precipitation are passed through format strings; the other values are shown exactly as the model
 * gives them.
 */
package gr.fenvomex.freemeteo.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.model.home.weekly.WeeklyForecastViewModel;

/**
 * Inflates one row of Home's weekly list: the day's summary, its details (the expandable part)
 * and the divider below it (indicatorView).
 */
public class WeeklyForecastViewHolder {

    public final View itemView;
    public final View indicatorView;
    private final TextView dayNameTextView;
    private final TextView dateTextView;
    private final ImageView weatherIconImageView;
    private final TextView maxTemperatureTextView;
    private final TextView minTemperatureTextView;
    private final TextView descriptionTextView;
    private final TextView windTextView;
    private final TextView humidityTextView;
    private final TextView precipitationTextView;

    public WeeklyForecastViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the row takes the parent's layout params but is not added to
        // it; the caller must add itemView itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weekly_forecast, parent, false);
        indicatorView = itemView.findViewById(R.id.indicatorView);
        dayNameTextView = itemView.findViewById(R.id.dayNameTextView);
        dateTextView = itemView.findViewById(R.id.dateTextView);
        weatherIconImageView = itemView.findViewById(R.id.weatherIconImageView);
        maxTemperatureTextView = itemView.findViewById(R.id.maxTemperatureTextView);
        minTemperatureTextView = itemView.findViewById(R.id.minTemperatureTextView);
        descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
        windTextView = itemView.findViewById(R.id.windTextView);
        humidityTextView = itemView.findViewById(R.id.humidityTextView);
        precipitationTextView = itemView.findViewById(R.id.precipitationTextView);
    }

    /**
     * Every one of the nine views is overwritten on each call, so a holder bound a second time
     * shows nothing left over from its previous item; item must not be null.
     */
    public void bindViewHolder(WeeklyForecastViewModel item, int position) {
        dayNameTextView.setText(item.getDayName());
        dateTextView.setText(item.getDate());
        weatherIconImageView.setImageResource(item.getWeatherConditionIcon());
        maxTemperatureTextView.setText(item.getMaxTemperature());
        minTemperatureTextView.setText(item.getMinTemperature());
        descriptionTextView.setText(item.getDescription());
        // The model's value fills the format placeholder of the string resource, so the
        // surrounding label comes from resources and follows the device language.
        windTextView.setText(itemView.getContext().getString(R.string.weekly_wind, item.getWind()));
        humidityTextView.setText(itemView.getContext().getString(R.string.weekly_humidity, item.getHumidity()));
        precipitationTextView.setText(itemView.getContext().getString(R.string.weekly_precipitation, item.getPrecipitation()));
    }

    /**
     * The whole row answers a tap.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
    }
}
