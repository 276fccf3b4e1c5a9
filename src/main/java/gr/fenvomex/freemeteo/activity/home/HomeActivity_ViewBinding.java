/*
 * Looks up each of HomeActivity's eleven bound views in a view tree, stores them in the activity's
 * package-visible fields and routes toggle-all clicks to toggleAll; unbind undoes all of it. The
 * target and the clicked view are kept so unbind can clear the fields and detach the listener, and
 * a binding can be unbound once.
 */
package gr.fenvomex.freemeteo.activity.home;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.fenvomex.freemeteo.R;

/**
 * Binds HomeActivity's view fields and its toggle-all click, as ButterKnife's processor would.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept only so unbind can remove the click listener after the activity's field has been nulled.
   */
  private View toggleAllView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no source given the search starts from the window's decor view, so this must be called
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the tree or the view has another type, naming
    // the field in the message.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.locationNameTextView = Utils.findRequiredViewAsType(source, R.id.locationNameTextView, "field 'locationNameTextView'", AppCompatTextView.class);
    target.currentWeatherImageView = Utils.findRequiredViewAsType(source, R.id.currentWeatherImageView, "field 'currentWeatherImageView'", AppCompatImageView.class);
    target.currentTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.currentTemperatureTextView, "field 'currentTemperatureTextView'", AppCompatTextView.class);
    target.currentTemperatureUnitTextView = Utils.findRequiredViewAsType(source, R.id.currentTemperatureUnitTextView, "field 'currentTemperatureUnitTextView'", AppCompatTextView.class);
    target.currentDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.currentDescriptionTextView, "field 'currentDescriptionTextView'", AppCompatTextView.class);
    // The toggle view is found once and used for both the field and the click, so the message
    // names both.
    View view = Utils.findRequiredView(source, R.id.toggleAllTextView, "field 'toggleAllTextView' and method 'toggleAll'");
    target.toggleAllTextView = Utils.castView(view, R.id.toggleAllTextView, "field 'toggleAllTextView'", AppCompatTextView.class);
    toggleAllView = view;
    // DebouncingOnClickListener ignores clicks arriving right after one it has just handled, so a
    // fast double tap toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAll();
      }
    });
    // The progress bar is bound as a plain View, so no type is checked.
    target.homeProgressBar = Utils.findRequiredView(source, R.id.homeProgressBar, "field 'homeProgressBar'");
    target.weeklyForecastListView = Utils.findRequiredViewAsType(source, R.id.weeklyForecastListView, "field 'weeklyForecastListView'", ListView.class);
    target.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoriesRecyclerView, "field 'categoriesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.locationNameTextView = null;
    target.currentWeatherImageView = null;
    target.currentTemperatureTextView = null;
    target.currentTemperatureUnitTextView = null;
    target.currentDescriptionTextView = null;
    target.toggleAllTextView = null;
    target.homeProgressBar = null;
    target.weeklyForecastListView = null;
    target.categoriesRecyclerView = null;

    // The listener holds the activity, so it is detached here as well.
    toggleAllView.setOnClickListener(null);
    toggleAllView = null;
  }
}
