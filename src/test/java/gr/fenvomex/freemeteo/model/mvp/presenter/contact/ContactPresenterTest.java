/*
 * Drives ContactPresenter with a proxy view that logs each call together with its arguments. A
 * proxy repository logs "sent" for any method and returns the answer the test supplies. The
 * validation test reads calls straight away because invalid input produces no request. The
 * submission tests poll and idle the main looper until three entries are logged: loading, the
 * request, and the result.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gr.fenvomex.freemeteo.data.repository.ForecastRepository;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;
import gr.fenvomex.freemeteo.model.mvp.view.contact.ContactView;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactPresenterTest {

    /** What the view was told, e.g. "showErrorContactForm[Too short.]"; "sent" for each request. */
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds new proxies on each call; all of them write to the shared calls list.
     */
    private ContactPresenter presenter(final Observable<ContactFormResult> answer) {
        ContactView view = (ContactView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ContactView.class},
                (proxy, method, args) -> {
                    // Calls without arguments are logged by bare name, such as "showInvalidName".
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        ForecastRepository repository = (ForecastRepository) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ForecastRepository.class},
                (proxy, method, args) -> {
                    calls.add("sent");
                    // The same observable is returned whatever the method. The null answer in the
                    // validation test is never used, because nothing is sent.
                    return answer;
                });
        return new ContactPresenter(view, repository);
    }

    private List<String> sendAndAwait(Observable<ContactFormResult> answer) throws InterruptedException {
        calls.clear();
        presenter(answer).submit("ann@mail.gr", "Ann", "Hello there", 1L);
        // Waits up to 10 seconds. Each pass sleeps and then idles the main looper, so a result
        // posted there reaches the view.
        long deadline = System.currentTimeMillis() + 10000;
        while (calls.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void invalidInputMarksTheFirstBadFieldOnlyAndSendsNothing() {
        ContactPresenter presenter = presenter(null);
        // Name and comments are both invalid, but only showInvalidName is logged.
        presenter.submit("bad", " ", "", 1L); // name is checked first
        presenter.submit("bad", "Ann", "", 1L); // then the email
        // An empty email is also reported as invalid.
        presenter.submit("", "Ann", "Hello", 1L);
        presenter.submit("ann@mail.gr", "Ann", " ", 1L); // then the comments
        // Each submit logs exactly one call and no "sent".
        assertEquals(Arrays.asList("showInvalidName", "showInvalidEmail", "showInvalidEmail", "showInvalidComments"), calls);
    }

    @Test
    public void rejectionShowsTheServersFirstErrorElseTheGenericError() throws Exception {
        // Only the first of the server's two errors is passed to the view.
        assertEquals(Arrays.asList("showLoading", "sent", "showErrorContactForm[Too short.]"),
                sendAndAwait(Observable.just(new ContactFormResult(false, Arrays.asList("Too short.", "Bad email.")))));
        // A rejection with a null error list gets showErrorContactForm without arguments.
        assertEquals(Arrays.asList("showLoading", "sent", "showErrorContactForm"),
                sendAndAwait(Observable.just(new ContactFormResult(false, null))));
    }

    @Test
    public void failedRequestShowsTheGenericError() throws Exception {
        assertEquals(Arrays.asList("showLoading", "sent", "showErrorContactForm"),
                sendAndAwait(Observable.<ContactFormResult>error(new IOException("refused"))));
    }
}
