/*
 * Stand-in for Firebase Analytics: keeps the logged events, the user properties and the session timeout.
 */
package com.google.firebase;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static final Map<String, Bundle> EVENTS = new HashMap<>();
    public static final Map<String, String> USER_PROPERTIES = new HashMap<>();
    public static long sessionTimeout = 1800000;

    public static void logEvent(String name, Bundle params) {
        EVENTS.put(name, params);
    }

    public static void setUserProperty(String name, String value) {
        USER_PROPERTIES.put(name, value);
    }

    public static void setSessionTimeoutDuration(long milliseconds) {
        sessionTimeout = milliseconds;
    }
}
