/*
 * Finds the three views of HourlyForecastFragment in the inflated layout and assigns them to its
 * fields; unbind nulls them again. findRequiredViewAsType throws when an id is missing or the view
 * has another type, naming the field in the message.
 */
package gr.fenvomex.freemeteo.fragment.hourly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.fenvomex.freemeteo.R;

/**
 * Binds HourlyForecastFragment's view fields from its inflated page. Each binding may be unbound
 * only once.
 */
public class HourlyForecastFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HourlyForecastFragment target;

    public HourlyForecastFragment_ViewBinding(HourlyForecastFragment target, View source) {
        this.target = target;

        target.dayTextView = Utils.findRequiredViewAsType(source, R.id.dayTextView, "field 'dayTextView'", TextView.class);
        target.hourlySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.hourlySwipeRefreshLayout, "field 'hourlySwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.hourlyRecyclerView = Utils.findRequiredViewAsType(source, R.id.hourlyRecyclerView, "field 'hourlyRecyclerView'", RecyclerView.class);
    }

    public void unbind() {
        // Copied to a local before the field is cleared, so the view fields can still be reset
        // through it.
        HourlyForecastFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.dayTextView = null;
        target.hourlySwipeRefreshLayout = null;
        target.hourlyRecyclerView = null;
    }
}
