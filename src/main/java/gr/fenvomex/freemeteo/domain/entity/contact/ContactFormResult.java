package gr.fenvomex.freemeteo.domain.entity.contact;

import java.util.List;

/**
 * The server's answer to a contact form: success, or the reasons it was rejected.
 */
public class ContactFormResult {

    private final boolean success;
    private final List<String> errors;

    public ContactFormResult(boolean success, List<String> errors) {
        this.success = success;
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<String> getErrors() {
        return errors;
    }
}
