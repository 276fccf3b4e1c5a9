/*
 * Robolectric tests of the contact and about screens, run against the stub WeatherServer started
 * once for the class. The contact tests fill the form, send it through click, wait with
 * awaitSnackbar for the snackbar text, and count the server's stored messages before and after.
 * That count is read at the start of each test because the server's list carries over between
 * tests. The about test checks the version and date labels, the tracked screen name, the intents
 * started by the three links, and closing with back.
 */
package gr.fenvomex.freemeteo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import gr.fenvomex.freemeteo.BuildConfig;
import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.about.AboutActivity;
import gr.fenvomex.freemeteo.activity.contact.ContactActivity;
import gr.fenvomex.freemeteo.common.application.FreemeteoApplication;
import gr.fenvomex.freemeteo.server.WeatherServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactAndAboutTest {

    /** Before the application is created: its onCreate reads the server's URL. */
    @BeforeClass
    public static void pointTheAppAtTheStubServer() throws IOException {
        // The URL returned by WeatherServer.start becomes the system property the application
        // reads.
        System.setProperty("freemeteo.api.url", WeatherServer.start(0));
    }

    /**
     * The view must be a TextView (an EditText is one); an id not found gives null and a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks like a user (the debounced listeners take one click until the main looper runs). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String awaitSnackbar(Activity activity) throws InterruptedException {
        // Gives up after 20 s of wall time; if no snackbar appeared, text then fails on a null
        // view. Each round sleeps 10 ms so work off the main thread can progress, then advances
        // the main looper.
        long deadline = System.currentTimeMillis() + 20000;
        while (activity.findViewById(com.google.android.material.R.id.snackbar_text) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // the clock moves on, so a snackbar left shown by an earlier test animates out first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    private static ContactActivity fillContactForm(String name, String email, String comments) {
        // setup drives the activity through create, start and resume, so its views exist before
        // the fields are filled.
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.commentsEditText)).setText(comments);
        return activity;
    }

    @Test
    public void contactMessageIsStoredByTheServerThankedAndCleared() throws Exception {
        // Counted first because messages from other tests stay on the server.
        int stored = WeatherServer.contactMessages().size();
        ContactActivity activity = fillContactForm("Ann", "ann@mail", "The forecast was right all week.");
        assertEquals("Contact us", text(activity, R.id.toolbarTitleTextView));
        // "ann@mail" fails the app's email check; the later stored + 1 assertion shows this
        // attempt stored nothing.
        click(activity, R.id.sendButton);
        assertEquals(activity.getString(R.string.contact_input_error_email), ((EditText) activity.findViewById(R.id.emailEditText)).getError());
        assertNull(((EditText) activity.findViewById(R.id.nameEditText)).getError());

        ((EditText) activity.findViewById(R.id.emailEditText)).setText("ann@mail.gr");
        click(activity, R.id.sendButton);
        assertEquals(activity.getString(R.string.contact_screen_thank_you), awaitSnackbar(activity));
        List<Map<String, String>> messages = WeatherServer.contactMessages();
        assertEquals(stored + 1, messages.size());
        // The entry at index stored is taken as the one this test sent.
        assertEquals("{Email=ann@mail.gr, Name=Ann, Comments=The forecast was right all week., TopicId=1}", messages.get(stored).toString());
        // Concatenating the three fields checks in one assertion that all of them were cleared.
        assertEquals("", text(activity, R.id.nameEditText) + text(activity, R.id.emailEditText) + text(activity, R.id.commentsEditText));
        // The first hit recorded by the tracker must carry "Contact form" as its screen name
        // parameter.
        assertEquals("Contact form", ((FreemeteoApplication) activity.getApplication()).getTracker().sentHits.get(0).get("&cd"));
    }

    @Test
    public void serverRejectionShowsItsFirstErrorAndKeepsTheInput() throws Exception {
        ContactActivity activity = fillContactForm("Ann", "ann@mail.gr", "Too short");
        click(activity, R.id.sendButton);
        // "Too short" has 9 characters, one fewer than the 10 the server's message asks for, and
        // the form keeps the text for editing.
        assertEquals("Please write at least 10 characters.", awaitSnackbar(activity));
        assertEquals("Too short", text(activity, R.id.commentsEditText));
    }

    @Test
    public void withoutConnectionNothingIsSent() throws Exception {
        int stored = WeatherServer.contactMessages().size();
        ContactActivity activity = fillContactForm("Ann", "ann@mail.gr", "The forecast was right all week.");
        // With no active network the app must report no connection, and the unchanged count shows
        // nothing reached the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity, R.id.sendButton);
        assertEquals(activity.getString(R.string.no_connection_message), awaitSnackbar(activity));
        assertEquals(stored, WeatherServer.contactMessages().size());
    }

    @Test
    public void aboutShowsVersionAndDateOpensTheStoreAndTheWebsitesAndCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Both labels are built from BuildConfig values, so they follow the build rather than
        // fixed text.
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(activity, R.id.versionTextView));
        assertEquals("Updated " + BuildConfig.UPDATED_DATE_FORMATTED, text(activity, R.id.latestUpdateTextView));
        assertEquals("About", ((FreemeteoApplication) activity.getApplication()).getTracker().sentHits.get(0).get("&cd"));

        click(activity, R.id.rateLinearLayout);
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // activity started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=gr.fenvomex.freemeteo.premium", store.getDataString());
        click(activity, R.id.freemeteoWebsiteLinearLayout);
        assertEquals(activity.getString(R.string.freemeteo_website_url), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.clickaglobeWebsiteLinearLayout);
        assertEquals(activity.getString(R.string.clickaglobe_website_url), shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.backImageView);
        // The back icon must finish the activity.
        assertTrue(activity.isFinishing());
    }
}
