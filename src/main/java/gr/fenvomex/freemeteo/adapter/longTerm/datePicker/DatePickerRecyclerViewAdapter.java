/*
 * Flattens the years, months and weeks into one row list when the adapter is built. Each row is
 * then served by position with the layout and binding of its type. Each row keeps its type
 * together with the year, month and week it belongs to, so a tapped week can report all three.
 * Nothing here changes the list after construction.
 */
package gr.fenvomex.freemeteo.adapter.longTerm.datePicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.callbacks.datePicker.OnDatePickerSelectedListener;
import gr.fenvomex.freemeteo.model.date.month.MonthDateViewModel;
import gr.fenvomex.freemeteo.model.date.week.WeekDateViewModel;
import gr.fenvomex.freemeteo.model.date.year.YearDateViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each year as a header row, each of its months below it and each month's weeks below that.
 * Tapping a week hands its year, month and week to the listener.
 */
public class DatePickerRecyclerViewAdapter extends RecyclerView.Adapter<DatePickerRecyclerViewAdapter.ViewHolder> {

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder uses to pick a
     * layout.
     */
    private static final int VIEW_TYPE_YEAR = 0;
    private static final int VIEW_TYPE_MONTH = 1;
    private static final int VIEW_TYPE_WEEK = 2;

    private Context mContext;
    private OnDatePickerSelectedListener onDatePickerSelectedListener;
    // The years, months and weeks flattened into rows in display order.
    private List<Row> rows = new ArrayList<>();

    public DatePickerRecyclerViewAdapter(Context context, List<YearDateViewModel> yearViewModels, OnDatePickerSelectedListener onDatePickerSelectedListener) {
        mContext = context;
        this.onDatePickerSelectedListener = onDatePickerSelectedListener;
        // Each year is followed by its months, and each month by its weeks. For example, one year
        // with two months of four weeks each gives 11 rows: 0 year, 1 month, 2-5 weeks, 6 month,
        // 7-10 weeks.
        for (YearDateViewModel year : yearViewModels) {
            rows.add(new Row(VIEW_TYPE_YEAR, year, null, null));
            for (MonthDateViewModel month : year.getMonths()) {
                rows.add(new Row(VIEW_TYPE_MONTH, year, month, null));
                for (WeekDateViewModel week : month.getWeeks()) {
                    rows.add(new Row(VIEW_TYPE_WEEK, year, month, week));
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than year or month inflates the week layout.
        int layout = viewType == VIEW_TYPE_YEAR ? R.layout.row_date_picker_year
                : viewType == VIEW_TYPE_MONTH ? R.layout.row_date_picker_month : R.layout.row_date_picker_week;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Row row = rows.get(position);

        // Year and month rows return early and get no click listener, so only weeks can be chosen.
        if (row.type == VIEW_TYPE_YEAR) {
            holder.dateTextView.setText(String.valueOf(row.year.getYear()));
            return;
        }

        if (row.type == VIEW_TYPE_MONTH) {
            holder.dateTextView.setText(row.month.getName());
            return;
        }

        // The arguments fill the string resource's placeholders in this order: week number, first
        // day, last day.
        holder.dateTextView.setText(mContext.getString(R.string.date_picker_week,
                row.week.getWeek(), row.week.getFirstDay(), row.week.getLastDay()));
        // The start week is marked with the accent colour.
        holder.itemView.setBackgroundColor(row.week.isSelected() ? ContextCompat.getColor(mContext, R.color.colorAccent) : Color.TRANSPARENT);
        // Holders are recycled only among rows of the same type, which is why every week bind sets
        // the background, transparent included. The listener is also replaced on each bind, so a
        // tap reports the week now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDatePickerSelectedListener.onDateSelected(row.year.getYear(), row.month.getMonth(), row.week.getWeek());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    /**
     * Year rows leave month and week null, and month rows leave week null. Only week rows read all
     * three.
     */
    private static class Row {
        private final int type;
        private final YearDateViewModel year;
        private final MonthDateViewModel month;
        private final WeekDateViewModel week;

        private Row(int type, YearDateViewModel year, MonthDateViewModel month, WeekDateViewModel week) {
            this.type = type;
            this.year = year;
            this.month = month;
            this.week = week;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTextView;

        private ViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
        }
    }
}
