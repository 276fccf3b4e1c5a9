/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base).
 * The real location client can't connect under Robolectric (no Google Play services app there).
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
