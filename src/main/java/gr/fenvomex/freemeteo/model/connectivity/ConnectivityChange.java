/*
 * Carries a single connected flag, set at construction and overwritable through the setter, with
 * no other state.
 */
package gr.fenvomex.freemeteo.model.connectivity;

public class ConnectivityChange {
    private boolean isConnected;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public ConnectivityChange(boolean isConnected) {
        this.isConnected = isConnected;
    }


}
