package gr.fenvomex.freemeteo.domain.entity.appSettings;

/**
 * Settings the server keeps for the app.
 */
public class AppSettings {

    private final boolean ratingEnabled;

    public AppSettings(boolean ratingEnabled) {
        this.ratingEnabled = ratingEnabled;
    }

    public boolean isRatingEnabled() {
        return ratingEnabled;
    }
}
