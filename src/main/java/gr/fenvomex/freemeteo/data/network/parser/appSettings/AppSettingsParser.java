/*
 * Reads the server's "RatingEnabled" flag into an AppSettings entity. A missing key leaves the
 * flag false, because Gson skips absent fields.
 */
package gr.fenvomex.freemeteo.data.network.parser.appSettings;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.appSettings.AppSettings;

public class AppSettingsParser implements EntityParser<AppSettings> {

    @SerializedName("RatingEnabled")
    private boolean ratingEnabled;

    @Override
    public AppSettings transform() {
        return new AppSettings(ratingEnabled);
    }
}
