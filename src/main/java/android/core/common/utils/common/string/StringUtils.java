package android.core.common.utils.common.string;

import android.util.Patterns;

/**
 * String checks used by the forms and the location utilities.
 */
public class StringUtils {

    /**
     * True for null, "" and text made only of white space.
     */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * True when the text, trimmed, has the form of an e-mail address (name@domain.tld).
     */
    public static boolean isValidEmail(String email) {
        return !isEmptyOrNull(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
