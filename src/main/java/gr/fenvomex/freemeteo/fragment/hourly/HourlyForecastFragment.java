/*
 * Shows one day of the hourly forecast. newInstance stores a DailyForecast as a Parcelable
 * argument. onCreateView reads it back, titles the page with the day's name and date, turns each
 * HourForecast into an HourViewModel through transform and lists them with HoursAdapter and
 * HourViewHolder. The bound view fields are set by ButterKnife in onCreateView and cleared in
 * onDestroyView, so they can only be used between those two calls.
 */
package gr.fenvomex.freemeteo.fragment.hourly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;
import gr.fenvomex.freemeteo.domain.entity.hourly.HourForecast;
import gr.fenvomex.freemeteo.model.hourly.HourViewModel;
import gr.fenvomex.freemeteo.model.weather.WeatherIconMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One day's page of the hourly screen: the day and one row an hour. Swipe-to-refresh is handed to
 * the activity, which must implement {@link SwipeRefreshLayout.OnRefreshListener}.
 */
public class HourlyForecastFragment extends Fragment {

    /**
     * Key under which newInstance stores the day and onCreateView reads it back; both sides must
     * use this same constant.
     */
    private static final String ARG_DAILY_FORECAST = "arg_daily_forecast";

    /**
     * Compass points the wind blows from, in the order of {@link #WIND_DIRECTION_ICONS}.
     */
    private static final List<String> WIND_DIRECTIONS = Arrays.asList("N", "NE", "E", "SE", "S", "SW", "W", "NW");
    /**
     * Indexed in parallel with WIND_DIRECTIONS: index 2 is "E" there and ic_wind_e here. The two
     * must keep the same length and order, or a direction gets another's icon.
     */
    private static final int[] WIND_DIRECTION_ICONS = {R.drawable.ic_wind_n, R.drawable.ic_wind_ne,
            R.drawable.ic_wind_e, R.drawable.ic_wind_se, R.drawable.ic_wind_s, R.drawable.ic_wind_sw,
            R.drawable.ic_wind_w, R.drawable.ic_wind_nw};

    @BindView(R.id.dayTextView)
    TextView dayTextView;

    @BindView(R.id.hourlySwipeRefreshLayout)
    SwipeRefreshLayout hourlySwipeRefreshLayout;

    @BindView(R.id.hourlyRecyclerView)
    RecyclerView hourlyRecyclerView;

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound views;
     * it is null until the first view is created.
     */
    private Unbinder unbinder;

