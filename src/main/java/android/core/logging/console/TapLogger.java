package android.core.logging.console;

import android.util.Log;

/**
 * The app's console logger: debug and error lines under one tag.
 */
public class TapLogger {

    private static final String TAG = "Freemeteo";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
