package gr.fenvomex.freemeteo.adapter.base;

import android.view.View;

/**
 * Hears a click on a view inside a list item, with the item's position.
 */
public interface OnViewInItemClickListener {
    void onViewInItemClick(View view, int position);
}
