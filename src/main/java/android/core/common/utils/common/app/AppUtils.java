package android.core.common.utils.common.app;

import android.os.Build;

/**
 * Platform version checks shared by the app's utilities.
 */
public class AppUtils {

    /**
     * True on Android 4.4 (KitKat, API 19) and later.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
