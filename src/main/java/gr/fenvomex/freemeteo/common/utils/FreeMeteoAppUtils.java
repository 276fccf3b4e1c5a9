package gr.fenvomex.freemeteo.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and time helpers used by the widget updates.
 */
public class FreeMeteoAppUtils {

    /**
     * True while the device's screen is on (interactive).
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        }
        return powerManager.isScreenOn();
    }

    /**
     * Today's date at a place, formatted with the given pattern.
     *
     * @param offsetMillis : the place's offset from UTC in milliseconds.
     * @param format       : a {@link SimpleDateFormat} pattern, e.g. "EEE, d MMM".
     */
    public static String getCurrentDateFromOffset(long offsetMillis, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(getTimeZoneIdFromOffset(offsetMillis)));
        return dateFormat.format(new Date());
    }

    /**
     * A time zone id for an offset from UTC, e.g. 7200000 gives "GMT+02:00" and -16200000 gives
     * "GMT-04:30".
     */
    public static String getTimeZoneIdFromOffset(long offsetMillis) {
        long minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
