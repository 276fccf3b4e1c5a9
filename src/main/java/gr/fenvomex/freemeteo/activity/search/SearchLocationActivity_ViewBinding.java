/*
 * Binds an activity's view fields to views looked up by id under a source view, and wires one
 * click handler. The constructor assigns each required view into the target activity's fields and
 * attaches a debounced click listener to the delete view, which calls the activity's
 * deleteTextInput. unbind reverses this by nulling every bound field and detaching the listener.
 * Each binding can be unbound once; a second unbind throws.
 */
package gr.fenvomex.freemeteo.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.ui.linearLayout.keyboard.SoftKeyboardHandledLinearLayout;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private SearchLocationActivity target;

  /**
   * Kept separately from the activity's field so unbind can still detach the click listener after
   * the activity field has been nulled.
   */
  private View deleteView;

  public SearchLocationActivity_ViewBinding(SearchLocationActivity target) {
    // With no explicit source, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchLocationActivity_ViewBinding(final SearchLocationActivity target, View source) {
    this.target = target;

    View view;
    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", SoftKeyboardHandledLinearLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.searchResultsContainer = Utils.findRequiredView(source, R.id.searchResultsContainer, "field 'searchResultsContainer'");
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.searchCardView = Utils.findRequiredView(source, R.id.searchCardView, "field 'searchCardView'");
    target.searchLocationEditText = Utils.findRequiredViewAsType(source, R.id.searchLocationEditText, "field 'searchLocationEditText'", EditText.class);
    target.searchLocationProgressBar = Utils.findRequiredView(source, R.id.searchLocationProgressBar, "field 'searchLocationProgressBar'");
    // The description string names both the field and the method, so a missing view produces an
    // error that mentions both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.deleteImageView, "field 'deleteImageView' and method 'deleteTextInput'");
    target.deleteImageView = view;
    deleteView = view;
    // The listener is debounced, so taps arriving in quick succession are collapsed and
    // deleteTextInput is not run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteTextInput();
      }
    });
    target.searchResultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchResultsRecyclerView, "field 'searchResultsRecyclerView'", RecyclerView.class);
    target.favoritesResultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.favoritesResultsRecyclerView, "field 'favoritesResultsRecyclerView'", RecyclerView.class);
    target.noFavoriteLocationsTextView = Utils.findRequiredViewAsType(source, R.id.noFavoriteLocationsTextView, "field 'noFavoriteLocationsTextView'", AppCompatTextView.class);
    target.favoritesRelativeLayout = Utils.findRequiredViewAsType(source, R.id.favoritesRelativeLayout, "field 'favoritesRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchLocationActivity target = this.target;
    // The null target marks a binding that is already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the binding is marked used even if a
    // later step throws.
    this.target = null;

    target.rootLinearLayout = null;
    target.appBar = null;
    target.searchResultsContainer = null;
    target.collapsingToolbar = null;
    target.searchCardView = null;
    target.searchLocationEditText = null;
    target.searchLocationProgressBar = null;
    target.deleteImageView = null;
    target.searchResultsRecyclerView = null;
    target.favoritesResultsRecyclerView = null;
    target.noFavoriteLocationsTextView = null;
    target.favoritesRelativeLayout = null;

    // Removing the listener drops the anonymous class's reference to the activity held through the
    // final target parameter.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
