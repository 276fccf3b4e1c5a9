/*
 * Stand-in for Google Play services' LocationServices (com.google.android.gms:play-services-location):
 * the location API token and the fused location provider.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
