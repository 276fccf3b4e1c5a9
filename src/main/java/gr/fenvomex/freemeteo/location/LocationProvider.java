package gr.fenvomex.freemeteo.location;

/**
 * Tells whether the device's location is switched on and can ask for it to be switched on.
 */
public interface LocationProvider {

    boolean isLocationEnabled();

    void requestEnableLocation(LocationEnabledListener locationEnabledListener);

    interface LocationEnabledListener {
        void onLocationEnabled();

        void onLocationDisabled();
    }
}
