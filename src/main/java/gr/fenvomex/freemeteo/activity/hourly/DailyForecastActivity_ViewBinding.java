/*
 * Fills DailyForecastActivity's eight view fields from a view tree when constructed and nulls the
 * same eight on unbind. The one-argument constructor searches the activity's decor view; no click
 * listeners are set, so unbind only has fields to clear.
 */
package gr.fenvomex.freemeteo.activity.hourly;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.ui.frameLayout.AdBannerFrameLayout;
import gr.fenvomex.freemeteo.ui.viewpager.CirclePageIndicator;

/**
 * Binds DailyForecastActivity's view fields; each must exist in layout_daily_forecast, or
 * construction throws. Each binding may be unbound only once.
 */
public class DailyForecastActivity_ViewBinding implements Unbinder {
    private DailyForecastActivity target;

    public DailyForecastActivity_ViewBinding(DailyForecastActivity target) {
        // The decor view holds the layout only after setContentView, so the binding must be built
        // after that call.
        this(target, target.getWindow().getDecorView());
    }

    public DailyForecastActivity_ViewBinding(DailyForecastActivity target, View source) {
        this.target = target;

        // Each typed lookup also checks the class, so an id whose view does not match the field's
        // type throws here rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.toolbarSubtitleLocationTextView = Utils.findRequiredViewAsType(source, R.id.toolbarSubtitleLocationTextView, "field 'toolbarSubtitleLocationTextView'", TextView.class);
        target.hourForecastsPager = Utils.findRequiredViewAsType(source, R.id.hourForecastsPager, "field 'hourForecastsPager'", ViewPager.class);
        target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circlePageIndicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
        // The progress bar and the no-internet container are bound as plain Views, with no type
        // check.
        target.hourlyForecastsProgressBar = Utils.findRequiredView(source, R.id.hourlyForecastsProgressBar, "field 'hourlyForecastsProgressBar'");
        target.stickyAdViewContainer = Utils.findRequiredViewAsType(source, R.id.stickyAdViewContainer, "field 'stickyAdViewContainer'", AdBannerFrameLayout.class);
        target.noInternetContainer = Utils.findRequiredView(source, R.id.noInternetContainer, "field 'noInternetContainer'");
    }

    public void unbind() {
        DailyForecastActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared first so a later unbind finds null and throws; the local copy is
        // still used to clear the activity's fields.
        this.target = null;
        target.toolbar = null;
        target.toolbarTitleTextView = null;
        target.toolbarSubtitleLocationTextView = null;
        target.hourForecastsPager = null;
        target.circlePageIndicator = null;
        target.hourlyForecastsProgressBar = null;
        target.stickyAdViewContainer = null;
        target.noInternetContainer = null;
    }
}
