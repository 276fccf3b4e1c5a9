/*
 * Connects DatePickerActivity's list field and back-click handler to views in its layout, then
 * releases them on unbind. The constructor looks each view up as required, so a missing id fails
 * at bind time. unbind nulls the target, the field and the click listener, and a second call
 * throws.
 */
package gr.fenvomex.freemeteo.activity.longTerm.datePicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.fenvomex.freemeteo.R;

public class DatePickerActivity_ViewBinding implements Unbinder {
  private DatePickerActivity target;

  private View backView;

  public DatePickerActivity_ViewBinding(DatePickerActivity target) {
    // The window's decor view serves as the root for finding views.
    this(target, target.getWindow().getDecorView());
  }

  public DatePickerActivity_ViewBinding(final DatePickerActivity target, View source) {
    this.target = target;

    View view;
    target.dateRecyclerView = Utils.findRequiredViewAsType(source, R.id.dateRecyclerView, "field 'dateRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'backButtonClick'");
    backView = view;
    // The debouncing listener ignores rapid repeat clicks, so the back handler runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DatePickerActivity target = this.target;
    // Clearing the target first makes a second unbind fail instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