    /**
     * The day travels in the arguments Bundle rather than a constructor parameter. The framework
     * keeps arguments and calls the no-argument constructor when it recreates a fragment, so the
     * data survives recreation.
     */
    public static HourlyForecastFragment newInstance(DailyForecast dailyForecast) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_DAILY_FORECAST, dailyForecast);
        HourlyForecastFragment fragment = new HourlyForecastFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_forecast, container, false);
        // Binding must come before the view fields below are touched; until then dayTextView and
        // the others are null.
        unbinder = ButterKnife.bind(this, view);

        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments, so instances must come from newInstance.
        DailyForecast dailyForecast = requireArguments().getParcelable(ARG_DAILY_FORECAST);
        dayTextView.setText(getString(R.string.hourly_day_title, dailyForecast.getDate().getDayName(),
                dailyForecast.getDate().getLocalDate()));

        // The cast throws ClassCastException at view creation if the host activity does not
        // implement the listener.
        hourlySwipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) requireActivity());

        // Hours are converted once per view creation; an empty hour list gives an empty list on
        // screen, not an error.
        List<HourViewModel> hours = new ArrayList<>();
        for (HourForecast hourForecast : dailyForecast.getHourForecasts()) {
            hours.add(transform(hourForecast));
        }
        // LinearLayoutManager is vertical by default, giving one row per hour from top to bottom.
        hourlyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hourlyRecyclerView.setAdapter(new HoursAdapter(hours));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so the fragment holds no views of a destroyed layout. Each
        // onCreateView makes a new Unbinder, so this unbinds each binding once.
        unbinder.unbind();
    }

    /**
     * Values keep the server's formatting and units; a wind direction other than the eight
     * compass points gets no icon.
     */
    private static HourViewModel transform(HourForecast hourForecast) {
        HourViewModel hour = new HourViewModel();
        hour.setHour(hourForecast.getDate().getLocalTime());
        hour.setWeatherConditionIcon(WeatherIconMapper.getIcon(hourForecast.getWeatherCondition()));
        hour.setTemperature(hourForecast.getTemperature().getFormattedValue());
        hour.setRelativeTemperature(hourForecast.getFeelsLike().getFormattedValue());
        // indexOf is an exact, case-sensitive match: "NE" gives 1 and so ic_wind_ne, while "ne",
        // "NNE" or null give -1.
        int direction = WIND_DIRECTIONS.indexOf(hourForecast.getWindDirection());
        // The check keeps -1 from being used as an array index, which would throw
        // ArrayIndexOutOfBoundsException.
        hour.setWindDirectionIcon(direction < 0 ? 0 : WIND_DIRECTION_ICONS[direction]);
        hour.setWindSpeed(hourForecast.getWindSpeed().getFormattedValue());
        hour.setDescription(hourForecast.getDescription());
        hour.setHumidity(hourForecast.getHumidity().getFormattedValue());
        hour.setPressure(hourForecast.getPressure().getFormattedValue());
        hour.setPrecipitation(hourForecast.getPrecipitation().getFormattedValue());
        return hour;
    }

    /**
     * The list is handed over once and never changed afterwards, so the adapter makes no notify
     * calls.
     */
    private static class HoursAdapter extends RecyclerView.Adapter<HourViewHolder> {

        private final List<HourViewModel> hours;

        HoursAdapter(List<HourViewModel> hours) {
            this.hours = hours;
        }

        @NonNull
        @Override
        public HourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HourViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hour_forecast, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HourViewHolder holder, int position) {
            // RecyclerView only asks for positions from 0 to getItemCount() - 1, so hours.get
            // stays in range.
            HourViewModel hour = hours.get(position);
            holder.hourTextView.setText(hour.getHour());
            holder.conditionImageView.setImageResource(hour.getWeatherConditionIcon());
            holder.temperatureTextView.setText(hour.getTemperature());
            holder.descriptionTextView.setText(hour.getDescription());
            // The feels-like value is placed into the hourly_feels_like string resource, resolved
            // through the row's own context.
            holder.feelsLikeTextView.setText(holder.itemView.getContext()
                    .getString(R.string.hourly_feels_like, hour.getRelativeTemperature()));
            holder.windImageView.setImageResource(hour.getWindDirectionIcon());
            holder.windSpeedTextView.setText(hour.getWindSpeed());
            // Humidity, pressure and precipitation share one text view and fill the three
            // arguments of hourly_details in that order.
            holder.detailsTextView.setText(holder.itemView.getContext().getString(R.string.hourly_details,
                    hour.getHumidity(), hour.getPressure(), hour.getPrecipitation()));
        }

        @Override
        public int getItemCount() {
            return hours.size();
        }
    }

    /**
     * Looks each row's views up once, so binding a recycled row in onBindViewHolder only sets
     * values.
     */
    private static class HourViewHolder extends RecyclerView.ViewHolder {

        final TextView hourTextView;
        final ImageView conditionImageView;
        final TextView temperatureTextView;
        final TextView descriptionTextView;
        final TextView feelsLikeTextView;
        final ImageView windImageView;
        final TextView windSpeedTextView;
        final TextView detailsTextView;

        HourViewHolder(View itemView) {
            super(itemView);
            hourTextView = itemView.findViewById(R.id.hourTextView);
            conditionImageView = itemView.findViewById(R.id.conditionImageView);
            temperatureTextView = itemView.findViewById(R.id.temperatureTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            feelsLikeTextView = itemView.findViewById(R.id.feelsLikeTextView);
            windImageView = itemView.findViewById(R.id.windImageView);
            windSpeedTextView = itemView.findViewById(R.id.windSpeedTextView);
            detailsTextView = itemView.findViewById(R.id.detailsTextView);
        }
    }
}
