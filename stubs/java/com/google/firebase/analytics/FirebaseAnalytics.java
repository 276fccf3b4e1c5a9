/*
 * Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which Maven Central does not
 * serve. It records the events and user properties it is given, instead of sending them to Firebase.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance for the process, as with the real library.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Every event logged so far, oldest first: its name and a copy of its parameters. */
    public final List<Map.Entry<String, Bundle>> loggedEvents = new ArrayList<>();

    /** The latest value of each user property. */
    public final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new AbstractMap.SimpleEntry<>(name, params == null ? null : new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
    }
}
