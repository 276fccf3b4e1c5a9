/*
 * Declares the feedback a contact form screen shows for validation, loading, success and errors.
 */
package gr.fenvomex.freemeteo.model.mvp.view.contact;

public interface ContactView {
    void showInvalidName();
    void showInvalidEmail();
    void showLoading();
    void showInvalidComments();
    void showSubmitSuccess();
    void showErrorContactForm();
    void showErrorContactForm(String error);
}
