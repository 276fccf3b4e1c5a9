package gr.fenvomex.freemeteo.common.utils.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import gr.fenvomex.freemeteo.BuildConfig;

/**
 * Intents that leave the app: the app's store page and web pages, both shown by the app that
 * handles the address (the store app takes its own pages, the browser the rest).
 */
public class FreemeteoIntent {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens this build's store page (its application id, so the premium flavour opens its own).
     */
    public static void openPlayStore(Context context) {
        openWebPage(context, PLAY_STORE_URL + BuildConfig.APPLICATION_ID);
    }

    /**
     * Opens the url in the browser.
     */
    public static void openWebPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
