/*
 * Passes the contact form reply's success flag and error list unchanged into a ContactFormResult.
 * A missing "Success" key reads as false.
 */
package gr.fenvomex.freemeteo.data.network.parser.contact;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.contact.ContactFormResult;

import java.util.List;

public class ContactFormResultParser implements EntityParser<ContactFormResult> {

    @SerializedName("Success")
    private boolean success;

    /**
     * Null when the key is absent, as on success.
     */
    @SerializedName("Errors")
    private List<String> errors;

    @Override
    public ContactFormResult transform() {
        return new ContactFormResult(success, errors);
    }
}
