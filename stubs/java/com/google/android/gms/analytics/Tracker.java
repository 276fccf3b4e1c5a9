/*
 * Stands in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics), which Maven
 * Central does not serve whole. It records every hit it is sent, instead of sending it to Google.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Like the real tracker, a screen name set here stays on the tracker and goes with each later hit
 * ("&cd"), and each hit carries the tracking id ("&tid").
 */
public class Tracker {

    private final Map<String, String> trackerParams = new HashMap<>();

    /** Every hit sent so far, oldest first, with the tracker's own parameters merged in. */
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        trackerParams.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        trackerParams.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(trackerParams);
        hit.putAll(params);
        sentHits.add(hit);
    }
}
