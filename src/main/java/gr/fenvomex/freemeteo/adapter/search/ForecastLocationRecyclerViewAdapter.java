/*
 * Shows a replaceable list of places, each row with its name and "county, country". The tapped
 * place is handed to the listener given at construction.
 */
package gr.fenvomex.freemeteo.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists places (search results or favourites) by name with their county and country.
 */
public class ForecastLocationRecyclerViewAdapter extends RecyclerView.Adapter<ForecastLocationRecyclerViewAdapter.ViewHolder> {

    private List<ForecastLocation> forecastLocations = new ArrayList<>();
    private final OnForecastLocationSelectedListener onForecastLocationSelectedListener;

    public ForecastLocationRecyclerViewAdapter(OnForecastLocationSelectedListener onForecastLocationSelectedListener) {
        this.onForecastLocationSelectedListener = onForecastLocationSelectedListener;
    }

    /**
     * The given list itself is kept, not a copy, and every row is redrawn. It must not be null,
     * because getItemCount reads its size.
     */
    public void updateItems(List<ForecastLocation> forecastLocations) {
        this.forecastLocations = forecastLocations;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_forecast_location, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ForecastLocation forecastLocation = forecastLocations.get(position);
        holder.nameTextView.setText(forecastLocation.getName());
        holder.regionTextView.setText(forecastLocation.getCounty() + ", " + forecastLocation.getCountry());
        // The place is captured at bind time, so a tap reports the place the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForecastLocationSelectedListener.onForecastLocationSelected(forecastLocation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forecastLocations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTextView;
        private final TextView regionTextView;

        private ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.forecastLocationNameTextView);
            regionTextView = itemView.findViewById(R.id.forecastLocationRegionTextView);
        }
    }

    public interface OnForecastLocationSelectedListener {
        void onForecastLocationSelected(ForecastLocation forecastLocation);
    }
}
