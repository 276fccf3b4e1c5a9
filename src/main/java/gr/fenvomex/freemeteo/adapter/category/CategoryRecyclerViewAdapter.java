/*
 * Shows category names between an optional header view and a footer view, mapping each adapter
 * position to an index in the category array. Index 0 of the array is the current-location row: it
 * is shown, with its icon visible, only while locationEnabled is true, and skipped otherwise.
 * getItemCount, getItemViewType and onBindViewHolder all rely on the same position rules, so a
 * change to the count must be matched in the index mapping. Item clicks report the array index to
 * the registered listener, and a header click goes through FreemeteoApplication to send an
 * analytics event.
 */
package gr.fenvomex.freemeteo.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.common.utils.intent.FreemeteoIntent;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private String[] categoriesArray;
    private Context mContext;
    private boolean locationEnabled;
    private View footerViewLayout;
    /**
     * A null header removes the header slot entirely; header and footer are single views supplied
     * by the caller.
     */
    private View headerViewLayout;
    private OnCategoryItemSelectedListener onCategoryItemSelectedListener;

    public CategoryRecyclerViewAdapter(Context context, String[] categories, View headerView, View footerView, boolean locationEnabled) {
        categoriesArray = categories;
        footerViewLayout = footerView;
        headerViewLayout = headerView;
        mContext = context;
        this.locationEnabled = locationEnabled;
    }

    /**
     * Both the item count and the position-to-index mapping depend on this flag, so every row is
     * rebound.
     */
    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        this.notifyDataSetChanged();
    }

    @Override
    public CategoryRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each header holder wraps the same supplied view instance; the footer below works the
        // same way.
        if (viewType == VIEW_TYPE_HEADER) {
            return new ViewHolder(headerViewLayout); //its return the header view
        }

        if (viewType == VIEW_TYPE_FOOTER) {
            return new ViewHolder(footerViewLayout); // its return the footer view
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);

        return new ViewHolder(view); // its return the child view
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (isTypeHeader(position)) { // the header click opens the Play Store and tracks the remove ads event
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FreemeteoIntent.openPlayStore(mContext);
                    ((FreemeteoApplication) mContext.getApplicationContext())
                            .setEventWithScreenNameForGoogleAnalytics(mContext.getString(R.string.current_weather),
                                    mContext.getString(R.string.remove_ads_event_label),
                                    mContext.getString(R.string.remove_ads_event_action));
                }
            });
            return; //we return because the header doesn't need any update
        }

        else if (isTypeFooter(position)) {
            return;
        }
        // Turns the adapter position into an array index. Example with 5 categories and a header:
        // enabled maps positions 1..5 to indices 0..4, and disabled maps positions 1..4 to indices
        // 1..4, skipping the current-location entry. Without a header and with location disabled,
        // position 0 maps to index 1.
        int correctedPosition;
        if (isHeaderAvailable()) {
            correctedPosition = locationEnabled ? position - 1 : position;
        } else {
            correctedPosition = !locationEnabled ? position + 1 : position;
        }

        holder.categoryNameTextView.setText(categoriesArray[correctedPosition]);

        // Only the first item row shows the icon, and only while location is enabled, which is the
        // row bound to index 0.
        if (isCurrentLocation(position)) {
            holder.categoryImageView.setVisibility(View.VISIBLE);
        } else {
            holder.categoryImageView.setVisibility(View.GONE);
        }

        // The listener receives the array index, not the adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCategoryItemSelectedListener != null) {
                    onCategoryItemSelectedListener.onCategoryItemSelectedAt(correctedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int categories = categoriesArray.length + (locationEnabled ? 2 : 1); // header and footer, minus the current location row when it is disabled
        // Without a header the header slot is taken off again. Example: 5 categories, no header,
        // location disabled gives 5 + 1 - 1 = 5 rows, which are four categories and the footer.
        if (!isHeaderAvailable() && categories > 0) {
            categories--;
        }
        return categories;
    }

    @Override
    public int getItemViewType(int position) {
        if (isTypeHeader(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isTypeFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    public void setOnCategoryItemSelectedListener(OnCategoryItemSelectedListener onCategoryItemSelectedListener) {
        this.onCategoryItemSelectedListener = onCategoryItemSelectedListener;
    }

    private boolean isCurrentLocation(int position) {
        int targetPosition = isHeaderAvailable() ? 1 : 0;
        return (position == targetPosition && locationEnabled);
    }

    private boolean isTypeFooter(int position) {
        // The footer is always the last position and is recomputed from the current count, so it
        // moves when locationEnabled changes.
        return position == getItemCount() - 1;
    }

    private boolean isTypeHeader(int position) {
        return position == 0 && isHeaderAvailable();
    }

    private boolean isHeaderAvailable() {
        return headerViewLayout != null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView categoryNameTextView;
        private AppCompatImageView categoryImageView;

        /**
         * Header and footer layouts may lack these ids, leaving the fields null, but
         * onBindViewHolder returns early for those rows and never reads them.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            categoryNameTextView = itemView.findViewById(R.id.categoryNameTextView);
            categoryImageView = itemView.findViewById(R.id.categoryImageView);
        }
    }

    public interface OnCategoryItemSelectedListener {
        /**
         * position is an index into the category array passed to the constructor.
         */
        void onCategoryItemSelectedAt(int position);
    }
}
