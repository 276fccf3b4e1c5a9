/*
 * Connects an AboutActivity to its layout. The constructor stores three text views in the
 * activity's fields, then finds four clickable views and attaches debounced listeners that forward
 * each click to the matching activity method. Those clickable views are kept in this object's
 * fields so unbind can detach their listeners later. unbind works once per binding; a second call
 * throws.
 */
package gr.fenvomex.freemeteo.activity.about;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.fenvomex.freemeteo.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;
    private View backView;
    private View freemeteoWebsiteView;
    private View clickaglobeWebsiteView;
    private View rateView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs.
     */
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text names the field in that error message.
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", AppCompatTextView.class);
        target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", AppCompatTextView.class);
        target.latestUpdateTextView = Utils.findRequiredViewAsType(source, R.id.latestUpdateTextView, "field 'latestUpdateTextView'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.backImageView, "method 'backButtonClick'");
        backView = view;
        // The debouncing listener ignores further clicks until the main thread has handled a
        // pending post, so a quick double tap calls backButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.backButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.rateLinearLayout, "method 'onRateClicked'");
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onRateClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.freemeteoWebsiteLinearLayout, "method 'onFreeMeteoWebsiteClicked'");
        freemeteoWebsiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onFreeMeteoWebsiteClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.clickaglobeWebsiteLinearLayout, "method 'onClickaglobeWebsiteClicked'");
        clickaglobeWebsiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickaglobeWebsiteClicked();
            }
        });
    }

    /**
     * Clearing target first makes any repeated call reach the exception. After that, the
     * activity's bound fields are nulled and every listener is removed.
     */
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbarTitleTextView = null;
            target.versionTextView = null;
            target.latestUpdateTextView = null;
            // Each anonymous listener captures target, so leaving it attached would keep the
            // activity reachable from the view.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.rateView.setOnClickListener(null);
            this.rateView = null;
            this.freemeteoWebsiteView.setOnClickListener(null);
            this.freemeteoWebsiteView = null;
            this.clickaglobeWebsiteView.setOnClickListener(null);
            this.clickaglobeWebsiteView = null;
        }
    }
}
