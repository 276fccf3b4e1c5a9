/*
 * Connects ContactActivity's bound fields to views in its layout and routes send-button clicks to
 * sendForm. The two-argument constructor looks views up under a given root, and the one-argument
 * form uses the activity's decor view. unbind undoes every binding once and throws if called
 * again.
 */
package gr.fenvomex.freemeteo.activity.contact;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.fenvomex.freemeteo.R;

public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;
    private View sendView;

    public ContactActivity_ViewBinding(ContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactActivity_ViewBinding(final ContactActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all seven views plus the send button.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", AppCompatTextView.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", AppCompatEditText.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", AppCompatEditText.class);
        target.commentsEditText = Utils.findRequiredViewAsType(source, R.id.commentsEditText, "field 'commentsEditText'", AppCompatEditText.class);
        target.loadingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loadingRelativeLayout, "field 'loadingRelativeLayout'", RelativeLayout.class);
        target.dataRelativeLayout = Utils.findRequiredViewAsType(source, R.id.dataRelativeLayout, "field 'dataRelativeLayout'", RelativeLayout.class);

        View view = Utils.findRequiredView(source, R.id.sendButton, "method 'sendForm'");
        sendView = view;
        // The debounced listener means a quick double tap submits the form once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.sendForm();
            }
        });
    }

    /**
     * After this runs, the activity's bound fields are null, so no view callback such as
     * showLoading may be invoked on it.
     */
    public void unbind() {
        ContactActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.toolbarTitleTextView = null;
            target.nameEditText = null;
            target.emailEditText = null;
            target.commentsEditText = null;
            target.loadingRelativeLayout = null;
            target.dataRelativeLayout = null;
            this.sendView.setOnClickListener(null);
            this.sendView = null;
        }
    }
}
