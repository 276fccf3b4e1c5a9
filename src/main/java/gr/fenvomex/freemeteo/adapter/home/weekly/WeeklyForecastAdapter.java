/*
 * Backs a list of weekly forecast rows whose expandable sections are opened or closed together.
 * toggle flips one shared expanded flag and rebinds every row, while updateItems replaces the data
 * and marks each model so its row collapses without animation the next time it is bound. getView
 * builds a new row holder on each call, wires click handling that reports the row position, and
 * registers this adapter on the row's ExpandableLinearLayout so animation progress reaches an
 * outer listener.
 */
package gr.fenvomex.freemeteo.adapter.home.weekly;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.adapter.base.OnViewInItemClickListener;
import gr.fenvomex.freemeteo.model.home.weekly.WeeklyForecastViewModel;
import gr.fenvomex.freemeteo.ui.linearLayout.expandable.ExpandableLinearLayout;
import gr.fenvomex.freemeteo.viewHolder.WeeklyForecastViewHolder;

import java.util.List;

public class WeeklyForecastAdapter extends BaseAdapter implements ExpandableLinearLayout.AnimationUpdateListener {

    private List<WeeklyForecastViewModel> weeklyForecasts;
    /**
     * isExpanded is the target state for all rows. isToggled becomes true on the first toggle()
     * and is never cleared, so from then on every bind of a row without a pending force-collapse
     * runs the toggle branch.
     */
    private boolean isExpanded = false;
    private boolean isToggled = false;
    private OnViewInItemClickListener onViewInItemClickListener;
    private ExpandableLinearLayout.AnimationUpdateListener animationUpdateListener;


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show before updateItems.
        return isEmpty() ? 0 : weeklyForecasts.size();
    }

    @Override
    public WeeklyForecastViewModel getItem(int position) {
        return !isEmpty() ? weeklyForecasts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeeklyForecastViewModel item = getItem(position);
        // convertView is not reused; each call creates a new holder from the parent.
        WeeklyForecastViewHolder holder = new WeeklyForecastViewHolder(parent);
        holder.bindViewHolder(item, position);
        View itemView = holder.itemView;
        holder.setOnClickListener(new OnViewOnItemClickRedirector(itemView, position));
        ExpandableLinearLayout expandableLinearLayout = itemView.findViewById(R.id.expandable);
        expandableLinearLayout.setAnimationUpdateListener(this);
        // The force-collapse flag is used up here, so only the first bind after updateItems
        // collapses the row, and it takes priority over a pending toggle.
        if (item.isForceCollapse()) {
            item.setForceCollapse(false);
            expandableLinearLayout.collapseNonAnimated();
        } else if (isToggled) {
            expandableLinearLayout.setExpanded(!isExpanded);
            expandableLinearLayout.toggle();
        }

        View indicatorView = holder.indicatorView;
        // The indicator is hidden under the last row only.
        if (position == weeklyForecasts.size() - 1) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }

        return itemView;

    }

    @Override
    public boolean isEmpty() {
        return weeklyForecasts == null || weeklyForecasts.isEmpty();
    }

    public void toggle() {
        isToggled = true;
        isExpanded = !isExpanded;
        // Rebinds all rows so each one runs the toggle branch in getView with the new target
        // state.
        notifyDataSetChanged();

    }

    public void updateItems(List<WeeklyForecastViewModel> items) {
        this.weeklyForecasts = items;
        // isExpanded goes back to false, but isToggled keeps its value.
        this.isExpanded = false;
        forceCollapse();
        notifyDataSetChanged();
    }

    private void forceCollapse() {
        if (weeklyForecasts == null) {
            return;
        }
        for (WeeklyForecastViewModel weeklyForecast : weeklyForecasts) {
            weeklyForecast.setForceCollapse(true);
        }
    }

    public void setOnViewInItemClickListener(OnViewInItemClickListener onViewInItemClickListener) {
        this.onViewInItemClickListener = onViewInItemClickListener;
    }

    @Override
    public void onAnimationUpdate(float fraction) {
        if (animationUpdateListener != null) {
            animationUpdateListener.onAnimationUpdate(fraction);
        }
    }


    public void setAnimationUpdateListener(ExpandableLinearLayout.AnimationUpdateListener animationUpdateListener) {
        this.animationUpdateListener = animationUpdateListener;
    }



    private class OnViewOnItemClickRedirector implements View.OnClickListener {

        private int position;

        private OnViewOnItemClickRedirector(View view, int position) {
            // The redirector attaches itself to the given view, and getView also hands it to the
            // holder, so a click on either reports the same fixed position.
            view.setOnClickListener(this);
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (onViewInItemClickListener != null) {
                onViewInItemClickListener.onViewInItemClick(view, position);
            }
        }
    }

}
