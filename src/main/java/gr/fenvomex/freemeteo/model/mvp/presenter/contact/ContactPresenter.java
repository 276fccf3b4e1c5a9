/*
 * Validates a contact form's name, email and comments, telling the view about the first field that
 * fails, then submits valid input through the repository and passes the outcome back to the view.
 * The request runs on an I/O scheduler and its results arrive on the Android main thread, so every
 * view call from the callbacks happens there. The view gets showLoading before the request, then a
 * success or error call.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter.contact;

import android.core.common.utils.common.string.StringUtils;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;
import gr.fenvomex.freemeteo.model.mvp.view.contact.ContactView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ContactPresenter {


    private ContactView contactView;
    private ForecastRepository forecastRepository;

    public ContactPresenter(final ContactView contactView, final ForecastRepository forecastRepository) {
        this.contactView = contactView;
        this.forecastRepository = forecastRepository;
    }

    /**
     * Returns before showing loading or contacting the repository when validation fails; topicId
     * is passed on without any check and may be null.
     */
    public void submit(String email, String name, String comments, Long topicId) {
        if (!isValidInput(email, name, comments)) {
            return;
        }
        contactView.showLoading();
        forecastRepository.submitContactForm(email, name, comments, topicId)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Consumer<ContactFormResult>() {
                              @Override
                              public void accept(ContactFormResult result) throws Exception {
                                  if (result.isSuccess()) {
                                      contactView.showSubmitSuccess();
                                  }
                                  else {
                                      // Shows the server's first error message only when the list
                                      // is non-null and non-empty and its first entry is
                                      // non-empty; for example, errors ["", "x"] falls through to
                                      // the generic message because only index 0 is checked.
                                      if (result.getErrors() != null && !result.getErrors().isEmpty() && !StringUtils.isEmptyOrNull(result.getErrors().get(0))) {
                                          contactView.showErrorContactForm(result.getErrors().get(0));
                                      }
                                      else {
                                          contactView.showErrorContactForm();
                                      }
                                  }
                              }
                          }, new Consumer<Throwable>() {
                              // Any error signalled by the stream gets the same generic message as
                              // an unsuccessful result with no usable error text.
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  contactView.showErrorContactForm();
                              }
                          });
    }

    /**
     * Checks name, then email, then comments, and stops at the first failure so the view shows one
     * invalid-field message; an empty name with a bad email reports only the name.
     */
    private boolean isValidInput(String email, String name, String comments) {
        if (StringUtils.isEmptyOrNull(name)) {
            contactView.showInvalidName();
            return false;
        }
        if (StringUtils.isEmptyOrNull(email) || !StringUtils.isValidEmail(email)) {
            contactView.showInvalidEmail();
            return false;
        }
        if (StringUtils.isEmptyOrNull(comments)) {
            contactView.showInvalidComments();
            return false;
        }
        return true;
    }
}
