/*
 * Contact form screen: it collects email, name and comments, passes them to a ContactPresenter,
 * and displays the results the presenter reports through the ContactView callbacks. onCreate sets
 * the layout, binds views, then sets up the toolbar, the title and the presenter in that order.
 * showLoading swaps the form for a loading panel, and showData swaps it back. The success, error,
 * invalid-email and invalid-name callbacks call showData. Field errors and snackbars report each
 * outcome to the user.
 */
package gr.fenvomex.freemeteo.activity.contact;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.model.mvp.presenter.contact.ContactPresenter;
import gr.fenvomex.freemeteo.model.mvp.view.contact.ContactView;

public class ContactActivity extends BaseActivity implements ContactView {
    @BindView(R.id.commentsEditText)
    AppCompatEditText commentsEditText;
    private ContactPresenter contactPresenter;
    @BindView(R.id.dataRelativeLayout)
    RelativeLayout dataRelativeLayout;
    @BindView(R.id.emailEditText)
    AppCompatEditText emailEditText;
    @BindView(R.id.loadingRelativeLayout)
    RelativeLayout loadingRelativeLayout;
    @BindView(R.id.nameEditText)
    AppCompatEditText nameEditText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitleTextView)
    AppCompatTextView toolbarTitleTextView;

    @OnClick({R.id.sendButton})
    void sendForm() {
        // Without a connection, the presenter is not called and the base class's handler runs
        // instead.
        if (!isConnectionAvailable()) {
            onNoConnectionAvailable();
        } else {
            // The server language id comes from a string resource parsed as a long, so a
            // non-numeric value there would throw NumberFormatException on every send.
            this.contactPresenter.submit(this.emailEditText.getText().toString(), this.nameEditText.getText().toString(), this.commentsEditText.getText().toString(), Long.parseLong(getString(R.string.server_language)));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact);
        // Binding must follow setContentView so the views exist; initToolbar and initLayout
        // dereference bound fields and would fail if run before it.
        ButterKnife.bind(this);
        initToolbar(this.toolbar);
        initLayout();
        initPresenter();
    }

    private void initPresenter() {
        this.contactPresenter = new ContactPresenter(this, FreemeteoApplication.injectForecastRepository());
    }

    protected void onStart() {
        super.onStart();
        if (getApplication() != null) {
            ((FreemeteoApplication) getApplication()).setScreenNameForGoogleAnalytics(getResources().getString(R.string.contact_form));
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The built-in title is hidden because toolbarTitleTextView shows the title text
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_back);
        }
    }

    private void initLayout() {
        this.toolbarTitleTextView.setText(getResources().getString(R.string.contact_toolbar_title_text));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is re-read from resources only when hasLocaleChanged reports true, so a
        // language switch updates it in place.
        if (hasLocaleChanged(newConfig)) {
            initLayout();
        }
    }

    public void showLoading() {
        this.dataRelativeLayout.setVisibility(View.GONE);
        this.loadingRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void showSubmitSuccess() {
        // Inputs are emptied before the form reappears, so the thank-you snackbar shows over a
        // blank form.
        clearInputs();
        showData();
        showInfoSnackbar(R.string.contact_screen_thank_you);
    }

    public void showErrorContactForm(String error) {
        showData();
        showErrorSnackbar(error);
    }

    public void showErrorContactForm() {
        showData();
        showErrorSnackbar(R.string.contact_send_error_text);
    }

    public void showInvalidEmail() {
        // Only one field carries an error at a time: the other two are cleared and focus moves to
        // the flagged field.
        showData();
        this.emailEditText.setError(getString(R.string.contact_input_error_email));
        this.nameEditText.setError(null);
        this.commentsEditText.setError(null);
        this.emailEditText.requestFocus();
    }

    public void showInvalidName() {
        showData();
        this.emailEditText.setError(null);
        this.nameEditText.setError(getString(R.string.contact_input_error_name));
        this.commentsEditText.setError(null);
        this.nameEditText.requestFocus();
    }

    public void showInvalidComments() {
        this.commentsEditText.setError(getString(R.string.contact_input_error_comments));
        this.emailEditText.setError(null);
        this.nameEditText.setError(null);
        this.commentsEditText.requestFocus();
    }

    /**
     * Intentionally empty: connectivity is checked on demand in sendForm instead.
     */
    public void connectivityRefresh(boolean isConnected) {
    }

    private void showData() {
        this.dataRelativeLayout.setVisibility(View.VISIBLE);
        this.loadingRelativeLayout.setVisibility(View.GONE);
    }

    private void clearInputs() {
        this.nameEditText.setText("");
        this.emailEditText.setText("");
        this.commentsEditText.setText("");
    }
}
